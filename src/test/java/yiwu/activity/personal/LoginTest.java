/*
 * Checks member login on LoginActivity and on the older LoginActivity_Two against TestServer. It
 * also provides the helpers openMemberCentre, account and logIn, which the other personal tests
 * reuse. Before each test the member and the tourist are cleared, since MyApp holds them
 * statically and an earlier test may have set them. Accounts are made by a direct GET to
 * /mem/reg.htm with a unique e-mail and then used through the screens. Recorder briefly repoints
 * yiwu.server to see where the password is sent.
 */
package yiwu.activity.personal;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yiwu.Recorder;
import yiwu.TestServer;
import yiwu.activity.EntranceActivity;
import yiwu.activity.MoreActivity;
import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void start() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
		MyApp.setTourist(null);
	}

	/** The launcher, its More tab, and a click on 个人中心: the screen that opens. */
	public static Intent openMemberCentre() {
		Robolectric.buildActivity(EntranceActivity.class).setup();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		ListView list = (ListView) more.findViewById(R.id.lst_main);
		// getView builds the first row, the member centre, so its click can fire without a layout
		// pass. The screen it starts is LoginActivity when nobody is logged in and
		// PersonalActivity when a member is known, as the first test shows.
		list.getAdapter().getView(0, null, list).performClick();
		return shadowOf(more).getNextStartedActivity();
	}

	/** An account made on the stand-in beforehand, as the e-mail form makes it. */
	public static String account(String password) throws Exception {
		// System.nanoTime makes each address unique, so repeated runs against the same server
		// never hit an e-mail that is already registered.
		String email = "m" + System.nanoTime() + "@mail.example";
		try (InputStream in = new URL(System.getProperty("yiwu.server") + "/mem/reg.htm?email=" + email
				+ "&password=" + password + "&passwordConfirm=" + password).openStream()) {
			// The reply is read to the end so the registration has finished before the e-mail is
			// handed back; its content is not checked.
			in.readAllBytes();
		}
		return email;
	}

	/** Logs in from the member centre with LoginActivity; gives the screen. */
	public static LoginActivity logIn(String email, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, openMemberCentre()).setup().get();
		((EditText) login.findViewById(R.id.userEditText)).setText(email);
		((EditText) login.findViewById(R.id.pwdEditText)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		return login;
	}

	@Test
	public void logsInFromTheMemberCentreAndStaysLoggedIn() throws Exception {
		String email = account("secret1");
		LoginActivity login = logIn(email, "secret1");
		// The login is asynchronous; the screen finishing is what marks it as done.
		TestServer.waitFor(login::isFinishing);

		assertEquals(email, MyApp.getLoginMemInfoDetail().getLoginId());
		String sid = MyApp.getInstance().getSESSIOINID();
		assertEquals(sid, MyUtil.readStoredSession());
		assertTrue(new File(MyApp.getAppDir(), "isloading.dat").exists());
		assertEquals(PersonalActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// as after a restart: the member and the session come back from isloading.dat and sid.dat
		MyApp.setLoginMemInfoDetail(null);
		MyApp.getInstance().setSESSIOINID(null);
		assertEquals(PersonalActivity.class.getName(), openMemberCentre().getComponent().getClassName());
		assertEquals(email, MyApp.getLoginMemInfoDetail().getLoginId());
		assertEquals(sid, MyApp.getInstance().getSESSIOINID());
	}

	@Test
	public void refusesAWrongPasswordAnUnknownAccountAndAnEmptyField() throws Exception {
		String email = account("secret1");
		LoginActivity login = logIn(email, "secret2");
		// Each refusal arrives asynchronously and shows only as its toast text, so the test waits
		// on the text.
		TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		login = logIn("nobody@mail.example", "secret1");
		TestServer.waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// An empty password is refused before any request is sent, so the toast is checked at once
		// without waiting.
		login = logIn(email, "");
		assertEquals("不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals(null, MyApp.getLoginMemInfoDetail());
	}

	@Test
	public void sendsThePasswordInTheBodyNotInTheAddress() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, openMemberCentre()).setup().get();
		((EditText) login.findViewById(R.id.userEditText)).setText("m1@mail.example");
		((EditText) login.findViewById(R.id.pwdEditText)).setText("secret1");
		// try-with-resources restores yiwu.server on exit, so later requests go back to the usual
		// server.
		try (Recorder server = new Recorder()) {
			login.findViewById(R.id.loginButton).performClick();
			TestServer.waitFor(() -> server.address("/mem/login.htm") != null);
			// The recorded address includes the query string, so this proves the password is not
			// in the URL.
			assertFalse(server.address("/mem/login.htm").contains("secret1"));
			assertTrue(server.body("/mem/login.htm").contains("password=secret1"));
		}
	}

	@Test
	public void logsInOnTheOlderScreenWithTheSameAccount() throws Exception {
		String email = account("secret1");
		Robolectric.buildActivity(EntranceActivity.class).setup();
		// as a member's page starts it for a visitor
		LoginActivity_Two login = Robolectric.buildActivity(LoginActivity_Two.class, new Intent()).setup().get();
		EditText user = (EditText) login.findViewById(R.id.userEditText);
		EditText pwd = (EditText) login.findViewById(R.id.pwdEditText);
		user.setText(email);
		pwd.setText("wrong1");
		login.findViewById(R.id.loginButton).performClick();
		TestServer.waitFor(() -> login.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password leaves no tourist set.
		assertEquals(null, MyApp.getTourist());

		pwd.setText("secret1");
		login.findViewById(R.id.loginButton).performClick();
		TestServer.waitFor(login::isFinishing);
		assertNotNull(MyApp.getTourist());
		assertEquals(email, MyApp.getTourist().getMemEmail());
		// A non-empty isloading.dat shows the tourist was written to storage.
		assertTrue(Files.size(new File(MyApp.getAppDir(), "isloading.dat").toPath()) > 0);
	}
}
