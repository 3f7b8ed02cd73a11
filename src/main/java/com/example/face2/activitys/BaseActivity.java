package com.example.face2.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * 界面基类：先initView()再initData()，并管理等待对话框
 */
public abstract class BaseActivity extends Activity {

	protected ProgressDialog progressDialog;
	protected String tip = "请稍候";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	protected abstract void initView();

	protected abstract void initData();

	protected void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
