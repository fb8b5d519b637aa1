/*
 * Tests the logged-in member's own centre. The test reaches it the way the app does, by following
 * the intent the login screen starts. It checks the profile fields against the member kept in
 * MyApp. It then taps each list tab and waits for that tab's empty-list tip. A second test checks
 * that a tab's reply arriving after the member returned to the profile tab does not replace the
 * profile.
 */
package yiwu.activity.personal;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.app.MyApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {

	@Before
	public void start() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
	}

	/** Logs in from the member centre and opens the member centre it leads to. */
	static PersonalActivity openOwnCentre(String email, String password) {
		LoginActivity login = LoginTest.logIn(email, password);
		TestServer.waitFor(login::isFinishing);
		// Builds the centre from the intent the login screen itself started, so it gets the same
		// extras as in the app.
		return Robolectric.buildActivity(PersonalActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	static String text(android.app.Activity screen, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView, and
		// NullPointerException if the screen has no such view.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfileAndTheMembersListsTabByTab() throws Exception {
		String email = LoginTest.account("secret1");
		PersonalActivity centre = openOwnCentre(email, "secret1");
		// The account field matching the email shows that the profile reply has arrived; the
		// checks below depend on it.
		TestServer.waitFor(() -> text(centre, R.id.accountView).equals(email));
		String nickName = MyApp.getLoginMemInfoDetail().getNickName();
		assertEquals(nickName, text(centre, R.id.userName));
		assertEquals(nickName, text(centre, R.id.nickNameView));
		assertEquals("0", text(centre, R.id.xiaoxinumTextView));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.myInformation).getVisibility());
		Screens.settle(); // the profile's requests at the start have all come back

		// The tabs and their empty tips pair up by index, so both arrays must keep the same length
		// and order.
		int[] tabs = { R.id.mytourlogButton, R.id.mytravelButton, R.id.myorderButton };
		String[] empty = { "记录精彩", "个性定制行程，轻松玩转义乌", "订单列表" };
		for (int i = 0; i < tabs.length; i++) {
			centre.findViewById(tabs[i]).performClick();
			String tip = empty[i];
			// Copies the tip into a local because the lambda cannot capture the changing loop
			// index.
			TestServer.waitFor(() -> tip.equals(text(centre, R.id.emptyTipText)));
			assertEquals(View.VISIBLE, centre.findViewById(R.id.emptyMsgView).getVisibility());
		}
		centre.findViewById(R.id.mymessageButton).performClick();
		TestServer.waitFor(() -> centre.findViewById(R.id.myInformation).getVisibility() == View.VISIBLE);
	}

	/** A tab's reply that comes after the member moved on to the profile tab leaves the profile showing. */
	@Test
	public void aLateTabReplyDoesNotTakeOverTheProfileTab() throws Exception {
		PersonalActivity centre = openOwnCentre(LoginTest.account("secret1"), "secret1");
		Screens.settle(); // the profile's requests at the start have all come back

		for (int tab : new int[] { R.id.mytravelButton, R.id.mytourlogButton }) {
			centre.findViewById(tab).performClick();
			// Switches back to the profile before the tab's reply can arrive, so the reply lands
			// late.
			centre.findViewById(R.id.mymessageButton).performClick();
			Screens.settle(); // the tab's reply has come back
			assertEquals(View.VISIBLE, centre.findViewById(R.id.myInformation).getVisibility());
			assertEquals(View.GONE, centre.findViewById(R.id.emptyMsgView).getVisibility());
			assertEquals(View.GONE, centre.findViewById(R.id.msgListview).getVisibility());
		}
	}
}
