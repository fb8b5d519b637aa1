/*
 * Edits every field on PersonalSettingActivity after logging in from the member centre: the text
 * fields, the sex radio button, a birthday from a DatePickerDialog, and a city picked through two
 * nested list screens whose results are handed back in order. After submit, a newly built member
 * centre must show each value as the server returns it. pick is the shared helper for the province
 * and city lists.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.app.MyApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.activity.personal.MemberCentreTest.text;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

	@Before
	public void start() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
	}

	/** Taps the list's row that shows the name, once the list has come from the server. */
	static void pick(Activity screen, String name) {
		// The adapter is null until the list arrives from the server, so pick waits for it before
		// scanning rows.
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// Every row whose CitySimple name matches is clicked, with position used as id; if none
		// matches, nothing is clicked and later checks fail.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((yiwu.datastruct.sys.CitySimple) list.getAdapter().getItem(i)).getName()))
				list.performItemClick(null, i, i);
	}

	@Test
	public void editsTheProfileAndTheMemberCentreShowsIt() throws Exception {
		PersonalActivity centre = MemberCentreTest.openOwnCentre(LoginTest.account("secret1"), "secret1");
		centre.findViewById(R.id.modifyImageView).performClick();
		PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		((EditText) settings.findViewById(R.id.et_nickname)).setText("小王");
		settings.findViewById(R.id.rb_w).performClick();
		((EditText) settings.findViewById(R.id.et_address)).setText("稠州北路1号");
		((EditText) settings.findViewById(R.id.et_postcode)).setText("322000");
		((EditText) settings.findViewById(R.id.et_signature)).setText("爱旅行");
		settings.findViewById(R.id.rel_birth).performClick();
		DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so 0 is January; the settings screen shows 1990-1-5 without
		// padding, and the centre later shows 1990-01-05.
		birth.updateDate(1990, 0, 5);
		birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> "1990-1-5".equals(text(settings, R.id.mDateDisplay)));

		// the city: a province, then one of its cities
		settings.findViewById(R.id.rl_city).performClick();
		Intent toProvinces = shadowOf(settings).getNextStartedActivity();
		SelectProvinceActivity provinces = Robolectric.buildActivity(SelectProvinceActivity.class, toProvinces).setup().get();
		pick(provinces, "浙江");
		Intent toCities = shadowOf(provinces).getNextStartedActivity();
		SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, toCities).setup().get();
		pick(cities, "金华");
		// Results go back innermost first: the city screen's result reaches the province screen,
		// and only then is the province screen's own result read and handed to settings.
		shadowOf(provinces).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		shadowOf(settings).receiveResult(toProvinces, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
		assertEquals("金华", text(settings, R.id.tv_city));

		settings.findViewById(R.id.btn_submit).performClick();
		TestServer.waitFor(settings::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		// A new centre is built from the intent openMemberCentre returns, so every value below
		// comes back from the server.
		PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class, LoginTest.openMemberCentre()).setup().get();
		TestServer.waitFor(() -> text(again, R.id.nickNameView).equals("小王"));
		// Clicking rb_w is what makes the centre show this sex.
		assertEquals("女", text(again, R.id.sexView));
		assertEquals("1990-01-05", text(again, R.id.birthdayView));
		assertEquals("金华", text(again, R.id.cityView));
		assertEquals("稠州北路1号", text(again, R.id.addressView));
		assertEquals("322000", text(again, R.id.postcodeView));
		assertEquals("爱旅行", text(again, R.id.signName));
	}
}
