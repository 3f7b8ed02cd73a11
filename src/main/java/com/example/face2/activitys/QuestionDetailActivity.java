/*
 * Shows a question with its answers: initData reads the id extra and requests the detail, and
 * myHandler fills the title and body from data.detail. It then adds one ansawn_item row to
 * container_ll for each entry of data.reply. Rows are only ever appended, never cleared. The
 * submit button also appends a row, with fixed text rather than server data.
 */
package com.example.face2.activitys;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.face2.utils.ConnectHelper;
import com.example.face3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问详情界面
 */
public class QuestionDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private Button sub_btn;
	private TextView title_tv;
	private TextView content_tv;
	/**
	 * Holds the answer rows in the order they are added.
	 */
	private LinearLayout container_ll;

	@Override
	protected void initData() {
		String id = getIntent().getStringExtra("id");
		progressDialog = ProgressDialog.show(this, null, tip);
		// Request code 1 is the msg.what handled by case 1 of myHandler.
		ConnectHelper.getAskDetail(myHandler, id, 1);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.questiondetail_activity);
		title_tv = (TextView) findViewById(R.id.title_tv1);
		content_tv = (TextView) findViewById(R.id.content_tv);
		container_ll = (LinearLayout) findViewById(R.id.container_ll);
		sub_btn = (Button) findViewById(R.id.sub_btn);
		sub_btn.setOnClickListener(this);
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
					JSONArray dataArray;
					JSONObject objTemp;

					JSONObject dataObj = null;
					statusObj = resultObj.getJSONObject("status");
					int status = statusObj.getInt("succeed");
					if (1 == status) {// 请求成功
						dataObj = resultObj.getJSONObject("data").getJSONObject(
								"detail");// detail
						// optString falls back to an empty string, so a missing title or content
						// leaves the view blank rather than throwing.
						title_tv.setText(dataObj.optString("title", ""));
						content_tv.setText(dataObj.optString("content", ""));

						// getJSONArray throws if reply is missing; by then the title and content
						// are already shown, so the screen keeps the question with no answers.
						dataArray = resultObj.getJSONObject("data").getJSONArray(
								"reply");// reply
						for (int i = 0; i < dataArray.length(); i++) {
							objTemp = dataArray.getJSONObject(i);
							// Inflated with no parent, so the item layout's own root layout
							// parameters are dropped; addView below supplies full width and
							// content height instead.
							View v = LayoutInflater.from(
									QuestionDetailActivity.this).inflate(
									R.layout.ansawn_item, null);
							((TextView) v.findViewById(R.id.content_tv))
									.setText(objTemp.optString("content", ""));
							((TextView) v.findViewById(R.id.time_tv))
									.setText(objTemp.optString("addtime", ""));
							container_ll.addView(v, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			// A connection failure only closes the dialog and leaves the layout's text.
			case -1:
				dismissDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_btn:

			View v1 = LayoutInflater.from(QuestionDetailActivity.this).inflate(
					R.layout.ansawn_item, null);
			((TextView) v1.findViewById(R.id.content_tv)).setText("123");
			((TextView) v1.findViewById(R.id.time_tv)).setText("456");
			container_ll.addView(v1, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			break;

		default:
			break;
		}
	}
}
