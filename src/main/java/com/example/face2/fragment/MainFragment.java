/*
 * Turns a control screen into short text commands for a Bluetooth device and shows the values the
 * device sends back. Three seek bars (temperature, power, time), their plus/minus buttons and
 * three mode radio buttons each build a command, and sendMsg passes it to BlueToothHelper. The
 * power CheckBox locks or unlocks every other control and sends start or zero commands. chgData
 * copies the bar positions into the labels and keeps settime and isShowResult in step. After a
 * device is picked, handler is registered with BlueToothHelper and parses the replies to update
 * images and labels, showing a one-time toast when the remaining time reaches zero.
 */
package com.example.face2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.face2.activitys.DeviceListActivity;
import com.example.face2.activitys.MainActivity;
import com.example.face2.utils.BlueToothHelper;
import com.example.face3.R;

public class MainFragment extends Fragment implements View.OnClickListener {

	private CheckBox powerBtn;
	/**
	 * Temperature bar: a progress p above 0 is shown and sent as p+29, and 0 means off. For
	 * example, p=1 gives "T30", and the add1 cap of 21 gives "T50".
	 */
	private SeekBar progressBar05_id;
	/**
	 * Power bar: its progress is sent zero-padded after "D". add2 stops at 10.
	 */
	private SeekBar progressBar06_id;
	/**
	 * Time bar in minutes: a progress p above 0 means p+14, so 1 gives "t15" and the add3 cap of
	 * 16 gives "t30". 0 means off.
	 */
	private SeekBar progressBar07_id;

	private Button add1;
	private Button add2;
	private Button add3;

	private RadioButton type1Btn;
	private RadioButton type2Btn;
	private RadioButton type3Btn;

	private TextView tView;
	private TextView pValueTv;
	private TextView timeView;
	private RadioGroup typeGroup;

	private Button del1;
	private Button del2;
	private Button del3;

	private TextView pTv;
	private TextView tTv;
	
	private ImageView tempImg;
	private ImageView pImg;
	private TextView lastTime;

