/*
 * Changes a member's password by going from the member centre to settings and then to the
 * change-password screen. Local checks for an empty old password, a mismatched confirmation and a
 * too-short new password toast at once. A wrong old password is refused only after the server
 * replies. After a successful change, only the new password logs in. change fills the three fields
 * and submits.
 */
package yiwu.activity.personal;

import android.widget.EditText;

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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	/**
	 * Runs before each test so it starts with no member in memory.
	 */
	@Before
	public void start() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
	}

	private static void change(ChangePwdActivity screen, String old, String password, String again) {
		((EditText) screen.findViewById(R.id.et_original)).setText(old);
		((EditText) screen.findViewById(R.id.et_newpwd)).setText(password);
		((EditText) screen.findViewById(R.id.et_confirm)).setText(again);
		screen.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void changesThePasswordWhenTheOldOneIsRight() throws Exception {
		String email = LoginTest.account("secret1");
		PersonalActivity centre = MemberCentreTest.openOwnCentre(email, "secret1");
		centre.findViewById(R.id.modifyImageView).performClick();
		PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.rl_chpwd).performClick();
		ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals(email, MemberCentreTest.text(screen, R.id.tv_current));

		// These three checks are asserted without waiting, so they toast before any request;
		// "new1" has 4 characters, fewer than the 6 required.
		change(screen, "", "newpass1", "newpass1");
		assertEquals("请输入原始密码！", ShadowToast.getTextOfLatestToast());
		change(screen, "secret1", "newpass1", "newpass2");
		assertEquals("新密码和确认密码不一致！", ShadowToast.getTextOfLatestToast());
		change(screen, "secret1", "new1", "new1");
		assertEquals("密码至少6位数！", ShadowToast.getTextOfLatestToast());
		change(screen, "secret9", "newpass1", "newpass1");
		// A wrong old password is known only from the server's reply, so the test waits for the
		// toast, and the screen stays open.
		TestServer.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		change(screen, "secret1", "newpass1", "newpass1");
		// The screen finishes itself only after the server accepts the change.
		TestServer.waitFor(screen::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		MyApp.setLoginMemInfoDetail(null);
		// logIn builds LoginActivity itself whatever screen openMemberCentre names, so the old
		// password really goes to the server and is refused.
		LoginTest.logIn(email, "secret1");
		TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		LoginActivity login = LoginTest.logIn(email, "newpass1");
		TestServer.waitFor(login::isFinishing);
	}
}
