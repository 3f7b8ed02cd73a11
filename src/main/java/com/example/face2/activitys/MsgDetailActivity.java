/*
 * Shows one tip article: initData reads the id extra from the launching intent and requests its
 * detail, and myHandler fills the subject and body views from the reply's data object when
 * status.succeed is 1. A failed connection, a status other than 1 or a missing field only closes
 * the progress dialog and leaves the layout's own text.
 */
package com.example.face2.activitys;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.face2.utils.ConnectHelper;
import com.example.face3.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美容秘籍详情界面
 */
public class MsgDetailActivity extends BaseActivity {
	/**
	 * Article heading view, distinct from the title bar view that initTitle looks up under
	 * title_tv.
	 */
	private TextView title_tv;
	private TextView content_tv;

	@Override
	protected void initData() {
		String id = getIntent().getStringExtra("id");
		progressDialog = ProgressDialog.show(this, null, tip);
		// Request code 1 matches case 1 of myHandler.
		ConnectHelper.getMsgDetail(myHandler, id, 1);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.msgdetail_activity);
		title_tv = (TextView) findViewById(R.id.title_tv1);
		content_tv = (TextView) findViewById(R.id.content_tv);
		initTitle();
	}

	private void initTitle() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("美容秘籍");
		LinearLayout back_btn = (LinearLayout) findViewById(R.id.title_btn1);
		back_btn.setVisibility(View.VISIBLE);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissDialog();
				try {
					JSONObject resultObj = new JSONObject((String) msg.obj);
					JSONObject statusObj;

					JSONObject dataObj = null;
					statusObj = resultObj.getJSONObject("status");
					int status = statusObj.getInt("succeed");
					if (1 == status) {
						// getString throws when subject or content is absent; if subject is
						// present but content is not, the heading is already set before the catch
						// runs.
						dataObj = resultObj.getJSONObject("data");
						title_tv.setText(dataObj.getString("subject"));
						content_tv.setText(dataObj.getString("content"));

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case -1:
				dismissDialog();
				break;
			default:
				break;
			}
		}
	};

}
