/*
 * Opens the notes lists hosted by TravelActivity's tabs and by SquareActivityTwo, and checks that
 * each loads a first page of 20 notes. The square tab must show the most read note first, and the
 * second tab and SquareActivityTwo must agree on their first note. The hot and new buttons must
 * start SquareActivity and MyTravelActivity2. listOf builds whatever activity an intent names and
 * waits for its list.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yiwu.TestServer;
import yiwu.activity.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.TestServer.waitFor;
import static yiwu.activity.travelnote.BrowseTravelNotesTest.rows;
import static yiwu.activity.travelnote.BrowseTravelNotesTest.title;

@RunWith(RobolectricTestRunner.class)
public class OlderTravelHostTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static ListView listOf(Intent intent) {
		Class<? extends Activity> type;
		try {
			// The activity class is read from the intent's component. asSubclass rejects a class
			// that is not an Activity.
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			// A missing class fails the test as an assertion instead of a checked exception.
			throw new AssertionError(e);
		}
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		ListView list = screen.findViewById(R.id.mListViewxml);
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 20);
		return list;
	}

	/** TravelActivity's two tabs (the square and the second notes list) and SquareActivityTwo show the notes. */
	@Test
	public void squareTabsAndSquareTwoListTheNotes() {
		TravelActivity host = Robolectric.buildActivity(TravelActivity.class).setup().get();
		ListView square = listOf(shadowOf(shadowOf(host.getTabHost()).getSpecByTag("0")).getContentAsIntent());
		assertEquals("三日深度游", title(square, 0));

		host.findViewById(R.id.label_2_t).performClick();
		// label_2_t must switch the host to tab index 1.
		assertEquals(1, host.getTabHost().getCurrentTab());
		ListView second = listOf(shadowOf(shadowOf(host.getTabHost()).getSpecByTag("1")).getContentAsIntent());
		ListView squareTwo = listOf(new Intent(host, SquareActivityTwo.class));
		assertEquals(title(second, 0), title(squareTwo, 0));

		host.findViewById(R.id.bt_hot).performClick();
		assertEquals(SquareActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		host.findViewById(R.id.bt_new).performClick();
		assertEquals(MyTravelActivity2.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
