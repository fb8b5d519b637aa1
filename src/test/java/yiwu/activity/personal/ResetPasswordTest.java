/*
 * Tests the three-step password reset by phone. The test registers the phone directly with the
 * server first. It then goes from the login screen through steps one to three. It reads the code
 * from the text message the server prints, and it checks the toasts for empty or mismatched input.
 * Afterwards it logs in with the old and then the new password. An unregistered phone must stop at
 * step one.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.app.MyApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream console;

	@Before
	public void start() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
		console = System.out;
		// Output goes only to the buffer here; nothing is copied on to the console.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * peek leaves the intent queued, so the get that follows takes that same intent. The class
	 * check stops a wrong screen from being built.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void resetsAForgottenPasswordByPhoneAndCode() throws Exception {
		String phone = String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
		// Registers the phone with a plain GET and discards the reply; only the account matters.
		try (InputStream in = new URL(System.getProperty("yiwu.server") + "/mem/reg.htm?bindPhone=" + phone
				+ "&password=secret1&passwordConfirm=secret1").openStream()) {
			in.readAllBytes();
		}
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginTest.openMemberCentre()).setup().get();
		login.findViewById(R.id.passwordReSetTextView).performClick();
		PwdResetStep1 step1 = next(login, PwdResetStep1.class);
		step1.findViewById(R.id.nextButton).performClick();
		assertEquals("不能为空！", ShadowToast.getTextOfLatestToast());
		type(step1, R.id.editText1, phone);
		step1.findViewById(R.id.nextButton).performClick();
		PwdResetStep2 step2 = next(step1, PwdResetStep2.class);
		Pattern sms = Pattern.compile("SMS to " + phone + ": \\D*(\\d{6})");
		// The text message may be printed after step 2 opens, so the test waits for it.
		TestServer.waitFor(() -> sms.matcher(printed.toString()).find());
		// A fresh matcher is needed because the lambda's matchers are thrown away; find must run
		// before group, or group throws IllegalStateException.
		Matcher code = sms.matcher(printed.toString());
		code.find();

		// a wrong code leads nowhere; the right one to the new password
		type(step2, R.id.editText1, code.group(1).equals("000000") ? "111111" : "000000");
		step2.findViewById(R.id.nextButton).performClick();
		// A wrong code should start nothing, so the test waits a fixed 1.5 seconds and then
		// checks.
		long answered = System.currentTimeMillis() + 1500;
		TestServer.waitFor(() -> System.currentTimeMillis() > answered);
		assertNull(shadowOf(step2).getNextStartedActivity());
		type(step2, R.id.editText1, code.group(1));
		step2.findViewById(R.id.nextButton).performClick();
		PwdResetStep3 step3 = next(step2, PwdResetStep3.class);

		type(step3, R.id.editText2, "newpass1");
		step3.findViewById(R.id.nextButton).performClick();
		assertEquals("不能为空！", ShadowToast.getTextOfLatestToast());
		type(step3, R.id.editText3, "newpass2");
		step3.findViewById(R.id.nextButton).performClick();
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		type(step3, R.id.editText3, "newpass1");
		step3.findViewById(R.id.nextButton).performClick();
		TestServer.waitFor(step3::isFinishing);
		assertEquals("密码重置成功!", ShadowToast.getTextOfLatestToast());
		// Success finishes all three steps, not only the last one.
		assertTrue(step1.isFinishing() && step2.isFinishing());

		LoginTest.logIn(phone, "secret1");
		// The old password must now be refused.
		TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		LoginActivity again = LoginTest.logIn(phone, "newpass1");
		TestServer.waitFor(again::isFinishing);
		assertEquals(phone, MyApp.getLoginMemInfoDetail().getBindPhone());
	}

	/** An unregistered phone gets the server's message and stays on step 1. */
	@Test
	public void anUnregisteredPhoneIsToldSoAndGoesNoFurther() {
		// The 15 prefix gives 15000000000 to 15999999999, a range separate from the 13 range the
		// registering tests use.
		String phone = String.valueOf(15000000000L + System.nanoTime() % 1000000000L);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginTest.openMemberCentre()).setup().get();
		login.findViewById(R.id.passwordReSetTextView).performClick();
		PwdResetStep1 step1 = next(login, PwdResetStep1.class);
		type(step1, R.id.editText1, phone);
		step1.findViewById(R.id.nextButton).performClick();
		TestServer.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(step1).getNextStartedActivity());
	}
}
