package com.example.face2;

import android.app.Application;

/**
 * 应用程序，保存当前登录的用户名
 */
public class MyApp extends Application {

	private static MyApp ins;

	public String username;

	public static MyApp getIns() {
		return ins;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ins = this;
	}
}
