package com.example.face2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.face2.activitys.LoginActivity;
import com.example.face2.activitys.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class WelcomeTest extends AppTestCase {

	@Test
	public void withNothingSavedTheLoginScreenFollowsTheWelcomeDelay() {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("登录", title(next(welcome, LoginActivity.class)));
	}
}
