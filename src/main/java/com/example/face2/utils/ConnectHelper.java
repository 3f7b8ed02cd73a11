/*
 * Builds the server requests the app makes. Each static method packs its arguments into
 * RequestParams, appends an endpoint path to SERVER_ADDR and hands off to
 * RequestSender.sendReqHttp, which POSTs the request. Replies come back asynchronously on the
 * given Handler: first a RequestSender.MSG_START notice, then the caller's msg_what with the body
 * as obj, or -1 on failure. The methods share no state besides SERVER_ADDR and, for the question
 * calls, the username held by MyApp.
 */
package com.example.face2.utils;

import android.os.Handler;

import com.example.face2.MyApp;
import com.loopj.android.http.RequestParams;

public class ConnectHelper {
	/**
	 * SERVER_ADDR is public and not final, so any code can point every request at another base
	 * URL.
	 */
	public static String SERVER_ADDR = "https://203.0.113.10:8080/springDemo";

	private ConnectHelper() {
	}

	public static void login(Handler handler, String loginName, String password, int msg_what) { 
		RequestParams params = new RequestParams();
		params.add("username", loginName);
		params.add("password", password);

		String url = SERVER_ADDR + "/login.do";
		RequestSender.sendReqHttp(url, params, handler, msg_what);
	}

	/**
	 * The phone number is sent in the username field, together with the new password and the
	 * verification code.
	 */
	public static void resetPwd(Handler handler, String phone, String pwd, String vail, int msg_what) {
		RequestParams params = new RequestParams();
		params.add("username", phone);
		params.add("password", pwd);
		params.add("verification", vail);
		params.add("pin", "PIN_PLACEHOLDER");
		String url = SERVER_ADDR + "/do/user.getPassword";
		RequestSender.sendReqHttp(url, params, handler, msg_what);
	}

	/**
	 * Only the phone number is sent here. login, getCheck and reg add no pin field, unlike the
	 * reset-password and message calls.
	 */
	public static void getCheck(Handler handler, String phone, int msg_what) {
		RequestParams params = new RequestParams();
		params.add("phoneNum", phone);
		String url = SERVER_ADDR + "/getVer.do";
		RequestSender.sendReqHttp(url, params, handler, msg_what);
	}

	public static void reg(Handler handler, String phone, String pwd, String vail, int msg_what) {
		RequestParams params = new RequestParams();
		params.add("username", phone);
		params.add("password", pwd);
		params.add("verification", vail);
		String url = SERVER_ADDR + "/regiest.do";
		RequestSender.sendReqHttp(url, params, handler, msg_what);
	}
	
	/**
	 * Page number and page size are sent as decimal strings; MessageFragment asks for page 1 with
	 * 12 items per page.
	 */
	public static void getMsg(Handler handler, int startPage, int size, int msg_what) {
		RequestParams params = new RequestParams();
		params.add("page", ""+startPage);
		params.add("pagesize", ""+size);
		params.add("pin", "PIN_PLACEHOLDER");
		String url = SERVER_ADDR + "/do/message.lists";
		RequestSender.sendReqHttp(url, params, handler, msg_what);
	}
	
	public static void getMsgDetail(Handler handler, String id, int msg_what) {
		RequestParams params = new RequestParams();
		params.add("id", id);
		params.add("pin", "PIN_PLACEHOLDER");
		String url = SERVER_ADDR + "/do/message.detail";
		RequestSender.sendReqHttp(url, params, handler, msg_what);
	}
	
	/**
	 * username is read from MyApp when the call is made, so it must be set before any of the
	 * question requests.
	 */
	public static void subQuestion(Handler handler, String title,String content, int msg_what) {
		RequestParams params = new RequestParams();
		params.add("username", MyApp.getIns().username);
		params.add("title", title);
		params.add("content", content);
		params.add("pin", "PIN_PLACEHOLDER");
		String url = SERVER_ADDR + "/do/message.add";
		RequestSender.sendReqHttp(url, params, handler, msg_what);
	}
	
	public static void getMyQuestion(Handler handler, int startPage, int size, int msg_what) {
		RequestParams params = new RequestParams();
		params.add("username", MyApp.getIns().username);
		params.add("page", ""+startPage);
		params.add("pagesize", ""+size);
		params.add("pin", "PIN_PLACEHOLDER");
		String url = SERVER_ADDR + "/do/message.askList";
		RequestSender.sendReqHttp(url, params, handler, msg_what);
	}
	
	/**
	 * Concatenating with the empty string leaves a String id unchanged, but it turns a null id
	 * into the text "null".
	 */
	public static void getAskDetail(Handler handler, String id, int msg_what) {
		RequestParams params = new RequestParams();
		params.add("username", MyApp.getIns().username);
		params.add("id", ""+id);
		params.add("pin", "PIN_PLACEHOLDER");
		String url = SERVER_ADDR + "/do/message.askDetail";
		RequestSender.sendReqHttp(url, params, handler, msg_what);
	}
	
}
