package com.example.face2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.face2.activitys.WelcomeActivity;
import com.example.face2.utils.ConnectHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as its launcher does, in Robolectric: mvn -B test -Dtest=StartApp
 * (add -Dserver=http://127.0.0.1:PORT/springDemo to use a running server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (System.getProperty("server") != null) {
			ConnectHelper.SERVER_ADDR = System.getProperty("server");
		}
		Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppTestCase.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Activity front = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		System.out.println("screen: " + front.getClass().getSimpleName() + ", title: "
				+ AppTestCase.title(front));
	}
}
