/*
 * Edits a member's profile on PersonalModify after logging in through the older LoginActivity_Two,
 * which fills MyApp's tourist. The nickname dialog refuses an unchanged name or a one-character
 * name locally, and the server accepts any other. The region goes through CityChoiceActivity's
 * spinners, and the test hands the result back by hand. Assertions read both the screen and
 * MyApp.getTourist(), and the second test checks that fields not edited survive each update.
 */
package yiwu.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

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
import static org.robolectric.Shadows.shadowOf;
import static yiwu.activity.personal.MemberCentreTest.text;

@RunWith(RobolectricTestRunner.class)
public class EditOlderProfileTest {

	/**
	 * Clears both member records, so each test starts with no one logged in on either login path.
	 */
	@Before
	public void start() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
		MyApp.setTourist(null);
	}

	/** Logs in on the older screen, as a member's page starts it for a visitor; gives the screen. */
	static LoginActivity_Two logInOnTheOlderScreen(String email, String password) {
		// Only the launcher's setup is needed; the instance is not kept.
		Robolectric.buildActivity(EntranceActivity.class).setup();
		return logInOnTheOlderScreen(new Intent(), email, password);
	}

	/** Logs in on the older screen that a screen started with the intent; gives the screen. */
	public static LoginActivity_Two logInOnTheOlderScreen(Intent intent, String email, String password) {
		LoginActivity_Two login = Robolectric.buildActivity(LoginActivity_Two.class, intent).setup().get();
		((EditText) login.findViewById(R.id.userEditText)).setText(email);
		((EditText) login.findViewById(R.id.pwdEditText)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		// The screen finishes only after a successful login, so callers get a logged-in tourist
		// back.
		TestServer.waitFor(login::isFinishing);
		return login;
	}

	private static void rename(Dialog dialog, String name) {
		((EditText) dialog.findViewById(R.id.qiandao_content)).setText(name);
		dialog.findViewById(R.id.qiandao_submit_button).performClick();
	}

	@Test
	public void changesTheNicknameAndRegionAndTheMemberCentreShowsThem() throws Exception {
		String email = LoginTest.account("secret1");
		logInOnTheOlderScreen(email, "secret1");
		String name = MyApp.getTourist().getUsername();
		PersonalModify modify = Robolectric.buildActivity(PersonalModify.class).setup().get();
		assertEquals(name, text(modify, R.id.nickName_TV));

		modify.findViewById(R.id.nickNameLinearLayout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(name, ((EditText) dialog.findViewById(R.id.qiandao_content)).getText().toString());
		// The same dialog is used for all three tries; a refused name leaves it open for the next
		// one.
		rename(dialog, name);
		// The same-name and too-short refusals toast at once from string resources, with no wait
		// on the server; "王" is one character.
		assertEquals(modify.getString(R.string.alert_nickname_same), ShadowToast.getTextOfLatestToast());
		rename(dialog, "王");
		assertEquals(modify.getString(R.string.alert_nickname_short), ShadowToast.getTextOfLatestToast());
		rename(dialog, "老王");
		TestServer.waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("老王", text(modify, R.id.nickName_TV));

		// the region: a province, one of its cities and a county
		modify.findViewById(R.id.cityLinearLayout).performClick();
		Intent toChoice = shadowOf(modify).getNextStartedActivity();
		CityChoiceActivity choice = Robolectric.buildActivity(CityChoiceActivity.class, toChoice).setup().get();
		Spinner city = (Spinner) choice.findViewById(R.id.city_spinner);
		Spinner county = (Spinner) choice.findViewById(R.id.county_spinner);
		// The county spinner shows 西湖区 only after the server's lists arrive, so this wait keeps
		// setSelection from acting on empty spinners.
		TestServer.waitFor(() -> "西湖区".equals(county.getSelectedItem()));
		city.setSelection(1);
		// Picking the second city reloads its counties; the wait ends when 义乌 is selected.
		TestServer.waitFor(() -> "义乌".equals(county.getSelectedItem()));
		choice.findViewById(R.id.btn_complete).performClick();
		// Robolectric does not carry an activity result back by itself, so the chooser's code and
		// intent are handed to PersonalModify here.
		shadowOf(modify).receiveResult(toChoice, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		// city_TV shows the province and city, while the tourist's hometown holds the county name.
		TestServer.waitFor(() -> "浙江 金华".equals(text(modify, R.id.city_TV)));
		assertEquals("义乌", MyApp.getTourist().getHomeTownName());

		PersonalActivity centre = MemberCentreTest.openOwnCentre(email, "secret1");
		TestServer.waitFor(() -> "老王".equals(text(centre, R.id.nickNameView)));
		// The member centre shows the city, not the county.
		assertEquals("金华", text(centre, R.id.cityView));
	}

	/** A new nickname leaves the stored signature; a new phone is stored as the tel, not as the third-party binding. */
	@Test
	public void changesTheNicknameAndPhoneAndKeepsTheSignatureAndBinding() throws Exception {
		logInOnTheOlderScreen(LoginTest.account("secret1"), "secret1");
		String signature = MyApp.getTourist().getSignature();
		String thirdbind = MyApp.getTourist().getThirdbind();
		PersonalModify modify = Robolectric.buildActivity(PersonalModify.class).setup().get();

		modify.findViewById(R.id.nickNameLinearLayout).performClick();
		rename(ShadowDialog.getLatestDialog(), "老张");
		TestServer.waitFor(() -> "老张".equals(text(modify, R.id.nickName_TV)));
		assertEquals("老张", MyApp.getTourist().getUsername());
		assertEquals(signature, MyApp.getTourist().getSignature());

		// Gives an 11-digit number starting with 13 that differs on each run, so the update is a
		// real change; for example, 123456789 added to 13000000000 gives 13123456789.
		String phone = String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
		modify.findViewById(R.id.telLinearLayout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.telephoneEditText)).setText(phone);
		dialog.findViewById(R.id.tel_submit_button).performClick();
		TestServer.waitFor(() -> phone.equals(text(modify, R.id.tel_TV)));
		assertEquals(phone, MyApp.getTourist().getTel());
		// The phone goes to the tel field only, and the third-party binding read before the edit
		// must come back unchanged.
		assertEquals(thirdbind, MyApp.getTourist().getThirdbind());
	}
}
