/*
 * Robolectric test of searching a map's places by name. The map is opened with a service type, and
 * its search box starts the search list for a result. The list is filtered by typed text, and the
 * chosen row's result is fed back to the map, which recentres on that place.
 */
package yiwu.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import yiwu.TestServer;
import yiwu.activity.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The map's places filtered by name; the chosen one centres the map; no match lists nothing. */
	@Test
	public void findsAPlaceOnTheMapByName() {
		final BianMing2DMap map = Robolectric.buildActivity(BianMing2DMap.class, new Intent().putExtra("type", 183))
				.setup().get();
		TestServer.waitFor(() -> map.softAllItem != null);
		map.findViewById(R.id.searchEdit).performClick();
		// The search screen is started for a result, so the shadow records its intent for
		// delivering the reply later.
		ShadowActivity.IntentForResult sent = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(MapSearchListActivity.class.getName(), sent.intent.getComponent().getClassName());

		MapSearchListActivity search = Robolectric.buildActivity(MapSearchListActivity.class, sent.intent).setup().get();
		ListView list = (ListView) search.findViewById(R.id.aboutView);
		// With no text the list shows all the map's places, two here. Typing filters it at once,
		// with no wait.
		assertEquals(2, list.getAdapter().getCount());
		EditText text = (EditText) search.findViewById(R.id.searchEdit);
		text.setText("不存在的地方");
		assertEquals(0, list.getAdapter().getCount());
		text.setText("稠州");
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

		// The result is delivered to the map as if the search screen had returned. The map centre
		// is then checked in microdegrees to within 1.
		shadowOf(map).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		MapView mapView = (MapView) map.findViewById(R.id.bMapView);
		assertEquals(29310000, mapView.getMapCenter().getLatitudeE6(), 1);
		// 120.076 degrees is 120076000 microdegrees.
		assertEquals(120076000, mapView.getMapCenter().getLongitudeE6(), 1);
	}
}
