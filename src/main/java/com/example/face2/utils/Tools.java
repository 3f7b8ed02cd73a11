package com.example.face2.utils;

public class Tools {

	private Tools() {
	}

	/**
	 * 大陆手机号：以1开头的11位数字
	 */
	public static boolean isValidMobileNo(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}
}
