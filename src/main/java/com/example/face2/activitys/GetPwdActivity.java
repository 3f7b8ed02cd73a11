/*
 * Runs the first step of password recovery: getVail checks the typed phone number and asks the
 * server for a verification code, and myHandler reads the reply on the main thread. Only a reply
 * whose status.succeed is 1 copies the requested number into ownPhone. subReq refuses to continue
 * until that has happened and a code has been typed, then passes the confirmed number and the
 * typed code to RestPwdActivity.
 */
package com.example.face2.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.face2.utils.ConnectHelper;
import com.example.face2.utils.Tools;
import com.example.face3.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 * 
 */
public class GetPwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Number from the latest getVail call, kept so myHandler can promote it to ownPhone once the
	 * server confirms.
	 */
	private String phone;
	/**
	 * Number the server confirmed a code was sent to; it stays null until then. subReq forwards
	 * this, not the current field text. Example: a code is sent for A, the field is then edited to
	 * B with no new request, and subReq still sends A.
	 */
	private String ownPhone;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.getpwd_activity);
		initTitle();

	}

	private void initTitle() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("找回密码");
		LinearLayout back_btn = (LinearLayout) findViewById(R.id.title_btn1);
		back_btn.setVisibility(View.VISIBLE);
		back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn1:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Takes a View so it can serve as a click callback; the 1 passed to getCheck is the msg.what
	 * that case 1 of myHandler handles.
	 */
	public void getVail(View v) {
		phone = ((EditText) findViewById(R.id.name_et)).getText().toString()
				.trim();
		if (Tools.isValidMobileNo(phone)) {// 手机号码合理
			progressDialog = ProgressDialog.show(this, null, tip, true, false);
			ConnectHelper.getCheck(myHandler, phone, 1);
		} else {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}

	}

	public void subReq(View v) {
		String vail = ((EditText) findViewById(R.id.vail_et)).getText()
				.toString().trim();
		if ("".equals(vail) || ownPhone == null) {// 未获取或未输入验证码
			Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
		} else {// 验证码随重置密码请求交由服务器校验
			Intent intent = new Intent(this, RestPwdActivity.class);
			intent.putExtra("phone", ownPhone);
			intent.putExtra("vail", vail);
			startActivity(intent);
		}
	}

	/**
	 * Created with no Looper argument while the activity is being built, so messages are handled
	 * on the main thread and may touch views directly.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject resultObj;
			switch (msg.what) {
			case 1:// 获取到的验证码
				dismissDialog();
				try {
					resultObj = new JSONObject((String) msg.obj);
					// A reply without status or succeed only closes the dialog, with no message to
					// the user.
					if (resultObj.has("status")) {
						JSONObject statusObj = resultObj
								.getJSONObject("status");
						if (statusObj.has("succeed")) {
							int succeed = statusObj.getInt("succeed");
							if (succeed == 1) {// 成功，验证码已通过短信发送，进入下一步
								ownPhone = phone;
							} else {// 不成功，提示有错误信息
								// If succeed is not 1 and error_desc is absent, the failure is
								// silent.
								if (statusObj.has("error_desc")) {
									Toast.makeText(
											GetPwdActivity.this,
											statusObj.optString("error_desc",
													"请求失败"), Toast.LENGTH_SHORT)
											.show();
								}
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(GetPwdActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}

				break;
			// A connection failure leaves ownPhone at any value it already had.
			case -1:// 失败
				dismissDialog();
				Toast.makeText(GetPwdActivity.this, "连接服务器失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

}
