package com.example.face2.activitys;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.face2.utils.BlueToothHelper;
import com.example.face3.R;

import java.util.ArrayList;

/**
 * 已配对的蓝牙设备列表，点击一项返回其地址
 */
public class DeviceListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private ArrayAdapter<String> adapter;
	private ArrayList<String> addresses = new ArrayList<String>();

	@Override
	protected void initView() {
		setContentView(R.layout.message_fragment);
		((TextView) findViewById(R.id.title_tv)).setText("选择设备");
		ListView listView = (ListView) findViewById(R.id.list_view);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		for (BluetoothDevice device : BlueToothHelper.getIns().getAdapter()
				.getBondedDevices()) {
			adapter.add(device.getName() + "\n" + device.getAddress());
			addresses.add(device.getAddress());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}
}
