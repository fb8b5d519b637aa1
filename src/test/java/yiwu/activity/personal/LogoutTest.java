/*
 * Checks that logging out from the settings screen ends the session on both the device and the
 * server. The test logs in through the login screen and notes the session id. It then taps the
 * settings screen's button and checks several things: the toast, the jump to the entrance screen,
 * the cleared member and session state, the removed files, and that the member centre now routes
 * to login. Finally it replays the old session id against the server.
 */
package yiwu.activity.personal;

import android.widget.EditText;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
public class LogoutTest {

	@Before
	public void start() {
		TestServer.start();
		// The logged-in member lives in static state on MyApp, so each test clears it first;
		// otherwise a member from an earlier test would leak in.
		MyApp.setLoginMemInfoDetail(null);
	}

	@Test
	public void logsOutOnTheSettingsScreen() throws Exception {
		String email = LoginTest.account("secret1");
		LoginActivity login = LoginTest.logIn(email, "secret1");
		TestServer.waitFor(login::isFinishing);
		String sid = MyApp.getInstance().getSESSIOINID();
		// Drains every activity the login started, so the next getNextStartedActivity call on this
		// shadow sees only what later steps start.
		while (shadowOf(login).getNextStartedActivity() != null)
			;

		PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
		assertEquals(email, ((EditText) settings.findViewById(R.id.et_account)).getText().toString());
		settings.findViewById(R.id.btn_complete).performClick();
		TestServer.waitFor(settings::isFinishing);

		assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(EntranceActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertNull(MyApp.getLoginMemInfoDetail());
		assertEquals("", MyApp.getInstance().getSESSIOINID());
		assertFalse(new File(MyApp.getAppDir(), "isloading.dat").exists());
		assertFalse(new File(MyApp.getAppDir(), "session/sid.dat").exists());
		// With nobody logged in, the intent for the member centre leads to the login screen.
		assertEquals(LoginActivity.class.getName(), LoginTest.openMemberCentre().getComponent().getClassName());

		// the server has ended the session too
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("yiwu.server") + "/mem/self_info.htm")
				.openConnection();
		// Reuses the id taken before logout, so the reply shows that session's state on the server
		// rather than a new one.
		conn.setRequestProperty("Cookie", "JSESSIONID=" + sid);
		try (InputStream in = conn.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"returnType\":\"0\""));
		}
	}
}
