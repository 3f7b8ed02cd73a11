/*
 * Hosts the main screen inside a sliding menu: onCreate builds the front content with MainFragment
 * and the behind pane with MenuFragment, then calls into BlueToothHelper. switchContent swaps the
 * front fragment, records it in mFrag and closes the menu. The back key is routed to onBackDown,
 * which uses mFrag to choose between returning to a new MainFragment and a two-press exit timed by
 * exittime.
 */
package com.example.face2.activitys;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.example.face2.fragment.MainFragment;
import com.example.face2.fragment.MenuFragment;
import com.example.face2.utils.BlueToothHelper;
import com.example.face3.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class MainActivity extends SlidingFragmentActivity {
	/**
	 * Fragment currently in content_frame; onBackDown relies on switchContent keeping this in
	 * step.
	 */
	protected Fragment mFrag;
	private static final int REQUEST_CONNECT_DEVICE = 0x1;

	/**
	 * Starts at 0, so the first back press always shows the hint.
	 */
	private long exittime;// 双击退出时间控制

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("控制");
		initAnimation();
		initSlidingMenu();
		// When checkBlueTooth returns true a long toast is shown; otherwise settingToBeFind is
		// called.
		if (BlueToothHelper.getIns().checkBlueTooth()) {
			Toast.makeText(this, "无法打开手机蓝牙，请确认手机是否有蓝牙功能！",
					Toast.LENGTH_LONG).show();
		} else {
			BlueToothHelper.getIns().settingToBeFind();
		}

	}

	private SlidingMenu.CanvasTransformer mTransformer;

	private void initSlidingMenu() {

		// set the Above View
		setContentView(R.layout.main);
		mFrag = new MainFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mFrag).commit();

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new MenuFragment()).commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		setSlidingActionBarEnabled(true);
	}

	private void initAnimation() {
		mTransformer = new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// Maps percentOpen 0..1 to a scale of 0.75..1 about the canvas centre: 0 gives
				// 0.75, 0.5 gives 0.875, 1 gives 1.0. The centre point uses integer division.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, canvas.getWidth() / 2,
						canvas.getHeight() / 2);
			}
		};

	}

	public void switchContent(final Fragment fragment) {
		this.mFrag = fragment;

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.content_frame, fragment);
		// Allows the commit even after the activity state has been saved, at the cost that this
		// swap can be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
		getSlidingMenu().showContent();
	}

	public void onBackDown() {
		if (this.mFrag instanceof MainFragment) {
			// Example: a press at time T stores T; a second press at T+1500 finishes, while one at
			// T+2500 shows the hint again and restarts the window.
			if (System.currentTimeMillis() - this.exittime > 2000L) {
				Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
				this.exittime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else {
			// From any other fragment, back returns to a fresh MainFragment instead of leaving.
			switchContent(new MainFragment());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackDown();
			// Returning true consumes the back key, so the default finish does not run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
