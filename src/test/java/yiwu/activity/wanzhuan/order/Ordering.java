/*
 * Shared steps for the order tests: resetting to a logged-out visitor and passing the login that
 * an order screen starts. It also copies intents as the system delivers them and reads texts from
 * screens, detail rows and pages served by the test server.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.personal.LoginActivity;
import yiwu.activity.wanzhuan.Walk;
import yiwu.app.MyApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the order tests share: logging in where an order screen asks for it, reading texts. */
public final class Ordering {

	private Ordering() {
	}

	/** No member is logged in, nor kept on the phone from an earlier login. */
	public static void loggedOut() {
		MyApp.setLoginMemInfoDetail(null);
		MyApp.setTourist(null);
		MyApp.getInstance().setSESSIOINID(null);
		// File.delete returns false when the file is absent; that result is ignored, so the reset
		// also works on a fresh app directory.
		new java.io.File(MyApp.getAppDir(), "isloading.dat").delete();
		new java.io.File(MyApp.getAppDir(), "session/sid.dat").delete();
	}

	/**
	 * The order screen sent the visitor to LoginActivity: logs in there with a new account and
	 * gives the screen that the login goes on to.
	 */
	public static Intent logInWhenAsked(Activity from, Class<? extends Activity> next) throws Exception {
		Intent asked = Walk.started(from, LoginActivity.class);
		// The order screen must pass the next screen's simple class name as toPage, and the login
		// is then expected to start exactly that screen.
		assertEquals(next.getSimpleName(), asked.getStringExtra("toPage"));
		String email = yiwu.activity.personal.LoginTest.account("secret1");
		LoginActivity login = Walk.open(LoginActivity.class, asked);
		((EditText) login.findViewById(R.id.userEditText)).setText(email);
		((EditText) login.findViewById(R.id.pwdEditText)).setText("secret1");
		login.findViewById(R.id.loginButton).performClick();
		// The login finishes only after the server answers, so the test waits for it before
		// reading the intent it started.
		TestServer.waitFor(login::isFinishing);
		return Walk.started(login, next);
	}

	/**
	 * The intent as the system hands it to the screen it starts: a copy through a parcel, so that
	 * the two screens do not share the lists in its extras.
	 */
	public static Intent delivered(Intent intent) {
		android.os.Parcel parcel = android.os.Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// The read has to begin at the start of the parcel, where writeToParcel began writing.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of a layout's rows, as OrderLayoutUtils fills them, one line each. */
	public static String lines(android.view.ViewGroup layout) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < layout.getChildCount(); i++) {
			android.view.ViewGroup line = (android.view.ViewGroup) layout.getChildAt(i);
			for (int j = 0; j < line.getChildCount(); j++)
				s.append(((TextView) line.getChildAt(j)).getText());
			s.append('\n');
		}
		return s.toString();
	}

	/** A page of the stand-in, as the browser the app hands it to would get it. */
	public static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The billing service tells the app server that the order is paid. */
	public static void billingPaid(long orderId) throws Exception {
		get(System.getProperty("yiwu.server") + "/pay/notify.htm?orderId=" + orderId);
	}
}
