/*
 * Robolectric test of the guide map for a single place, given by latitude, longitude and label
 * extras. It checks that the map centres on the place and that a tap just above the centre opens
 * the place's popup. It also checks that the navigation button hands a geo URI to another app and
 * that the my-position button recentres the map once location fixes arrive. button and tap are
 * shared helpers; MembersNearbyTest also uses tap to hit markers.
 */
package yiwu.activity.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import yiwu.activity.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideToAPlaceTest {

	/**
	 * Depth-first search of the view tree for the first Button whose text equals the given text.
	 * Returns null when nothing matches.
	 */
	static Button button(View root, String text) {
		if (root instanceof Button && text.contentEquals(((Button) root).getText()))
			return (Button) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button b = button(((ViewGroup) root).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}

	/** A press and release at view pixel (x, y) of the map. */
	public static void tap(MapView map, int x, int y) {
		// Both events share one down time, and the up comes 50 ms later at the same point, so the
		// map sees a single short tap.
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The place with its popup, the way there handed to a navigation app, and the user's position. */
	@Test
	public void showsThePlaceItsPopupTheWayThereAndYourPosition() {
		Intent intent = new Intent().putExtra(BMapGuideActivity.LATITUDE, 29.3316)
				.putExtra(BMapGuideActivity.LONGITUDE, 120.1092).putExtra(BMapGuideActivity.LABEL, "国际商贸城");
		BMapGuideActivity guide = Robolectric.buildActivity(BMapGuideActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		MapView map = (MapView) guide.findViewById(R.id.bMapView);
		// 29.3316 degrees in microdegrees is 29331600.
		assertEquals(29331600, map.getMapCenter().getLatitudeE6());

		Point at = map.getProjection().toPixels(map.getMapCenter(), null);
		// The tap lands 5 pixels above the centre, where the place's marker sits, and that opens
		// its popup.
		tap(map, at.x, at.y - 5);
		TextView name = (TextView) guide.findViewById(R.id.nameText);
		assertEquals("国际商贸城", name.getText().toString());
		assertEquals(View.VISIBLE, ((View) name.getParent()).getVisibility());

		button(guide.getWindow().getDecorView(), "导航").performClick();
		Intent navigation = shadowOf(guide).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		// The URI carries the place's coordinates, with its label as the query.
		assertEquals("geo:29.3316,120.1092?q=国际商贸城", navigation.getData().toString());

		button(guide.getWindow().getDecorView(), "我的位置").performClick();
		LocationManager lm = (LocationManager) guide.getSystemService(Context.LOCATION_SERVICE);
		// A fix is sent from both the network and the GPS provider, so the screen moves whichever
		// provider it listens to.
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			Location here = new Location(provider);
			here.setLatitude(29.2900);
			here.setLongitude(120.0500);
			shadowOf(lm).simulateLocation(here);
		}
		ShadowLooper.idleMainLooper();
		// 29.2900 degrees becomes 29290000 microdegrees.
		assertEquals(29290000, map.getMapCenter().getLatitudeE6());
	}
}
