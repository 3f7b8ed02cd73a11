/*
 * Shows a list of messages fetched from the server under a block of fixed usage tips. onCreateView
 * inflates the layout and sets up the title bar. onActivityCreated then fills the tips, attaches a
 * MessageAdapter, shows a blocking progress dialog and requests page 1 through
 * ConnectHelper.getMsg. The reply arrives on myHandler, which closes the dialog and, on success,
 * hands the JSON array to the adapter. Tapping a row opens MsgDetailActivity with that row's id.
 */
package com.example.face2.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.face2.activitys.MainActivity;
import com.example.face2.activitys.MsgDetailActivity;
import com.example.face2.adapter.MessageAdapter;
import com.example.face2.utils.ConnectHelper;
import com.example.face3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener {
	private TextView promptView;
	private View rootView;
	private String tip="请稍候";
	/**
	 * Handles replies posted by RequestSender. A what of -1 means the request failed, and 1
	 * matches the msg_what passed to getMsg. The start notice that RequestSender posts first (what
	 * 125) matches no case and is ignored.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:// 访问失败
				progressDialog.dismiss();
				break;
			case 1:
				progressDialog.dismiss();
				try {
					JSONObject resultObj = new JSONObject((String) msg.obj);
					// Only a status.succeed of 1 replaces the list; any other value keeps the old
					// data. A missing key or malformed body throws JSONException, which is printed
					// after the dialog has already been dismissed.
					int status=resultObj.getJSONObject("status").getInt("succeed");
					if(1==status){
						msgData=resultObj.getJSONArray("data");
						adapter.setData(msgData);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView and promptView must be set here, because onActivityCreated reads both.
		rootView = inflater.inflate(R.layout.message_fragment,
				null);
		promptView=(TextView)rootView.findViewById(R.id.promptView);
		initTitle();
		return rootView;
	}
	private void initTitle(){
		TextView textView=(TextView)rootView.findViewById(R.id.title_tv);
		textView.setText("温馨提示");
		LinearLayout back_btn=(LinearLayout)rootView.findViewById(R.id.title_btn1);
		back_btn.setVisibility(View.VISIBLE);
		// The back button casts the host to MainActivity, so this fragment must be hosted by
		// MainActivity.
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).onBackDown();
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		promptView.setText(Html.fromHtml(
				"<p>1、内衣充电时，保护系统开启，无法使用是正常情况。</p>"+
				"<p>2、充电完成时，请按住USB接口，拔出数据线，避免直接拔出造成损坏。</p>"+
				"<p>3、第一次请将电池使用完，充电1个小时即可使用。</p>"+
				"<p>4、洗涤时，请勿长时间浸泡在水中，建议不超过15分钟，建议尽量采用手洗。</p>"+
				"<p>5、晾晒时，请勿扭摔内衣，让水滴自然排除蒸发，保持正常晾晒，勿暴晒。</p>"+
				"<p>6、使用完，请将内衣上的电源开关关闭。</p>"+
				"<p>7、请勿直接穿着内衣上飞机，避免过安检产生不必要的麻烦，可以正常携带过安检。</p>"+
				"<p>8、使用途中有任何身体不适，请立即停止使用。</p>"
				));
		adapter=new MessageAdapter(getActivity());
		ListView listView=(ListView)rootView.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The dialog is shown before the request starts, so myHandler has a dialog to dismiss. It
		// is indeterminate and not cancelable, so it stays up until a reply of what 1 or -1
		// arrives.
		progressDialog = ProgressDialog.show(getActivity(), null, tip, true, false);
		// Requests page 1 with 12 items per page; the last argument, 1, is the what value that the
		// handler's success case expects.
		ConnectHelper.getMsg(myHandler, 1, 12, 1);
	}


	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row view's tag is the adapter's holder, and the text of its tv3 field is sent to the
		// detail screen as the message id.
		MessageAdapter.Tag tag=(MessageAdapter.Tag) view.getTag();
		Intent intent=new Intent(getActivity(),MsgDetailActivity.class);
		intent.putExtra("id", tag.tv3.getText().toString());
		startActivity(intent);
	}
	private JSONArray msgData;
	private MessageAdapter adapter;
	private int allDataSize = 0;
	private boolean isLoadingData = false;
	private Dialog progressDialog;
}
