/*
 * Tests registration by e-mail on LoginActivity, by phone through RegisterStep1 and RegisterStep2,
 * and on the older LoginActivity_Two. Each success is followed by a duplicate or empty-field case.
 * The phone path needs the six-digit code the server prints, so start swaps System.out for a
 * stream that keeps each println in printed while still echoing it, and restore puts the console
 * back after each test. E-mails and phone numbers carry System.nanoTime, so repeated runs stay
 * unique.
 */
package yiwu.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.EntranceActivity;
import yiwu.activity.R;
import yiwu.app.MyApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * JUnit makes a new instance for each test, so this buffer starts empty every time.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream console;

	@Before
	public void start() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
		MyApp.setTourist(null);
		console = System.out;
		// Only println(String) is echoed to the real console; every other write through this
		// stream lands in printed alone.
		System.setOut(new PrintStream(printed, true) {
			@Override
			public void println(String line) {
				super.println(line);
				console.println(line);
			}
		});
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static LoginActivity registerByEmail(String email, String password, String again) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginTest.openMemberCentre()).setup().get();
		// regButton switches the login screen to its registration form before the three fields are
		// filled.
		login.findViewById(R.id.regButton).performClick();
		type(login, R.id.userEditText_reg, email);
		type(login, R.id.pwdEditText_reg, password);
		type(login, R.id.pwdEditTextTwo_reg, again);
		login.findViewById(R.id.regButton_reg).performClick();
		return login;
	}

	@Test
	public void registersByEmailOnTheLoginScreen() {
		String email = "r" + System.nanoTime() + "@mail.example";
		LoginActivity login = registerByEmail(email, "secret1", "secret1");
		TestServer.waitFor(login::isFinishing);
		assertEquals(email, MyApp.getLoginMemInfoDetail().getEmail());
		assertEquals(PersonalActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		login = registerByEmail(email, "secret2", "secret2");
		// the register screen's own dialog, shown by the tap; the start's update check may show one later
		Dialog progress = ShadowDialog.getLatestDialog();
		TestServer.waitFor(() -> "该邮箱已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		// An empty e-mail is refused locally, so the toast is checked without waiting.
		login = registerByEmail("", "secret2", "secret2");
		assertEquals("不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	private RegisterStep2 askCode(String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginTest.openMemberCentre()).setup().get();
		login.findViewById(R.id.regButton).performClick();
		login.findViewById(R.id.phone).performClick();
		RegisterStep1 step1 = Robolectric.buildActivity(RegisterStep1.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		type(step1, R.id.editText1, phone);
		// The loop body is empty: each getNextStartedActivity call removes one intent started
		// during setup, so the intent read after the tap is the next step's.
		while (shadowOf(step1).getNextStartedActivity() != null)
			;
		// Clearing old toasts lets the wait below tell a fresh refusal from an earlier one.
		ShadowToast.reset();
		step1.findViewById(R.id.nextButton).performClick();
		// Either a started step or a toast ends the wait. peek leaves the intent in place for the
		// get that follows; a refusal leaves none, and askCode then returns null.
		TestServer.waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null
				|| ShadowToast.getTextOfLatestToast() != null);
		Intent next = shadowOf(step1).getNextStartedActivity();
		return next == null ? null : Robolectric.buildActivity(RegisterStep2.class, next).setup().get();
	}

	/** The registration code that the server stand-in printed for the phone. */
	private String sentCode(String phone) {
		// \D* skips any non-digits after the colon and \d{6} captures exactly six digits; find
		// fails the test when nothing was printed for this phone.
		Matcher sms = Pattern.compile("SMS to " + phone + ": \\D*(\\d{6})").matcher(printed.toString());
		assertTrue(sms.find());
		return sms.group(1);
	}

	@Test
	public void registersByPhoneWithTheCodeTheServerSends() {
		// 13000000000 plus a remainder below 1000000000 gives an eleven-digit number between
		// 13000000000 and 13999999999.
		String phone = String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
		RegisterStep2 step2 = askCode(phone);
		String code = sentCode(phone);

		// Always differs from the sent code: if that code is 000000, 111111 is typed instead.
		type(step2, R.id.editText1, code.equals("000000") ? "111111" : "000000");
		type(step2, R.id.editText2, "secret1");
		type(step2, R.id.editText3, "secret1");
		step2.findViewById(R.id.nextButton).performClick();
		// A refused code raises no event to wait for, so the test waits 1.5 seconds and then
		// checks that nothing moved on.
		long answered = System.currentTimeMillis() + 1500;
		TestServer.waitFor(() -> System.currentTimeMillis() > answered);
		assertFalse(step2.isFinishing());
		assertNull(MyApp.getLoginMemInfoDetail());
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		type(step2, R.id.editText1, code);
		// With the correct code, an empty repeat-password field is refused locally, before any
		// request.
		type(step2, R.id.editText3, "");
		step2.findViewById(R.id.nextButton).performClick();
		assertEquals("不能为空！", ShadowToast.getTextOfLatestToast());

		type(step2, R.id.editText3, "secret1");
		step2.findViewById(R.id.nextButton).performClick();
		TestServer.waitFor(() -> MyApp.getLoginMemInfoDetail() != null);
		assertTrue(step2.isFinishing());
		assertEquals(phone, MyApp.getLoginMemInfoDetail().getBindPhone());

		// A second request for the same phone is refused at step one, so askCode returns null and
		// the toast tells why.
		assertNull(askCode(phone));
		assertEquals("该手机号已被注册", ShadowToast.getTextOfLatestToast());
	}

	/** A password with # and & arrives whole: the member logs in with it. */
	@Test
	public void aPasswordWithSignsArrivesWhole() {
		String phone = String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
		RegisterStep2 step2 = askCode(phone);
		type(step2, R.id.editText1, sentCode(phone));
		type(step2, R.id.editText2, "pass#1&2");
		type(step2, R.id.editText3, "pass#1&2");
		step2.findViewById(R.id.nextButton).performClick();
		TestServer.waitFor(() -> MyApp.getLoginMemInfoDetail() != null);
		MyApp.setLoginMemInfoDetail(null);
		// The phone number serves as the login name; the login succeeds only if # and & were kept
		// in the password on registration.
		LoginActivity login = LoginTest.logIn(phone, "pass#1&2");
		TestServer.waitFor(login::isFinishing);
	}

	@Test
	public void registersOnTheOlderScreen() {
		Robolectric.buildActivity(EntranceActivity.class).setup();
		LoginActivity_Two screen = Robolectric.buildActivity(LoginActivity_Two.class, new Intent()).setup().get();
		String email = "o" + System.nanoTime() + "@mail.example";
		// The nickname is derived from the e-mail's hash, so it is as unique as the e-mail and can
		// be reused below to hit the duplicate-name check.
		register(screen, "旅人" + email.hashCode(), email, "secret1");
		// The ignore link exists only after a successful registration, so its appearance marks the
		// reply.
		TestServer.waitFor(() -> screen.findViewById(R.id.textViewignore) != null);
		assertEquals(email, MyApp.getTourist().getMemEmail());
		screen.findViewById(R.id.textViewignore).performClick();
		assertTrue(screen.isFinishing());

		LoginActivity_Two again = Robolectric.buildActivity(LoginActivity_Two.class, new Intent()).setup().get();
		// Same nickname with a new e-mail hits the duplicate-name check; the next call, with an
		// empty name and the taken e-mail, hits the duplicate-e-mail check.
		register(again, "旅人" + email.hashCode(), "x" + email, "secret1");
		TestServer.waitFor(() -> again.getString(R.string.register_username_same).equals(ShadowToast.getTextOfLatestToast()));
		register(again, "", email, "secret1");
		TestServer.waitFor(() -> again.getString(R.string.register_email_same).equals(ShadowToast.getTextOfLatestToast()));
	}

	static void register(LoginActivity_Two screen, String nickName, String email, String password) {
		// When the form is not yet shown, the first click on registerButton opens it; the same
		// button then submits.
		if (screen.findViewById(R.id.emailEditText) == null)
			screen.findViewById(R.id.registerButton).performClick();
		type(screen, R.id.regUserEditText, nickName);
		type(screen, R.id.emailEditText, email);
		type(screen, R.id.regPwdEditText, password);
		type(screen, R.id.regRepeatPwdEditText, password);
		shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.emailEditText));
		screen.findViewById(R.id.registerButton).performClick();
	}
}
