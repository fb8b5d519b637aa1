/*
 * Robolectric tests of the nearby members feature: a list ordered by distance and a map filtered
 * by sex. The test server is started once for the class, and CurrentLocationUtil.location is
 * cleared before each test so no position carries over. setPosition stores a last known GPS fix,
 * and the list screen uses it to ask for members. The list test then follows a row to the member's
 * profile and the map button to the map with the same coordinates. The map test reads the members
 * from the activity's softAllItem and taps a marker by projecting its coordinates to pixels.
 */
package yiwu.activity.jbty;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.MoreActivity;
import yiwu.activity.R;
import yiwu.activity.map.CurrentLocationUtil;
import yiwu.activity.map.GuideToAPlaceTest;
import yiwu.activity.personal.PersonalActivity;
import yiwu.datastruct.map.MapCommonData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MembersNearbyTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void noPositionYet() {
		// The field is static, so without this reset a position found in one test would let the
		// next one list members.
		CurrentLocationUtil.location = null;
	}

	private static void setPosition(double lat, double lon) {
		Application app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lon);
		// Only the last known location is set, not a live fix, so the screen has to read it when
		// it starts.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The members around you, nearest first; a row opens the member's profile; the map button the map. */
	@Test
	public void listsTheMembersNearbyAndOpensTheirProfileAndTheMap() {
		setPosition(29.3071, 120.0762);
		MoreActivity more = Screens.open(MoreActivity.class, Screens.tab(5));
		// Row 3 of the More tab's list opens the nearby members list.
		Screens.row((ListView) more.findViewById(R.id.lst_main), 3).performClick();
		final JbtyMainListActivity screen = Screens.next(more, JbtyMainListActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.listView1);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// getView with null builds a fresh row for position 0, the nearest member, without
		// scrolling.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("小林", text(first, R.id.name));
		assertEquals("周末去佛堂古镇", text(first, R.id.content));
		assertEquals("135m", text(first, R.id.distanceText));
		// Distances under a kilometre show as whole metres, as in "135m"; longer ones show in
		// kilometres with two decimals, as in "1.22 km".
		assertEquals("1.22 km", text(list.getAdapter().getView(1, null, list), R.id.distanceText));

		// Clicking position 1 starts the profile with that member's id as a long memId extra,
		// checked against the adapter's item below.
		shadowOf(list).performItemClick(1);
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("阿周", ((yiwu.datastruct.mem.MemInfoSimple) list.getAdapter().getItem(1)).getNickName());
		assertEquals(((yiwu.datastruct.mem.MemInfoSimple) list.getAdapter().getItem(1)).getId(),
				profile.getLongExtra("memId", 0));

		screen.findViewById(R.id.btn_map).performClick();
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(JbtyMapActivity.class.getName(), map.getComponent().getClassName());
		// The map receives the same coordinates that were set as the device position, compared to
		// within 1e-6 degrees.
		assertEquals(29.3071, map.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(120.0762, map.getDoubleExtra("lon", 0), 1e-6);
	}

	/** Without a position the list is not asked for and the map button does nothing. */
	@Test
	public void withoutAPositionNothingIsListed() {
		// The wait for a position is cut to 300 ms so the test does not sit out the full limit.
		// The finally block puts back 10 s so later tests see the usual limit.
		CurrentLocationUtil.max_wait_time = 300;
		try {
			final JbtyMainListActivity screen = Robolectric.buildActivity(JbtyMainListActivity.class).setup().get();
			// The test first waits for the location client to exist, then lets a full second pass.
			// That is longer than the 300 ms limit, so the screen has given up on a position
			// before the checks.
			TestServer.waitFor(() -> CurrentLocationUtil.mLocationClient != null);
			long end = System.currentTimeMillis() + 1000;
			TestServer.waitFor(() -> System.currentTimeMillis() > end);
			assertNull(((ListView) screen.findViewById(R.id.listView1)).getAdapter());
			screen.findViewById(R.id.btn_map).performClick();
			assertNull(shadowOf(screen).getNextStartedActivity());
		} finally {
			CurrentLocationUtil.max_wait_time = 10 * 1000;
		}
	}

	private static Set<String> shown(JbtyMapActivity map) {
		// A TreeSet sorts the names and drops duplicates, so the expected string does not depend
		// on the order the items were loaded in.
		Set<String> names = new java.util.TreeSet<String>();
		for (MapCommonData d : map.softAllItem.get())
			names.add(d.getName());
		return names;
	}

	/** The members on the map, filtered by sex; a member's marker opens that member's profile. */
	@Test
	public void showsTheMembersOnTheMapFilteredBySex() {
		Intent intent = new Intent().putExtra("lon", 120.0762).putExtra("lat", 29.3071);
		final JbtyMapActivity map = Robolectric.buildActivity(JbtyMapActivity.class, intent).setup().get();
		TestServer.waitFor(() -> map.softAllItem != null);
		assertEquals("[小林, 小王, 阿周]", String.valueOf(shown(map)));

		map.findViewById(R.id.btn_filter).performClick();
		RadioGroup sexes = (RadioGroup) ((LinearLayout) map.findViewById(R.id.ll_sort)).getChildAt(0);
		sexes.getChildAt(0).performClick(); // 只看女
		// The filtered set arrives later, so the test waits for the new count: one after the first
		// choice, two after the third.
		TestServer.waitFor(() -> shown(map).size() == 1);
		assertEquals("[小林]", String.valueOf(shown(map)));
		sexes.getChildAt(2).performClick(); // 只看男
		TestServer.waitFor(() -> shown(map).size() == 2);
		assertEquals("[小王, 阿周]", String.valueOf(shown(map)));

		MapCommonData zhou = null;
		for (MapCommonData d : map.softAllItem.get())
			if (d.getName().equals("阿周"))
				zhou = d;
		MapView mapView = (MapView) map.findViewById(R.id.bMapView);
		// GeoPoint takes microdegrees, so the degrees are scaled by 1e6 and cut to int; for
		// example 29.3071 becomes about 29307100. The tap then goes 100 pixels above the projected
		// point.
		Point at = mapView.getProjection().toPixels(
				new GeoPoint((int) (zhou.getLatitude() * 1e6), (int) (zhou.getLongitude() * 1e6)), null);
		GuideToAPlaceTest.tap(mapView, at.x, at.y - 100);
		Intent profile = shadowOf(map).getNextStartedActivity();
		assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(zhou.getId(), profile.getLongExtra("memId", 0));
	}
}
