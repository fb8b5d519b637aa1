/*
 * Checks the travel-note lists of TravelActivityTwo against the server's notes. rows and title
 * read the note adapter itself, and notes() reaches the screen from the launcher through tab 2 and
 * YouJiGonglve. nextPage and pull act out a scroll to the end and a pull-down gesture, and each
 * waits for the asynchronous load that follows. Other tests in this package reuse these helpers.
 */
package yiwu.activity.travelnote;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yiwu.TestServer;
import yiwu.activity.EntranceActivity;
import yiwu.activity.R;
import yiwu.activity.YouJiGonglve;
import yiwu.activity.personal.LoginActivity;
import yiwu.component.MyListView;
import yiwu.datastruct.travelnote.TravelNoteSimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.TestServer.waitFor;

@RunWith(RobolectricTestRunner.class)
public class BrowseTravelNotesTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// When a list has header or footer views, getAdapter gives a HeaderViewListAdapter whose
		// positions count them. Unwrapping it makes position 0 the first note.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static String title(ListView list, int row) {
		return ((TravelNoteSimple) rows(list).getItem(row)).getTitle();
	}

	/** The notes, opened from tab 2's notes row. */
	static TravelActivityTwo notes() {
		EntranceActivity start = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		// The tab tagged "2" is read from the TabHost, and its content intent is built into
		// YouJiGonglve here.
		TabHost.TabSpec tab = shadowOf(start.getTabHost()).getSpecByTag("2");
		YouJiGonglve youji = Robolectric.buildActivity(YouJiGonglve.class, shadowOf(tab).getContentAsIntent()).setup().get();
		ListView menu = youji.findViewById(R.id.lst_main);
		// getView binds row 0, and the click goes to the row view's own listener, not to the
		// list's item click.
		menu.getAdapter().getView(0, null, menu).performClick();
		Intent next = shadowOf(youji).getNextStartedActivity();
		assertEquals(TravelActivityTwo.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(TravelActivityTwo.class, next).setup().get();
	}

	/** Tab 2's notes row opens the notes: most read first, 20 a page, the next page at the end. */
	@Test
	public void notesRowOfTabTwoListsNotesAndPages() {
		TravelActivityTwo notes = notes();
		MyListView list = notes.findViewById(R.id.mListViewxml);
		waitFor(() -> rows(list).getCount() == 20);
		assertEquals("三日深度游", title(list, 0));
		assertEquals("义乌两日游", title(list, 1));

		nextPage(list);
		// A next page must add at least two rows to the first 20.
		assertTrue(rows(list).getCount() >= 22);

		notes.findViewById(R.id.bt_new).performClick();
		waitFor(() -> rows(list).getCount() == 20);
		View first = rows(list).getView(0, null, list);
		String newest = ((TextView) first.findViewById(R.id.createTimeTextView)).getText().toString();
		// Under bt_new each row's creation time must not be later than the one above it. The times
		// are compared as strings, so this relies on them sorting as they read.
		for (int i = 1; i < 20; i++) {
			String time = ((TextView) rows(list).getView(i, null, list).findViewById(R.id.createTimeTextView)).getText().toString();
			assertTrue(time.compareTo(newest) <= 0);
			newest = time;
		}
	}

	/** Scrolls to the end of the list and lets it stop there: the next page is added. */
	static void nextPage(ListView list) {
		// The list first has to reach its last row, and then the idle scroll state is sent to its
		// listener. That pair is what triggers loading the next page, and the method waits until
		// rows beyond 20 appear.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(list).getCount() > 20);
	}

	/**
	 * Pulling a list down reloads the first page of the list shown: the most read notes after
	 * paging, with the next page to come again; on 我的游记 the member's own notes (a new member's: none).
	 */
	@Test
	public void pullToRefreshReloadsTheListShown() throws Exception {
		// Logged out, so the first click on 我的游记 sends the screen to login.
		SignIn.loggedOut();
		TravelActivityTwo notes = Robolectric.buildActivity(TravelActivityTwo.class).setup().get();
		MyListView list = notes.findViewById(R.id.mListViewxml);
		waitFor(() -> rows(list).getCount() == 20);
		nextPage(list);
		pull(list);
		// A refresh drops the paged rows and goes back to the first 20.
		assertEquals(20, rows(list).getCount());
		assertEquals("三日深度游", title(list, 0));
		nextPage(list);

		notes.findViewById(R.id.label_2).performClick();
		waitFor(() -> shadowOf(notes).peekNextStartedActivity() != null);
		// This logs in with the intent the notes screen sent to login. The second click can then
		// show the member's own list, which is empty for a new account.
		SignIn.logIn(shadowOf(notes).getNextStartedActivity(), SignIn.account());
		notes.findViewById(R.id.label_2).performClick();
		waitFor(() -> rows(list).getCount() == 0);
		pull(list);
		assertEquals(0, rows(list).getCount());
		SignIn.loggedOut();
	}

	/** Pulls the list down from its top and lets go; returns once the refresh has ended. */
	private static void pull(MyListView list) {
		// A pull starts only from the top, so the method waits for row 0 to be visible first.
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		TextView tips = list.findViewById(R.id.head_tipsTextView);
		long t = SystemClock.uptimeMillis();
		// All events share the down time t. The finger moves from y 10 to 600, a pull of 590
		// pixels, and lifts there.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 600, 0));
		// On release the tip switches to the refreshing text at once. When the refresh ends it
		// shows the pull-down text again, which is what the wait looks for.
		assertEquals("正在刷新...", tips.getText().toString());
		waitFor(() -> "下拉刷新".equals(tips.getText().toString()));
	}

	/** "My notes" needs a member: without one the login screen opens. */
	@Test
	public void myNotesWithoutLoginOpenLogin() {
		TravelActivityTwo notes = Robolectric.buildActivity(TravelActivityTwo.class).setup().get();
		MyListView list = notes.findViewById(R.id.mListViewxml);
		waitFor(() -> rows(list).getCount() == 20);
		notes.findViewById(R.id.label_2).performClick();
		waitFor(() -> shadowOf(notes).peekNextStartedActivity() != null);
		Intent login = shadowOf(notes).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent names the screen it came from in its "toPage" extra.
		assertEquals("TravelActivityTwo", login.getStringExtra("toPage"));
	}
}
