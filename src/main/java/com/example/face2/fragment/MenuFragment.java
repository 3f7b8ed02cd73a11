/*
 * Fills a side-menu list with four fixed entries. Each of the first three asks the host
 * MainActivity to swap in its own content fragment. The last clears the data kept by FileBuffUtils
 * and closes the activity.
 */
package com.example.face2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.face2.activitys.MainActivity;
import com.example.face2.adapter.MenuAdapter;
import com.example.face2.entity.Menu;
import com.example.face2.utils.FileBuffUtils;
import com.example.face3.R;

import java.util.ArrayList;

public class MenuFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private ListView menuList;
	private View rootView;
	private MenuAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.menu_fragment, null);
		menuList = (ListView) rootView.findViewById(R.id.menu_list);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The order of the entries sets the positions that onItemClick switches on, so adding or
		// reordering entries means updating that switch.
		Menu menu1 = new Menu("温馨提示", R.drawable.icon1);
		Menu menu2 = new Menu("售后服务", R.drawable.icon2);
		Menu menu3 = new Menu("关于我们", R.drawable.icon3);
		Menu menu4 = new Menu("退出", R.drawable.icon4);

		ArrayList<Menu> data = new ArrayList<Menu>();
		data.add(menu1);
		data.add(menu2);
		data.add(menu3);
		data.add(menu4);

		// Built here because it needs getActivity(). menuList is already set, since onCreateView
		// runs before onActivityCreated.
		adapter = new MenuAdapter(getActivity(), data);

		menuList.setAdapter(adapter);

		menuList.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Fragment fragment = null;
		// Position 3 leaves fragment null, so only the data clearing and finish happen. Unknown
		// positions do nothing.
		switch (position) {
		case 0:
			fragment = new MessageFragment();
			break;
		case 1:
			fragment = new QuestionFragment();
			break;
		case 2:
			fragment = new AboutFragment();
			break;
		case 3:
			FileBuffUtils.getIns(getActivity()).clearData();
			getActivity().finish();
			break;
		}

		if (fragment != null) {
			switchFragment(fragment);
		}
	}

	/**
	 * Casts the host to MainActivity. Does nothing once the fragment is detached.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() != null) {
			((MainActivity) getActivity()).switchContent(fragment);
		}
	}
}