	private View rootView;
	private AnimationDrawable animationLeft;
	private AnimationDrawable animationRight;
	private ImageView animLeft;
	private ImageView animRight;
	/**
	 * Minutes last selected, or 0 when the time bar is at 0. handler reads it to choose the number
	 * in the finish toast.
	 */
	private int settime;
	/**
	 * True once the finish toast has been shown or while no time is set. Any nonzero time sets it
	 * back to false, so the toast fires once per countdown.
	 */
	private boolean isShowResult = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.main_fragment, null);
		progressBar05_id = (SeekBar) rootView
				.findViewById(R.id.progressBar05_id);
		progressBar06_id = (SeekBar) rootView
				.findViewById(R.id.progressBar06_id);
		progressBar07_id = (SeekBar) rootView
				.findViewById(R.id.progressBar07_id);
		add1 = (Button) rootView.findViewById(R.id.add1);
		add2 = (Button) rootView.findViewById(R.id.add2);
		add3 = (Button) rootView.findViewById(R.id.add3);
		type1Btn = (RadioButton) rootView.findViewById(R.id.type1Btn);
		type2Btn = (RadioButton) rootView.findViewById(R.id.type2Btn);
		type3Btn = (RadioButton) rootView.findViewById(R.id.type3Btn);
		tempImg = (ImageView) rootView.findViewById(R.id.tempImg);
		pImg = (ImageView) rootView.findViewById(R.id.pImg);
		tView = (TextView) rootView.findViewById(R.id.tView);
		pValueTv = (TextView) rootView.findViewById(R.id.pValueTv);
		timeView = (TextView) rootView.findViewById(R.id.timeView);

		del1 = (Button) rootView.findViewById(R.id.del1);
		del2 = (Button) rootView.findViewById(R.id.del2);
		del3 = (Button) rootView.findViewById(R.id.del3);

		pTv = (TextView) rootView.findViewById(R.id.p_tv);
		tTv = (TextView) rootView.findViewById(R.id.t_tv);
		powerBtn = (CheckBox) rootView.findViewById(R.id.powerBtn);
		lastTime = (TextView) rootView.findViewById(R.id.lastTime);

		animLeft = (ImageView) rootView.findViewById(R.id.anim_left);
		animRight = (ImageView) rootView.findViewById(R.id.anim_right);

		
	
		// getBackground is cast to AnimationDrawable, so these resources must be frame animations.
		// setOneShot(false) makes them loop until power-off stops them.
		animLeft.setBackgroundResource(R.anim.anim_left);
		animRight.setBackgroundResource(R.anim.anim_right);

		animationLeft = (AnimationDrawable) animLeft.getBackground();
		animationLeft.setOneShot(false);

		animationRight = (AnimationDrawable) animRight.getBackground();
		animationRight.setOneShot(false);

		
		add1.setOnClickListener(this);
		add2.setOnClickListener(this);
		add3.setOnClickListener(this);

		del1.setOnClickListener(this);
		del2.setOnClickListener(this);
		del3.setOnClickListener(this);

		// Every control starts locked until powerBtn is checked. The seek bars are disabled, while
		// the buttons are only made unclickable.
		type1Btn.setClickable(false);
		type2Btn.setClickable(false);
		type3Btn.setClickable(false);
		progressBar05_id.setEnabled(false);
		progressBar06_id.setEnabled(false);
		progressBar07_id.setEnabled(false);
		del1.setClickable(false);
		del2.setClickable(false);
		del3.setClickable(false);
		add1.setClickable(false);
		add2.setClickable(false);
		add3.setClickable(false);

		powerBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (buttonView.isChecked()) {
					Toast.makeText(getActivity(), "加热功能已打开",
							Toast.LENGTH_SHORT).show();
					// These go through sendMsg, so they are dropped without notice when no device
					// is connected, even though the controls are unlocked below.
					sendMsg("T30".getBytes());//按下按钮时，初始化温度为30摄氏度
					sendMsg("D01".getBytes());//初始化功率为1
					sendMsg("t15".getBytes());//初始化为15分钟（最短时间）
					animationLeft.start();
					animationRight.start();
					type1Btn.setClickable(true);
					type2Btn.setClickable(true);
					type3Btn.setClickable(true);
					progressBar05_id.setEnabled(true);
					progressBar06_id.setEnabled(true);
					progressBar07_id.setEnabled(true);
					del1.setClickable(true);
					del2.setClickable(true);
					del3.setClickable(true);
					add1.setClickable(true);
					add2.setClickable(true);
					add3.setClickable(true);
				} else {
					// Power-off locks the controls and sends zero commands. The bar positions are
					// not reset, so the labels keep showing the last values.
					type1Btn.setClickable(false);
					type2Btn.setClickable(false);
					type3Btn.setClickable(false);
					progressBar05_id.setEnabled(false);
					progressBar06_id.setEnabled(false);
					progressBar07_id.setEnabled(false);
					del1.setClickable(false);
					del2.setClickable(false);
					del3.setClickable(false);
					add1.setClickable(false);
					add2.setClickable(false);
					add3.setClickable(false);
					
					sendMsg("T00".getBytes());
					sendMsg("D00".getBytes());
					sendMsg("t00".getBytes());
					Toast.makeText(getActivity(), "加热功能已关闭", Toast.LENGTH_SHORT)
							.show();

					// stop is called only on a running animation, so turning power off twice is
					// harmless.
					if (animationLeft.isRunning()) {
						animationLeft.stop();
					}
					if (animationRight.isRunning()) {
						animationRight.stop();
					}
				}
			}
		});

		typeGroup = (RadioGroup) rootView.findViewById(R.id.typeGroup);

		typeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each mode sends its own command. A power bar at 0 is raised to 1, and
						// because setProgress fires that bar's listener, "D01" is also sent.
						switch (group.getCheckedRadioButtonId()) {
						case R.id.type1Btn:
							sendMsg("M01".getBytes());
							if (progressBar06_id.getProgress() == 0) {
								progressBar06_id.setProgress(1);
							}
							break;
						case R.id.type2Btn:
							sendMsg("M02".getBytes());
							if (progressBar06_id.getProgress() == 0) {
								progressBar06_id.setProgress(1);
							}
							break;
						case R.id.type3Btn:
							sendMsg("M03".getBytes());
							if (progressBar06_id.getProgress() == 0) {
								progressBar06_id.setProgress(1);
							}
							break;
						default:
							break;
						}
					}
				});

		progressBar05_id.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (progressBar05_id.getProgress() == 0) {
							System.out.println("T00");
						} else {
							System.out.println("T"
									+ (progressBar05_id.getProgress() + 29));
						}
						// The connection is checked here and again inside sendMsg. The printed
						// line above is written either way.
						if (BlueToothHelper.getIns().isEnabled()
								&& BlueToothHelper.getIns().isConnect()) {
							if (progressBar05_id.getProgress() == 0) {
								sendMsg("T00".getBytes());
							} else {
								// Example: a progress of 5 sends "T34".
								sendMsg(("T" + (progressBar05_id.getProgress() + 29)).getBytes());
							}
						}
						chgData();
					}
				});

		progressBar06_id.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0 sends "D00". Otherwise two digits follow "D", so 3 gives "D03" and 10 gives "D10".
				if (progressBar06_id.getProgress() == 0) {
					System.out.println("D00");
				} else {
					System.out.println(String.format("D%02d", progressBar06_id.getProgress()));
				}
				if (BlueToothHelper.getIns().isEnabled()
						&& BlueToothHelper.getIns().isConnect()) {
					if (progressBar06_id.getProgress() == 0) {
						sendMsg("D00".getBytes());
					} else {
						sendMsg(String.format("D%02d", progressBar06_id.getProgress()).getBytes());
					}
				}
				chgData();
			}
		});

		progressBar07_id.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (progressBar07_id.getProgress() == 0) {
					System.out.println("t00");
				} else {
					System.out.println("t"
							+ (progressBar07_id.getProgress() + 14));
				}
				if (BlueToothHelper.getIns().isEnabled()
						&& BlueToothHelper.getIns().isConnect()) {
					if (progressBar07_id.getProgress() == 0) {
						sendMsg("t00".getBytes());
					} else {
						// Example: a progress of 6 sends "t20".
						sendMsg(("t" + (progressBar07_id.getProgress() + 14))
								.getBytes());
					}
				}
				chgData();
			}
		});

		initTitle();

		chgData();
		return rootView;
	}

	/**
	 * Sets the title and wires the two title buttons. The left one casts the host to MainActivity
	 * to open its sliding menu. The right one toggles the Bluetooth connection.
	 */
	private void initTitle() {
		TextView title_tv = (TextView) rootView.findViewById(R.id.title_tv);
		title_tv.setText("控制");

		LinearLayout menu_btn = (LinearLayout) rootView
				.findViewById(R.id.title_btn1);
		ImageView icon1 = (ImageView) rootView.findViewById(R.id.title_icon1);
		icon1.setImageResource(R.drawable.menu_icon);
		menu_btn.setVisibility(View.VISIBLE);
		menu_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).getSlidingMenu().showMenu();
			}
		});

		LinearLayout title_btn2 = (LinearLayout) rootView
				.findViewById(R.id.title_btn2);
		title_btn2.setVisibility(View.VISIBLE);
		
		title_btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onConnectButtonClicked();
			}
		});

	}

	/**
	 * Three cases. With Bluetooth off, only a toast is shown. When it is on but not connected, the
	 * device picker opens and its result arrives in onActivityResult. When already connected, the
	 * connection is closed.
	 */
	public void onConnectButtonClicked() {
		if (!BlueToothHelper.getIns().isEnabled()) {
			Toast.makeText(getActivity(), " 打开蓝牙中...", Toast.LENGTH_LONG)
					.show();
		} else {
			if (!BlueToothHelper.getIns().isConnect()) {
				Intent serverIntent = new Intent(getActivity(),
						DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
			} else {
				BlueToothHelper.getIns().closeConn();
			}

		}
	}

	/**
	 * Request code that onActivityResult matches against the device picker's result.
	 */
	private static final int REQUEST_CONNECT_DEVICE = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {
				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// The handler is registered before conn, so replies from the new link reach it.
				// The toast reads isConnect right after conn returns, and the two commands below
				// are dropped by sendMsg if no link exists.
				BlueToothHelper.getIns().setReceiveHandler(handler);
				BlueToothHelper.getIns().conn(address);
				Toast.makeText(getActivity(), BlueToothHelper.getIns().isConnect() ? "连接成功" : "连接失败",
						Toast.LENGTH_SHORT).show();
					sendMsg("T30".getBytes());
					sendMsg("T1".getBytes());
			}
			break;
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		// Each plus/minus button keeps its bar within 0 to its cap, then sends the command for the
		// new value. At a cap the same value is sent again; for example, add1 at 21 resends "T50".
		// setProgress also fires the bar's own listener.
		switch (v.getId()) {
		case R.id.del1:
			if (progressBar05_id.getProgress() > 0)
				progressBar05_id.setProgress(progressBar05_id.getProgress() - 1);

			if (progressBar05_id.getProgress() == 0) {
				sendMsg("T00".getBytes());
			} else {
				sendMsg(("T" + (progressBar05_id.getProgress() + 29))
						.getBytes());
			}
			chgData();
			break;
		case R.id.add1:
			if (progressBar05_id.getProgress() < 21)
				progressBar05_id.setProgress(progressBar05_id.getProgress() + 1);
			sendMsg(("T" + (progressBar05_id.getProgress() + 29)).getBytes());
			chgData();
			break;
		case R.id.del2:
			if (progressBar06_id.getProgress() > 0)
				progressBar06_id.setProgress(progressBar06_id.getProgress() - 1);
			// The power command is always zero-padded, so 0 gives "D00", the same as the bar
			// listener.
			sendMsg(String.format("D%02d", progressBar06_id.getProgress()).getBytes());
			chgData();
			break;
		case R.id.add2:
			if (progressBar06_id.getProgress() < 10)
				progressBar06_id.setProgress(progressBar06_id.getProgress() + 1);
			sendMsg(String.format("D%02d", progressBar06_id.getProgress()).getBytes());
			chgData();
			break;
		case R.id.add3:
			if (progressBar07_id.getProgress() < 16)
				progressBar07_id.setProgress(progressBar07_id.getProgress() + 1);
			sendMsg(("t" + (progressBar07_id.getProgress() + 14)).getBytes());
			// Setting a time above zero re-arms the finish toast.
			settime=progressBar07_id.getProgress() + 14;
			isShowResult = false;
			chgData();
			break;
		case R.id.del3:
			if (progressBar07_id.getProgress() > 0)
				progressBar07_id.setProgress(progressBar07_id.getProgress() - 1);

			if (progressBar07_id.getProgress() == 0) {
				sendMsg("t00".getBytes());
				settime=0;
				// Reaching 0 counts as the toast already shown, so no finish toast follows for a
				// timer that was switched off.
				isShowResult = true;
			} else {
				sendMsg(("t" + (progressBar07_id.getProgress() + 14))
						.getBytes());
				settime=progressBar07_id.getProgress() + 14;
				isShowResult = false;
			}

			chgData();
			break;
		default:
			break;
		}

	}

	/**
	 * Refreshes the three labels from the bar positions, using the same +29 and +14 offsets as the
	 * commands and "停" for 0. Because it also sets settime and isShowResult, any change to the
	 * time bar re-arms the finish toast.
	 */
	private void chgData() {
		if (progressBar05_id.getProgress() == 0) {
			tView.setText("停");
		} else {
			tView.setText("" + (progressBar05_id.getProgress() + 29));
		}
		if (progressBar06_id.getProgress() == 0) {
			pValueTv.setText("停");
		} else {
			pValueTv.setText("" + progressBar06_id.getProgress());
		}
		
		if (progressBar07_id.getProgress() == 0) {
			timeView.setText("停");
			settime=0;
			isShowResult = true;
		} else {
			timeView.setText("" + (progressBar07_id.getProgress() + 14));
			settime=progressBar07_id.getProgress() + 14;
			isShowResult = false;
		}
	}

	/**
	 * Seconds to "m:s" without zero padding, so 125 gives "2:5".
	 */
	private String intToTime(int time_int) {
		int min = time_int / 60;
		int sec = time_int % 60;
		return min + ":" + sec;
	}

	/**
	 * Reverses intToTime: "2:05" gives 125. Text without a colon or with non-digits throws.
	 */
	private int timeToInt(String time) {
		String[] times = time.split(":");
		return Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
	}

	/**
	 * Always prints the command. It reaches the device only when Bluetooth is both enabled and
	 * connected; otherwise it is dropped.
	 */
	private void sendMsg(byte[] data) {
		System.out.println(new String(data));
		if (BlueToothHelper.getIns().isEnabled()
				&& BlueToothHelper.getIns().isConnect()) {
			BlueToothHelper.getIns().sendMsg(data);
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment. msg.obj
	 * must be a String. It is scanned one character at a time: 'T', 't', 'P' or 'p' uses up the
	 * next two characters as a value, and every other character is skipped. A letter too close to
	 * the end throws an index error, and non-digits throw NumberFormatException.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d("yzh", (String) msg.obj);
			String cmd = (String) msg.obj;
			char[] cmds = cmd.toCharArray();
			for (int i = 0; i < cmds.length; i++) {
				char cmd_c = cmds[i];
				switch (cmd_c) {
				case 'T': {
					i++;
					char digit1 = cmds[i];
					i++;
					char digit2 = cmds[i];
					String t = "" + digit1 + digit2;
					// Temperature bands: up to 30 gives temp1, 31 to 40 gives temp2, and above 40
					// gives temp3. For example, "T35" shows temp2 and "35°C".
					int temp = Integer.parseInt(t);
					if(temp <= 30){
						tempImg.setImageResource(R.drawable.temp1);
					}else if(temp > 30 && temp <= 40){
						tempImg.setImageResource(R.drawable.temp2);
					}else{
						tempImg.setImageResource(R.drawable.temp3);
					}
					
					tView.setText(t + "°C");
					break;
				}
				case 't': {
					i++;
					char digit1 = cmds[i];
					i++;
					char digit2 = cmds[i];
					String t = "" + digit1 + digit2;
					lastTime.setText(t + "min");
					// remaining time reached zero: show the result once
					if(("0".equals(t) || "00".equals(t)) && !isShowResult){
						isShowResult = true;
						String age = "";
						// Maps the chosen minutes to the toast number: 15 gives 3, 16 to 18 give
						// 4, 19 to 21 give 5, 22 to 24 give 6, 25 to 26 give 7, 27 to 28 give 8,
						// and 29 to 30 give 9. A settime outside 15 to 30 leaves age empty.
						if (settime == 15) {
							age = "3";
						} else if (settime > 15 && settime <= 18) {
							age = "4";
						} else if (settime > 18 && settime <= 21) {
							age = "5";
						} else if (settime > 21 && settime <= 24) {
							age = "6";
						} else if (settime > 24 && settime <= 26) {
							age = "7";
						} else if (settime > 26 && settime <= 28) {
							age = "8";
						} else if (settime > 28 && settime <= 30) {
							age = "9";
						} 
						String txt = String.format("您的肌肤年轻了%s岁", age);
						Toast.makeText(getActivity(), txt,
								Toast.LENGTH_LONG).show();
					}
					break;
				}
				case 'P':
				case 'p':
					i++;
					char p1 = cmds[i];
					i++;
					char p2 = cmds[i];
					String p = "" + p1 + p2;
					int pValue = Integer.parseInt(p);
					// Bands of 20 choose p1 to p5, with 80 and above falling into p5. For example,
					// "P55" shows p3 and "55%".
					if(pValue <= 20){
						pImg.setImageResource(R.drawable.p1);
					}else if(pValue > 20 && pValue <= 40){
						pImg.setImageResource(R.drawable.p2);
					}else if(pValue > 40 && pValue <= 60){
						pImg.setImageResource(R.drawable.p3);
					}else if(pValue > 60 && pValue <= 80){
						pImg.setImageResource(R.drawable.p4);
					}else{
						pImg.setImageResource(R.drawable.p5);
					}
					pTv.setText(p + "%");
					break;
				default:
					break;
				}
			}
		}
	};
	private int timeMode = 1;

}
