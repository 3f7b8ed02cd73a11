package com.example.face2.activitys;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.face2.adapter.QuestionAdapter;
import com.example.face3.R;

/**
 * 我的提问界面
 */
public class MyQuestionActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	@Override
	protected void initData() {

	}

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
		QuestionAdapter.Tag tag = (QuestionAdapter.Tag) view.getTag();
		Intent intent = new Intent(MyQuestionActivity.this,
				QuestionDetailActivity.class);
		intent.putExtra("id", tag.tv3.getText().toString());
		startActivity(intent);

	}

}
