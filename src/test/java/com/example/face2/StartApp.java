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
 * with the server stand-in at http://127.0.0.1:8080/springDemo, or -Dserver=ADDRESS.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ConnectHelper.SERVER_ADDR = System.getProperty("server", "http://127.0.0.1:8080/springDemo");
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
