/*
 * Helpers shared by the yiwu tests for moving through the app's screens. They fetch a tab's intent
 * from EntranceActivity, build the screen an intent names, and take the intent a tap started and
 * check its target. They also reach list rows or panel entries to tap or read them. Every helper
 * that waits goes through TestServer.waitFor, so it runs the main looper as it waits and fails
 * after ten seconds. texts and centreOf read what a screen shows, and locate sets the position the
 * location service reports.
 */
package yiwu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.EntranceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the app's screens as a user does: opens the screen an intent names, follows the intent a
 * tap started, and reads and taps the rows of a list.
 */
public final class Screens {

	private Screens() {
	}

	/** The content of EntranceActivity's tab (0 home page, 5 more): what the launcher shows. */
	public static Intent tab(int index) {
		// A whole EntranceActivity is built just to read its tab host. Tabs are looked up by their
		// index as a string, so tag 0 is the first tab.
		EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		return shadowOf(shadowOf(entrance.getTabHost()).getSpecByTag(String.valueOf(index))).getContentAsIntent();
	}

	/** The device's position as its location service reports it (the home page reads it). */
	public static void locate(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Setting the time to now gives the location a current timestamp instead of 0.
		location.setTime(System.currentTimeMillis());
		// The location is stored as the GPS provider's last known position, so only code that
		// reads the last known location sees it.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Lets the app's background work and the main looper run for two seconds. */
	public static void settle() {
		// The condition stays false until two seconds of wall time pass, so the looper is idled
		// throughout. Two seconds is under waitFor's ten-second limit, so this never fails.
		long end = System.currentTimeMillis() + 2000;
		TestServer.waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The screen the intent names, created, started and shown. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent the screen starts next (waited for), which must be for the given screen. */
	public static Intent started(Activity from, Class<? extends Activity> type) {
		// peek leaves the intent queued, and getNextStartedActivity then takes it off the queue,
		// so a later call sees the intent after it.
		TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		// Comparing class names checks the explicit target. An intent with no component, such as a
		// view action, makes getComponent return null, and this line then throws a
		// NullPointerException.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen that the last tap on from started, which must be of the given type. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return open(type, started(from, type));
	}

	/** The shown row of the list at the adapter position (the list scrolled to it first). */
	public static View row(ListView list, int position) {
		// setSelection does not lay the rows out at once, so the visible range is polled. The
		// child index is the position less the first visible one: position 5 with rows 3 to 8
		// shown gives child 2.
		list.setSelection(position);
		TestServer.waitFor(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the entry with the label in a sort or filter panel (a layout holding a RadioGroup). */
	public static void choose(Activity screen, int panel, String label) {
		// Entries are searched only in the panel's first child. Labels are trimmed before
		// comparing, and every matching entry is clicked, not just the first.
		ViewGroup group = (ViewGroup) ((ViewGroup) screen.findViewById(panel)).getChildAt(0);
		for (int i = 0; i < group.getChildCount(); i++)
			if (group.getChildAt(i) instanceof TextView
					&& label.equals(((TextView) group.getChildAt(i)).getText().toString().trim()))
				group.getChildAt(i).performClick();
	}

	/** The texts shown inside the view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are left out, and children are still walked for any view that is a
		// ViewGroup.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** The text of the TextView with the id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The colour at the centre of a picture shown, 0 when none is. */
	public static int centreOf(Drawable shown) {
		// Only a BitmapDrawable yields a bitmap; any other drawable, or null, gives 0. For a 101
		// by 51 picture the pixel read is at (50, 25).
		Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
		return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}
}
