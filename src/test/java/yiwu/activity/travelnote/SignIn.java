/*
 * Puts the app into a known member state for the travel-note tests. loggedOut clears the member,
 * the tourist and the session. account registers a fresh e-mail over HTTP at the address in the
 * "yiwu.server" system property. logIn and olderLogIn drive the two login screens with such an
 * e-mail. All accounts share PASSWORD, so an e-mail from account() is enough to log in.
 */
package yiwu.activity.travelnote;

import android.content.Intent;
import android.widget.EditText;

import java.io.InputStream;
import java.net.URL;

import org.robolectric.Robolectric;

import yiwu.activity.EntranceActivity;
import yiwu.activity.R;
import yiwu.activity.personal.LoginActivity;
import yiwu.activity.personal.LoginActivity_Two;
import yiwu.app.MyApp;
import yiwu.datastruct.Tourist;

import static yiwu.TestServer.waitFor;

/** Members for the tests: an account made on the stand-in beforehand, and the app's login screens. */
final class SignIn {

	/**
	 * The one password every account gets, used again by both login methods.
	 */
	static final String PASSWORD = "secret1";

	private SignIn() {
	}

	/** Nobody is signed in; the app's start is open (which also sets the app's folder). */
	static void loggedOut() {
		MyApp.setLoginMemInfoDetail(null);
		MyApp.setTourist(null);
		Robolectric.buildActivity(EntranceActivity.class).setup();
		// The session id is cleared after the entrance screen sets up, so any session set during
		// that setup is discarded as well.
		MyApp.getInstance().setSESSIOINID(null);
	}

	/** A new account, registered as the e-mail form registers it; gives its e-mail. */
	static String account() throws Exception {
		// nanoTime makes each e-mail unique, so repeated registrations in one run do not collide.
		String email = "n" + System.nanoTime() + "@mail.example";
		try (InputStream in = new URL(System.getProperty("yiwu.server") + "/mem/reg.htm?email=" + email
				+ "&password=" + PASSWORD + "&passwordConfirm=" + PASSWORD).openStream()) {
			// The body is read fully so the registration completes before the e-mail is returned;
			// its content is not checked.
			in.readAllBytes();
		}
		return email;
	}

	/** Logs in on the login screen the app opened (the intent); gives the screen, finished. */
	static LoginActivity logIn(Intent login, String email) {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) screen.findViewById(R.id.userEditText)).setText(email);
		((EditText) screen.findViewById(R.id.pwdEditText)).setText(PASSWORD);
		screen.findViewById(R.id.loginButton).performClick();
		// The screen finishing is the sign that the login was accepted.
		waitFor(screen::isFinishing);
		return screen;
	}

	/** A new member logged in on the older login screen, which the trip screens read. */
	static Tourist olderLogIn() throws Exception {
		String email = account();
		LoginActivity_Two screen = Robolectric.buildActivity(LoginActivity_Two.class, new Intent()).setup().get();
		((EditText) screen.findViewById(R.id.userEditText)).setText(email);
		((EditText) screen.findViewById(R.id.pwdEditText)).setText(PASSWORD);
		screen.findViewById(R.id.loginButton).performClick();
		waitFor(screen::isFinishing);
		// The member comes from MyApp, where the older login screen stored it.
		return MyApp.getTourist();
	}
}
