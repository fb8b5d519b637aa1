/*
 * Helpers that move through the app's screens for the wanzhuan tests. open builds and sets up a
 * screen; started consumes and checks the intent a screen launched; follow combines the two. row
 * scrolls a list so a row exists as a child view. home fixes a location before the home page
 * opens, category walks from the home page into a category list, and choose picks an entry in a
 * sort or filter panel.
 */
package yiwu.activity.wanzhuan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import yiwu.TestServer;
import yiwu.activity.MainPageActivity;
import yiwu.activity.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Walks the app's screens as a user does: opens a screen, taps, follows what it starts. */
public final class Walk {

	private Walk() {
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the screen through create, start and resume before it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that the activity started last, opened with the intent it was given. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		return open(screen, started(from, screen));
	}

	/** The row at the position, scrolled into view. */
	public static View row(ListView list, int position) {
		list.setSelection(position);
		// A ListView has child views only for its visible rows, so the test blocks until the
		// position is in the visible range.
		TestServer.waitFor(() -> position >= list.getFirstVisiblePosition()
				&& position <= list.getLastVisiblePosition());
		// Child index is the position minus the first visible one: with rows 3–9 visible, position
		// 5 is child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The app's home page, on a device that knows it is in the centre of Yiwu. */
	public static MainPageActivity home() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(29.3069);
		here.setLongitude(120.0760);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		return open(MainPageActivity.class, new Intent());
	}

	/** From the home page's menu, 玩转义乌 and then the category row of WanZhuanMain. */
	public static <T extends Activity> T category(int position, Class<T> screen) {
		MainPageActivity home = home();
		// Row 1 of the home menu is the 玩转义乌 entry, and the click goes to its child layout.
		row((ListView) home.findViewById(R.id.mainListView), 1)
				.findViewById(R.id.main_listview_item_child_layout).performClick();
		WanZhuanMain menu = follow(home, WanZhuanMain.class);
		row((ListView) menu.findViewById(R.id.lst_main), position).performClick();
		return follow(menu, screen);
	}

	/** Opens the sort or filter panel with its button and picks the entry with the label. */
	public static void choose(Activity list, int button, int panel, String label) {
		list.findViewById(button).performClick();
		LinearLayout groups = (LinearLayout) list.findViewById(panel);
		// Every child of the panel is cast to RadioGroup, so a panel with other children fails
		// with ClassCastException.
		for (int g = 0; g < groups.getChildCount(); g++) {
			RadioGroup group = (RadioGroup) groups.getChildAt(g);
			for (int i = 0; i < group.getChildCount(); i++) {
				View entry = group.getChildAt(i);
				// Labels are compared after trimming, and the first TextView that matches is
				// clicked.
				if (entry instanceof TextView && ((TextView) entry).getText().toString().trim().equals(label)) {
					entry.performClick();
					return;
				}
			}
		}
		// No matching entry fails the test instead of silently doing nothing.
		throw new AssertionError("no entry " + label);
	}

	/** The intent of the screen that the activity started last, which is not opened. */
	public static Intent started(Activity from, Class<? extends Activity> screen) {
		// Taking the intent removes it from the shadow's queue, so each started screen can be read
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The text of the view with the id in the row at the position. */
	public static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}
}
