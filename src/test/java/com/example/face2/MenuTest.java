package com.example.face2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.face2.activitys.MainActivity;
import com.example.face2.activitys.MsgDetailActivity;
import com.example.face2.activitys.MyQuestionActivity;
import com.example.face2.activitys.QuestionDetailActivity;
import com.example.face2.utils.ConnectHelper;
import com.example.face2.utils.FileBuffUtils;
import com.example.face3.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuTest extends AppTestCase {

	/** Opens the side menu from the control screen's left title button and taps an entry. */
	private static void menu(MainActivity main, int entry) {
		ListView menu = (ListView) main.findViewById(R.id.menu_list);
		assertFalse(menu.isShown());
		main.findViewById(R.id.title_btn1).performClick();
		assertTrue(menu.isShown());
		shadowOf(menu).performItemClick(entry);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void back(MainActivity main) {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void sideMenuSwitchesScreensAndBackReturns() throws InterruptedException {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		back(main);
		assertEquals("再按一次退出应用", getTextOfLatestToast());
		String[] titles = {"温馨提示", "售后服务", "关于我们"};
		for (int entry = 0; entry < 3; entry++) {
			menu(main, entry);
			assertFalse(main.findViewById(R.id.menu_list).isShown());
			assertEquals(titles[entry], title(main));
			if (entry == 2) {
				WebView web = (WebView) main.findViewById(R.id.webview);
				assertEquals("http://www.company.example/", shadowOf(web).getLastLoadedUrl());
			}
			main.findViewById(R.id.title_btn1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("控制", title(main));
		}

		Thread.sleep(2100);
		back(main);
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());

		FileBuffUtils.getIns(main).save("username", "13800000000");
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		menu(again, 3);
		assertNull(FileBuffUtils.getIns(main).load("username"));
		assertTrue(again.isFinishing());
	}

	@Test
	public void tipsListAndDetail() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		menu(main, 0);
		assertTrue(text(main, R.id.promptView).startsWith("1、内衣充电时"));
		ListView list = (ListView) main.findViewById(R.id.list_view);
		until(() -> list.getChildCount() == 3);
		assertEquals("每次护理不宜过久", ((TextView) list.getChildAt(1).findViewById(R.id.tv1)).getText().toString());

		shadowOf(list).performItemClick(1);
		MsgDetailActivity detail = next(main, MsgDetailActivity.class);
		assertEquals("2", detail.getIntent().getStringExtra("id"));
		answered();
		assertEquals("每次护理不宜过久", text(detail, R.id.title_tv1));
		assertEquals("建议每次15到30分钟，温度由低到高逐步调节。", text(detail, R.id.content_tv));
	}

	@Test
	public void myQuestionsListAskAndDetail() {
		MyApp.getIns().username = "13800000000";
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		menu(main, 1);
		main.findViewById(R.id.title_btn2).performClick();
		MyQuestionActivity mine = next(main, MyQuestionActivity.class);
		assertEquals("我的提问", title(mine));
		ListView list = (ListView) mine.findViewById(R.id.list_view);
		until(() -> list.getChildCount() == 1);

		boolean[] sent = {false};
		ConnectHelper.subQuestion(new Handler(Looper.getMainLooper(), msg -> sent[0] |= msg.what == 1), "充电问题", "充电要多久？", 1);
		until(() -> sent[0]);
		main.findViewById(R.id.title_btn2).performClick();
		MyQuestionActivity reopened = next(main, MyQuestionActivity.class);
		ListView list2 = (ListView) reopened.findViewById(R.id.list_view);
		until(() -> list2.getChildCount() == 2);
		assertEquals("充电问题", ((TextView) list2.getChildAt(0).findViewById(R.id.tv1)).getText().toString());

		shadowOf(list2).performItemClick(1);
		QuestionDetailActivity detail = next(reopened, QuestionDetailActivity.class);
		answered();
		assertEquals("加热没有反应", text(detail, R.id.title_tv1));
		LinearLayout replies = (LinearLayout) detail.findViewById(R.id.container_ll);
		assertEquals(2, replies.getChildCount());
		View first = replies.getChildAt(0);
		assertEquals("请先确认设备已充满电，并在应用中连接蓝牙后再打开加热。", ((TextView) first.findViewById(R.id.content_tv)).getText().toString());
		assertEquals("2026-12-11 14:05", ((TextView) first.findViewById(R.id.time_tv)).getText().toString());
	}
}
