/*
 * Drives the convenience-service map screen, BianMing2DMap, under Robolectric against a TestServer
 * started once for the class. Each test builds the activity from an Intent carrying either a
 * "type" or a "detailID" extra and waits until softAllItem is set. It then checks the sorted names
 * that shown collects and, where needed, the overlays on the MapView. shown is also reused by the
 * hotel, food and scenic map tests in this package.
 */
package yiwu.activity.map;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.datastruct.map.BianMingItemizdMapOverlay;
import yiwu.datastruct.map.BianMingOverLay;
import yiwu.datastruct.map.MapCommonData;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConvenienceMapTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * A TreeSet sorts the names and drops duplicates, so an assertion compares one fixed string
	 * whatever order the screen loaded them in. softAllItem must already be set, which is why
	 * every caller waits for it first.
	 */
	static Set<String> shown(BMapMainActivity map) {
		Set<String> names = new TreeSet<String>();
		for (MapCommonData d : map.softAllItem.get())
			names.add(d.getName());
		return names;
	}

	/**
	 * Returns the first BianMingItemizdMapOverlay among the map's overlays, or null when none was
	 * added; a null here would make the size check below throw.
	 */
	private static BianMingItemizdMapOverlay overlay(MapView mapView) {
		for (Overlay o : mapView.getOverlays())
			if (o instanceof BianMingItemizdMapOverlay)
				return (BianMingItemizdMapOverlay) o;
		return null;
	}

	/** The services of the type the list was on, on the map; the filter panel picks another type. */
	@Test
	public void showsTheServicesOfATypeAndFiltersByType() {
		// as ConvTypeListViewAdapter opens it for the type tapped
		Intent intent = new Intent().putExtra("type", 183);
		final BianMing2DMap map = Robolectric.buildActivity(BianMing2DMap.class, intent).setup().get();
		// The service list and the filter panel's children are filled separately, and the panel is
		// used later in this test, so both must be ready.
		TestServer.waitFor(() -> map.softAllItem != null
				&& ((LinearLayout) map.findViewById(R.id.ll_sort)).getChildCount() > 0);
		assertEquals("[宾王市场公厕, 稠州公园公厕]", String.valueOf(shown(map)));
		MapView mapView = (MapView) map.findViewById(R.id.bMapView);
		BianMingItemizdMapOverlay services = overlay(mapView);
		assertEquals(2, services.size());
		// each service's marker is its type's icon, once fetched
		TestServer.waitFor(() -> services.getItem(1).getMarker(0).getIntrinsicWidth() > 0);
		// The map centre is kept in millionths of a degree: a latitude of about 29.3318 becomes
		// about 29331800, and the int cast drops any fraction.
		assertEquals((int) (map.softAllItem.get().get(0).getLatitude() * 1E6), mapView.getMapCenter().getLatitudeE6());

		map.findViewById(R.id.btn_filter).performClick();
		LinearLayout sort = (LinearLayout) map.findViewById(R.id.ll_sort);
		assertEquals(View.VISIBLE, sort.getVisibility());
		RadioGroup types = (RadioGroup) sort.getChildAt(0);
		types.getChildAt(4).performClick(); // 便民服务, line, 公厕, line, 邮局, ...
		TestServer.waitFor(() -> shown(map).contains("义乌邮政局"));
		assertEquals("[义乌邮政局]", String.valueOf(shown(map)));
		// Choosing a type also hides the filter panel again.
		assertEquals(View.GONE, sort.getVisibility());
	}

	/** From a service's page the map shows that one service; an unknown one shows nothing. */
	@Test
	public void showsOneServiceAndNothingForAnUnknownOne() {
		Intent intent = new Intent().putExtra("detailID", "704");
		final BianMing2DMap map = Robolectric.buildActivity(BianMing2DMap.class, intent).setup().get();
		TestServer.waitFor(() -> map.softAllItem != null);
		assertEquals("[中石化福田加油站]", String.valueOf(shown(map)));

		final BianMing2DMap none = Robolectric.buildActivity(BianMing2DMap.class,
				new Intent().putExtra("detailID", "99")).setup().get();
		TestServer.waitFor(() -> none.softAllItem != null);
		// An unknown detail ID still sets softAllItem, to an empty list rather than leaving it
		// null, which is why the wait above can end.
		assertEquals(0, none.softAllItem.get().size());
	}

	/** The price overlay, built from the services on the map, holds a marker for each. */
	@Test
	public void thePriceOverlayHoldsEachService() {
		BianMing2DMap map = Robolectric.buildActivity(BianMing2DMap.class, new Intent().putExtra("type", 183))
				.setup().get();
		TestServer.waitFor(() -> map.softAllItem != null);
		// The overlay is built by hand from the loaded services, so the count checks its own
		// construction: one marker for each of the two items.
		BianMingOverLay prices = new BianMingOverLay((MapView) map.findViewById(R.id.bMapView),
				map.getResources().getDrawable(R.drawable.poi_attract), null, map.softAllItem.get());
		assertEquals(2, prices.size());
	}
}
