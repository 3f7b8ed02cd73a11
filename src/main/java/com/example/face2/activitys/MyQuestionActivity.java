/*
 * Lists the user's own questions: initData attaches a QuestionAdapter to the list view and
 * requests the list, and myHandler passes the reply's data array to the adapter when
 * status.succeed is 1. Tapping a row opens QuestionDetailActivity for that question. Any failure,
 * including a status other than 1 or malformed JSON, only closes the progress dialog and leaves
 * the list as it was.
 */
package com.example.face2.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.face2.adapter.QuestionAdapter;
import com.example.face2.utils.ConnectHelper;
import com.example.face3.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的提问界面
 */
public class MyQuestionActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	private QuestionAdapter adapter;

	@Override
	protected void initData() {
		adapter = new QuestionAdapter(this);
		// findViewById here needs the message_fragment layout from initView to be set already.
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		progressDialog = ProgressDialog.show(this, null, tip, true, false);
		ConnectHelper.getMyQuestion(myHandler, 1, 12, 1);
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:// 访问失败
				dismissDialog();
				break;
			case 1:
				dismissDialog();
				try {
					JSONObject resultObj = new JSONObject((String) msg.obj);
					int status = resultObj.getJSONObject("status").getInt("succeed");
					if (1 == status) {
						adapter.setData(resultObj.getJSONArray("data"));
						// notifyDataSetChanged makes the list view ask the adapter again for its
						// rows.
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.message_fragment);
		initTitle();
	}

	private void initTitle() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("我的提问");
		LinearLayout back_btn = (LinearLayout) findViewById(R.id.title_btn1);
		back_btn.setVisibility(View.VISIBLE);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id comes from the row tag's tv3 text, not from position or id; this relies on the
		// adapter tagging each row view with a QuestionAdapter.Tag whose tv3 holds the value
		// QuestionDetailActivity sends to getAskDetail.
		QuestionAdapter.Tag tag = (QuestionAdapter.Tag) view.getTag();
		Intent intent = new Intent(MyQuestionActivity.this,
				QuestionDetailActivity.class);
		intent.putExtra("id", tag.tv3.getText().toString());
		startActivity(intent);

	}

}
