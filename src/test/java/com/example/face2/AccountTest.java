package com.example.face2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import com.example.face2.activitys.GetPwdActivity;
import com.example.face2.activitys.LoginActivity;
import com.example.face2.activitys.MainActivity;
import com.example.face2.activitys.RegActivity;
import com.example.face2.activitys.RestPwdActivity;
import com.example.face2.activitys.WelcomeActivity;
import com.example.face2.utils.FileBuffUtils;
import com.example.face3.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class AccountTest extends AppTestCase {
	private static final String PHONE = "13912345678";

	private FileBuffUtils saved() {
		return FileBuffUtils.getIns(RuntimeEnvironment.getApplication());
	}

	private void logIn(LoginActivity login, String pwd) {
		type(login, R.id.name_et, PHONE);
		type(login, R.id.pwd_et, pwd);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void register() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.reg_btn).performClick();
		RegActivity reg = next(login, RegActivity.class);
		type(reg, R.id.name_et, "1391234567");
		click(reg, "获取验证码");
		assertEquals("请输入正确的手机号", getTextOfLatestToast());

		type(reg, R.id.name_et, PHONE);
		click(reg, "获取验证码");
		waitToast("验证码将会通过短信发送到您注册的手机上。");
		assertEquals(Collections.singleton(PHONE), server.codes.keySet());

		type(reg, R.id.vail_et, "0" + server.codes.get(PHONE));
		type(reg, R.id.pwd_et, "abc123");
		type(reg, R.id.pwd_et2, "abc123");
		click(reg, "注册");
		waitToast("验证码错误");
		type(reg, R.id.vail_et, server.codes.get(PHONE));
		click(reg, "注册");
		waitToast("注册成功，请登录");
		started(reg, LoginActivity.class);
		assertEquals("abc123", server.accounts.get(PHONE));
	}

	@Test
	public void askingACodeWithNoServerSaysSo() {
		server.stop();
		RegActivity reg = Robolectric.setupActivity(RegActivity.class);
		type(reg, R.id.name_et, PHONE);
		click(reg, "获取验证码");
		waitToast("连接服务器失败");
	}

	@Test
	public void logIn() {
		server.accounts.put(PHONE, "abc123");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入正确的用户名和密码", getTextOfLatestToast());

		logIn(login, "abc124");
		waitToast("用户名或密码错误");
		logIn(login, "abc123");
		started(login, MainActivity.class);
		assertEquals(PHONE, saved().load("username"));
		assertEquals("abc123", saved().load("pwd"));
		assertEquals(PHONE, MyApp.getIns().username);
	}

	@Test
	public void logInAtStartWithTheSavedAccount() {
		server.accounts.put(PHONE, "abc123");
		saved().save("username", PHONE);
		saved().save("pwd", "abc123");
		started(Robolectric.setupActivity(WelcomeActivity.class), MainActivity.class);
		assertEquals(PHONE, MyApp.getIns().username);

		saved().save("pwd", "changed");
		started(Robolectric.setupActivity(WelcomeActivity.class), LoginActivity.class);
		assertNull(saved().load("username"));

		saved().save("username", PHONE);
		saved().save("pwd", "abc123");
		server.stop();
		started(Robolectric.setupActivity(WelcomeActivity.class), LoginActivity.class);
		assertEquals("连接服务器失败", getTextOfLatestToast());
		assertEquals(PHONE, saved().load("username"));
	}

	@Test
	public void forgotPassword() {
		server.accounts.put(PHONE, "abc123");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.getPwd_tv).performClick();
		GetPwdActivity getPwd = next(login, GetPwdActivity.class);
		type(getPwd, R.id.name_et, PHONE);
		click(getPwd, "获取验证码");
		answered();
		click(getPwd, "下一步");
		assertEquals("请输入正确的验证码", getTextOfLatestToast());
		assertNull(shadowOf(getPwd).getNextStartedActivity());

		// the server, not the phone, checks the code when the new password is sent
		type(getPwd, R.id.vail_et, "0" + server.codes.get(PHONE));
		click(getPwd, "下一步");
		RestPwdActivity wrong = next(getPwd, RestPwdActivity.class);
		type(wrong, R.id.name_et, "new123");
		type(wrong, R.id.pwd_et, "new123");
		click(wrong, "确定");
		waitToast("验证码错误");
		assertEquals("abc123", server.accounts.get(PHONE));

		type(getPwd, R.id.vail_et, server.codes.get(PHONE));
		click(getPwd, "下一步");
		RestPwdActivity reset = next(getPwd, RestPwdActivity.class);
		assertEquals(PHONE, reset.getIntent().getStringExtra("phone"));
		type(reset, R.id.name_et, "new123");
		type(reset, R.id.pwd_et, "new124");
		click(reset, "确定");
		assertEquals("输入的密码有误", getTextOfLatestToast());
		type(reset, R.id.pwd_et, "new123");
		click(reset, "确定");
		waitToast("修改密码成功");

		LoginActivity again = next(reset, LoginActivity.class);
		logIn(again, "abc123");
		waitToast("用户名或密码错误");
		logIn(again, "new123");
		started(again, MainActivity.class);
	}
}
