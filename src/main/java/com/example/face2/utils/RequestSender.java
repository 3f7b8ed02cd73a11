/*
 * Sends HTTP requests with AsyncHttpClient and turns each response into a Handler message. On
 * success the message carries the caller's msgWhat with the body as obj; on failure it carries -1.
 * sendReq issues a GET through an HTTPS scheme registered on port 8080. sendReqHttp, which
 * ConnectHelper uses, issues a POST and first posts a MSG_START notice. Each call creates a new
 * client and stores it in mAsyncHttpClient.
 */
package com.example.face2.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 发送网络请求的管理器  
 *
 */
public class RequestSender {
	/**
	 * Posted when a sendReqHttp request starts; handlers that switch only on their own codes
	 * ignore it.
	 */
	public static final int MSG_START = 125;
	private static AsyncHttpClient mAsyncHttpClient;
	static final String TAG = "RequestSender";

	private RequestSender() {}

	public static void sendReq(String url, RequestParams params, final Handler handler, final int msgWhat) {
		Log.d(TAG, url);
		SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		SchemeRegistry schReg = new SchemeRegistry();
		// Registers https on port 8080, so URLs with that scheme and port use the library's
		// default SSL socket factory.
		schReg.register(new Scheme("https", sf, 8080));

		mAsyncHttpClient = new AsyncHttpClient(schReg);
		mAsyncHttpClient.setSSLSocketFactory(sf);

		mAsyncHttpClient.get(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				Log.d(TAG, "response: ===== " + responseBody);
				Message msg = handler.obtainMessage();
				msg.obj = responseBody;
				msg.what = msgWhat;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				Log.d(TAG, "response: ===== " + responseBody);
				Message msg = handler.obtainMessage();
				msg.obj = responseBody;
				// Failures use what -1 whatever the caller's msgWhat is, so a handler can tell
				// them apart from any positive code.
				msg.what = -1;
				handler.sendMessage(msg);
			}

		});
	}

	public static void sendReqHttp(String url, RequestParams params, final Handler handler, final int msgWhat) {
		Log.d(TAG, url);
		mAsyncHttpClient = new AsyncHttpClient();

		mAsyncHttpClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// obtainMessage with only a what value leaves obj null, so this start notice
				// carries no body.
				Message msg=handler.obtainMessage(MSG_START);
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				Log.d(TAG, "response: ===== " + responseBody);
				Message msg =handler.obtainMessage(msgWhat, responseBody);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				Log.d(TAG, "response: ===== " + responseBody);
				Message msg =handler.obtainMessage(-1, responseBody);
				handler.sendMessage(msg);
			}

		});
	}
}
