/*
 * Registers a new account with two requests that share myHandler: getVail checks the phone number
 * and asks for an SMS code (request code 1), and subReg checks every field and sends phone,
 * password and code (request code 2). myHandler runs on the main thread, closes the progress
 * dialog for each result and reads retCode, where 0 means success. A successful registration opens
 * LoginActivity and finishes this screen. Any other outcome shows the server's msg text, a generic
 * failure or a connection error.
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

public class RegActivity extends BaseActivity implements View.OnClickListener {

	private String vailCode = "";// 验证码

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.reg_activity);
		initTitle();

	}

	private void initTitle() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("注册");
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
	 * Reads the phone field afresh; nothing from this request is kept, so subReg reads the field
	 * again.
	 */
	public void getVail(View v) {
		String phone = ((EditText) findViewById(R.id.name_et)).getText()
				.toString().trim();
		if (Tools.isValidMobileNo(phone)) {// 手机号码合理
			progressDialog = ProgressDialog.show(this, null, tip, true, false);
			ConnectHelper.getCheck(myHandler, phone, 1);
		} else {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}

	}

	public void subReg(View  v) {
		String phone = ((EditText) findViewById(R.id.name_et)).getText()
				.toString().trim();
		String vail = ((EditText) findViewById(R.id.vail_et)).getText()
				.toString().trim();

		String pwd = ((EditText) findViewById(R.id.pwd_et)).getText()
				.toString();
		String pwd2 = ((EditText) findViewById(R.id.pwd_et2)).getText()
				.toString();
		// Checks run in order, so only the first problem is reported: phone format, then a
		// non-empty code, then the password. Phone and code are trimmed, passwords are not.
		if (!Tools.isValidMobileNo(phone)) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if ("".equals(vail)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();

		} else if ("".equals(pwd) || (!pwd.equals(pwd2))) {
			// An empty password gets the same mismatch message, for example when both fields are
			// empty.
			Toast.makeText(this, "输入密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			//发包
			progressDialog = ProgressDialog.show(this, null, tip, true, false);
			// The 2 is the msg.what handled by case 2 of myHandler.
			ConnectHelper.reg(myHandler, phone, pwd, vail, 2);
		}

	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject resultObj;
			switch (msg.what) {
			// Shared by both requests, so a failure shows the same text whichever request was
			// sent.
			case -1:// 失败
				dismissDialog();
				Toast.makeText(RegActivity.this, "连接服务器失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:// 获取验证码的结果
				dismissDialog();
				try {
					resultObj = new JSONObject((String) msg.obj);
					// optInt gives 0 when retCode is absent or not numeric, so such a reply counts
					// as success here.
					int retCode = resultObj.optInt("retCode");
					if (0 == retCode) {// 获取验证码成功，输入提示
						Toast.makeText(
								RegActivity.this,
								"验证码将会通过短信发送到您注册的手机上。",
								Toast.LENGTH_SHORT).show();

					} else {// 获取验证码失败，提示有错误信息
						Toast.makeText(
								RegActivity.this,
								resultObj.optString("msg",
										"请求失败"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RegActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}

				break;
			case 2:
				dismissDialog();
				try {
					resultObj = new JSONObject((String) msg.obj);
					int retCode = resultObj.optInt("retCode");
		
					if (0 == retCode) {// 注册成功，跳转到登录界面
						Toast.makeText(
								RegActivity.this,
								"注册成功，请登录",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(RegActivity.this, LoginActivity.class);
						startActivity(intent);
						// Finishing removes this screen, so back from the login screen does not
						// return to the filled form.
						finish();
					} else {// 注册失败，提示错误信息
						Toast.makeText(
								RegActivity.this,
								resultObj.optString("msg",
										"请求失败"), Toast.LENGTH_SHORT).show();
					}
	

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RegActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
