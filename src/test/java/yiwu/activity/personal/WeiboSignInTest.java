/*
 * Tests sign-in with a microblog account: the login screen's Sina and QQ buttons,
 * LoginBindActivity joining such an account to a member or creating one, and the older bind flow
 * in WeIboDemo's browser. WeiboSignIn.signInNextAs sets the account the next sign-in answers as.
 * signIn runs one sign-in and returns the intent the login screen started, and bind fills and
 * submits the bind form. Once an account is bound, signing in with it again leads straight to
 * PersonalActivity.
 */
package yiwu.activity.personal;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.weibo.WeiboSignIn;
import yiwu.Recorder;
import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.WeIboDemo;
import yiwu.activity.share.ConfigUtil;
import yiwu.app.MyApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeiboSignInTest {

	@Before
	public void start() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
		MyApp.setTourist(null);
	}

	private static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class, LoginTest.openMemberCentre()).setup().get();
	}

	/** Signs in with the weibo's button on the login screen; gives the screen it went on to. */
	private static Intent signIn(int button) {
		// Clears the member so the member centre opens the login screen rather than the personal
		// page.
		MyApp.setLoginMemInfoDetail(null);
		LoginActivity login = loginScreen();
		login.findViewById(button).performClick();
		TestServer.waitFor(login::isFinishing);
		return shadowOf(login).getNextStartedActivity();
	}

	private static void bind(LoginBindActivity screen, String user, String password) {
		((EditText) screen.findViewById(R.id.eidt_user)).setText(user);
		((EditText) screen.findViewById(R.id.eidt_pwd)).setText(password);
		screen.findViewById(R.id.bindButton).performClick();
	}

	@Test
	public void bindsASinaAccountToAMemberWhoThenSignsInWithIt() throws Exception {
		String email = LoginTest.account("secret1");
		LoginActivity login = loginScreen();
		login.findViewById(R.id.sinaImageView).performClick();
		// With no sign-in queued, running the main looper shows the click starts nothing and
		// leaves the screen open.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		WeiboSignIn.signInNextAs("sina", "s" + System.nanoTime());
		LoginBindActivity screen = Robolectric.buildActivity(LoginBindActivity.class, signIn(R.id.sinaImageView))
				.setup().get();
		// An empty password is refused locally, so the toast is checked at once.
		bind(screen, email, "");
		assertEquals("账号或密码不能为空！", ShadowToast.getTextOfLatestToast());
		bind(screen, email, "secret2");
		TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		bind(screen, email, "secret1");
		TestServer.waitFor(screen::isFinishing);
		assertEquals(email, MyApp.getLoginMemInfoDetail().getEmail());

		// signed in at Sina still: the bound account logs straight in
		assertEquals(PersonalActivity.class.getName(), signIn(R.id.sinaImageView).getComponent().getClassName());
		assertEquals(email, MyApp.getLoginMemInfoDetail().getEmail());
	}

	@Test
	public void bindingSendsThePasswordInTheBodyNotInTheAddress() throws Exception {
		WeiboSignIn.signInNextAs("sina", "s" + System.nanoTime());
		LoginBindActivity screen = Robolectric.buildActivity(LoginBindActivity.class, signIn(R.id.sinaImageView))
				.setup().get();
		// The Recorder opens only after the bind screen is set up, so it receives just the bind
		// request.
		try (Recorder server = new Recorder()) {
			bind(screen, "m1@mail.example", "secret1");
			TestServer.waitFor(() -> server.address("/weibo/bind_exist.htm") != null);
			assertFalse(server.address("/weibo/bind_exist.htm").contains("secret1"));
			assertTrue(server.body("/weibo/bind_exist.htm").contains("password=secret1"));
		}
	}

	@Test
	public void createsAMemberForANewQqAccount() {
		String openId = "q" + System.nanoTime();
		WeiboSignIn.signInNextAs("qq_weibo", openId);
		LoginBindActivity screen = Robolectric.buildActivity(LoginBindActivity.class, signIn(R.id.qqImageView))
				.setup().get();
		// radio2 selects making a new member rather than joining an existing one, so no user or
		// password is typed.
		screen.findViewById(R.id.radio2).performClick();
		screen.findViewById(R.id.bindButton).performClick();
		TestServer.waitFor(screen::isFinishing);
		// The new member's login ID is the open ID with "qq_" in front.
		assertEquals("qq_" + openId, MyApp.getLoginMemInfoDetail().getLoginId());
	}

	/** The bind screen as the check-in screen opens it for Sina; gives its browser, on the sign-in page. */
	private static WebView bindScreen() {
		// Sina's data and the current microblog are set before WeIboDemo is built, as the check-in
		// screen does; the assertion below confirms the browser loaded the authorize page.
		ConfigUtil.getInstance().initSinaData();
		ConfigUtil.getInstance().setCurWeibo("sina");
		WebView browser = (WebView) Robolectric.buildActivity(WeIboDemo.class).setup().get().findViewById(R.id.browser);
		assertTrue(shadowOf(browser).getLastLoadedUrl().startsWith("https://api.weibo.com/oauth2/authorize?"));
		return browser;
	}

	@Test
	public void bindsSinaToTheOlderLoginOnTheBindScreen() throws Exception {
		String email = LoginTest.account("secret1");
		// The binding here joins the Sina account to a member logged in on the older screen.
		EditOlderProfileTest.logInOnTheOlderScreen(email, "secret1");

		// nobody signs in at the page: the screen closes without a result
		WebView browser = bindScreen();
		// onPageStarted is fired by hand with the page WeiboSignIn.page derives from the loaded
		// address; with no sign-in queued the screen finishes with result 0.
		shadowOf(browser).getWebViewClient().onPageStarted(browser, WeiboSignIn.page(shadowOf(browser).getLastLoadedUrl()), null);
		WeIboDemo screen = (WeIboDemo) browser.getContext();
		assertTrue(screen.isFinishing());
		assertEquals(0, shadowOf(screen).getResultCode());

		String uid = "w" + System.nanoTime();
		WeiboSignIn.signInNextAs("sina", uid);
		WebView again = bindScreen();
		shadowOf(again).getWebViewClient().onPageStarted(again, WeiboSignIn.page(shadowOf(again).getLastLoadedUrl()), null);
		WeIboDemo bound = (WeIboDemo) again.getContext();
		TestServer.waitFor(bound::isFinishing);
		// A successful bind finishes with WeIboDemo.resultCode as its result.
		assertEquals(WeIboDemo.resultCode, shadowOf(bound).getResultCode());

		WeiboSignIn.signInNextAs("sina", uid);
		// Signing in as the same uid now lands on the personal page as the member bound above.
		assertEquals(PersonalActivity.class.getName(), signIn(R.id.sinaImageView).getComponent().getClassName());
		assertEquals(email, MyApp.getLoginMemInfoDetail().getEmail());
	}
}
