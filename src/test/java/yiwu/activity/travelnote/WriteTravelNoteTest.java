package yiwu.activity.travelnote;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.personal.LoginActivity;
import yiwu.app.MyApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.TestServer.waitFor;
import static yiwu.activity.travelnote.BrowseTravelNotesTest.rows;

@RunWith(RobolectricTestRunner.class)
public class WriteTravelNoteTest {

	@Before
	public void loggedOut() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
		MyApp.setTourist(null);
	}

	/** Without a member, writing a note leads to the login screen. */
	@Test
	public void writingWithoutLoginOpensLogin() {
		TravelActivityTwo notes = Robolectric.buildActivity(TravelActivityTwo.class).setup().get();
		notes.findViewById(R.id.mXieYouji).performClick();
		Intent login = shadowOf(notes).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(CreateTravelActivity.class.getName(), login.getStringExtra("toPage"));

		TravelActivity host = Robolectric.buildActivity(TravelActivity.class).setup().get();
		host.findViewById(R.id.mXieYouji).performClick();
		CreateTravelActivity write = Robolectric.buildActivity(CreateTravelActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		((TextView) write.findViewById(R.id.et_name)).setText("周末游");
		write.findViewById(R.id.btn_complete).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
	}
}
