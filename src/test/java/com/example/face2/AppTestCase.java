package com.example.face2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.face2.utils.ConnectHelper;
import com.example.face2.utils.FileBuffUtils;
import com.example.face3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.FaceServer;

/** Starts the server stand-in on 127.0.0.1 for each test, with nothing saved on the phone. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected FaceServer server;

	@Before
	public void startServer() throws Exception {
		server = FaceServer.start(0);
		ConnectHelper.SERVER_ADDR = "http://127.0.0.1:" + server.port() + "/springDemo";
		FileBuffUtils.getIns(RuntimeEnvironment.getApplication()).clearData();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, as the replies of the server come in. */
	public static void until(BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** Waits for the screen that the given one starts and checks its class. */
	public static Intent started(Activity from, Class<? extends Activity> type) {
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits for the screen that the given one starts, checks its class and brings it up. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	/** Waits until the wait dialog is gone: the server's answer has been handled. */
	public static void answered() {
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	public static void waitToast(String text) {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The title bar's text; on the control screen, that of the content, not of the menu's entries. */
	public static String title(Activity activity) {
		View content = activity.findViewById(R.id.content_frame);
		View screen = content != null ? content : activity.getWindow().getDecorView();
		return ((TextView) screen.findViewById(R.id.title_tv)).getText().toString();
	}

	/** Clicks the button that shows the given word. */
	public static void click(Activity activity, String word) {
		View button = find(activity.getWindow().getDecorView(), word);
		assertNotNull(word, button);
		button.performClick();
	}

	private static View find(View view, String word) {
		if (view instanceof Button && word.equals(((Button) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), word);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
