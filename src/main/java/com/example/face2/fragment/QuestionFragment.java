/*
 * Shows the fixed after-sales service terms as HTML paragraphs beneath a title bar. onCreateView
 * inflates the layout and sets up the title bar. Its left button returns through
 * MainActivity.onBackDown, and its right button, given its own icon, opens MyQuestionActivity.
 * onActivityCreated then fills promptView, which onCreateView must already have found.
 */
package com.example.face2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.face2.activitys.MainActivity;
import com.example.face2.activitys.MyQuestionActivity;
import com.example.face3.R;

public class QuestionFragment extends Fragment {
	private TextView promptView;
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.question_fragment,
				null);
		promptView=(TextView)rootView.findViewById(R.id.promptView);
		initTitle();
		return rootView;
	}
	private void initTitle(){
		TextView textView=(TextView)rootView.findViewById(R.id.title_tv);
		textView.setText("售后服务");
		LinearLayout back_btn=(LinearLayout)rootView.findViewById(R.id.title_btn1);
		back_btn.setVisibility(View.VISIBLE);
		// Going back is handed to the host activity, so this fragment works only inside
		// MainActivity.
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).onBackDown();
			}
		});
		// The right-hand title slot gets the my-questions icon and is made visible before its
		// click handler is set.
		LinearLayout title_btn2 =(LinearLayout) rootView.findViewById(R.id.title_btn2);
		((ImageView)rootView.findViewById(R.id.title_icon2)).setImageResource(R.drawable.myquestion_icon);
		title_btn2.setVisibility(View.VISIBLE);
		title_btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),MyQuestionActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Html.fromHtml turns each <p> into its own paragraph, so the numbered terms render on
		// separate lines.
		promptView.setText(Html.fromHtml(
				  "<p>1、从您购买日起，七日内产品出现性能故障，非人为损坏，我公司可免费为您更换新的产品。</p>"
				+ "<p>2、从您购买日起，三个月内出现产品性能故障，非人为损坏，我公司可免费为您提供产品维修服务。</p>"
				+ "<p>3、人为损坏，根据维修难度收取相关服务费用，我们会事先与您沟通，如果无法修复，请您重新购买。</p>"
				+ "<p>4、产品面料问题（如起毛、变形、挂丝等）不在保修范围之内。</p>"
				+ "<p>5、从您购买日起。两个月内，我公司提供免费高温杀菌、臭氧消毒服务。</p>"
				+ "<p>6、使用过程中，我们全程提供专家咨询服务，如需专家服务请联系卖家。</p>"));
	}

}
