/*
 * Signs a user in: login checks that both fields are filled, shows a progress dialog and sends the
 * name and password, and myHandler handles the reply on the main thread. A retCode of 0 stores the
 * name and password through FileBuffUtils, sets the name on the MyApp instance, opens MainActivity
 * and finishes this screen so back does not return to it. Any other code shows the server's msg
 * text. The register button and the find-password text open RegActivity and GetPwdActivity on top
 * of this screen.
 */
package com.example.face2.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.face2.MyApp;
import com.example.face2.utils.ConnectHelper;
import com.example.face2.utils.FileBuffUtils;
import com.example.face3.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Button sub_btn;
	private EditText name_et;
	private EditText pwd_et;
	private Button reg_btn;// 注册
	private TextView getPwd_tv;
	/**
	 * Values captured by the latest login call; on success myHandler saves these, not the current
	 * field text.
	 */
	String name;
	String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.login_activity);
		initTitle();
		name_et = (EditText) findViewById(R.id.name_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		getPwd_tv = (TextView) findViewById(R.id.getPwd_tv);
		sub_btn = (Button) findViewById(R.id.login_btn);
		reg_btn = (Button) findViewById(R.id.reg_btn);
		sub_btn.setOnClickListener(this);
		reg_btn.setOnClickListener(this);
		getPwd_tv.setOnClickListener(this);
	}

	private void initTitle() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("登录");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:// 登录
			login();

			break;

		case R.id.reg_btn:// 注册
			Intent intent = new Intent(LoginActivity.this, RegActivity.class);
			startActivity(intent);
			break;

		case R.id.getPwd_tv:// 找回密码
			startActivity(new Intent(LoginActivity.this, GetPwdActivity.class));
			break;
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		// The name is trimmed only for the emptiness test; the untrimmed text is what gets sent
		// and saved. The password is never trimmed, so a password made only of spaces passes the
		// check.
		name = name_et.getText().toString();
		pwd = pwd_et.getText().toString();
		if ("".equals(name.trim()) || "".equals(pwd)) {
			Toast.makeText(this, "请输入正确的用户名和密码", Toast.LENGTH_SHORT).show();
		} else {

			progressDialog = ProgressDialog.show(this, null, tip, true, false);
			// Request code 1 is the msg.what handled by case 1 of myHandler.
			ConnectHelper.login(myHandler, name, pwd, 1);

		}
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject resultObj;
			switch (msg.what) {
			case 1:
				dismissDialog();
				try {
					resultObj = new JSONObject((String) msg.obj);
					// optInt gives 0 when retCode is missing or not a number, so such a reply
					// takes the success branch.
					int status = resultObj.optInt("retCode");
					if (0 == status) {// 登录成功

						FileBuffUtils.getIns(LoginActivity.this).save(
								"username", name);
						FileBuffUtils.getIns(LoginActivity.this).save("pwd",
								pwd);

						MyApp.getIns().username = name;

						Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();

					} else {// 登录失败
						Toast.makeText(
								LoginActivity.this,
								resultObj.optString("msg",
										"请求失败"),
								Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}

				break;
			// A connection failure only closes the dialog; no message is shown.
			case -1:
				dismissDialog();
				break;
			default:
				break;
			}
		}
	};
}
