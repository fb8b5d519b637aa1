/*
 * Drives the map tab from the launcher against the test server. It checks the first set of scenic
 * markers, then the nearby button that grows the list to ten, then the filter menu that replaces
 * the markers with hotels or with food. tapOn looks a name up in the activity's softAllItem list,
 * projects that place to screen pixels and taps there, so it works only after the list has loaded.
 * Loading is asynchronous, so each step waits with TestServer.waitFor before reading the markers.
 */
package yiwu.activity.map;

import android.graphics.Point;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yiwu.TestServer;
import yiwu.activity.EntranceActivity;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.Walk;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.activity.wanzhuan.hotel.HotelDetailActivity;
import yiwu.activity.wanzhuan.restaurant.RestaurantDetailActivity;
import yiwu.datastruct.map.MapCommonData;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MapTabFiltersTest {

	/**
	 * Runs once for the class, before any test, so every request the activities make has a server
	 * to reach.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** Taps the marker of the place shown on the map with the name. */
	static void tapOn(BMapMainActivity map, String name) {
		MapView mapView = (MapView) map.findViewById(R.id.bMapView);
		// The first item whose name matches exactly is tapped; a later item with the same name is
		// never reached.
		for (MapCommonData d : map.softAllItem.get())
			if (d.getName().equals(name)) {
				// GeoPoint takes microdegrees as ints, so each coordinate is scaled by 1e6 and
				// truncated; a latitude of 29.1990 becomes 29199000.
				Point at = mapView.getProjection().toPixels(
						new GeoPoint((int) (d.getLatitude() * 1e6), (int) (d.getLongitude() * 1e6)), null);
				GuideToAPlaceTest.tap(mapView, at.x, at.y - 5);
				return;
			}
		// Reached only when no loaded item has the name, so a missing marker fails with that name
		// instead of tapping empty map.
		throw new AssertionError("not on the map: " + name);
	}

	/** The map tab's scenic points, nearby ones added; filtered to hotels and food; a marker opens its page. */
	@Test
	public void showsScenicPointsAndFiltersByTypeAndOpensAPlace() {
		Walk.home();
		EntranceActivity start = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		start.findViewById(R.id.mapRadioButton).performClick();
		Main2DMap map = Walk.follow(start, Main2DMap.class);
		// softAllItem stays null until the first load finishes; reading the markers before then
		// would see none.
		TestServer.waitFor(() -> map.softAllItem != null);
		assertEquals("[佛堂老码头, 佛堂老街, 吴棋记, 浮桥遗址, 王氏宗祠]", String.valueOf(ConvenienceMapTest.shown(map)));

		// the five points nearest to the user are added
		map.findViewById(R.id.btn_surround).performClick();
		// The nearby request adds five items to the five already shown, so the wait ends only when
		// there are exactly ten.
		TestServer.waitFor(() -> map.softAllItem.get().size() == 10);
		assertEquals("[佛堂老码头, 佛堂老街, 吴棋记, 国际商贸城一区, 国际商贸城三区, 国际商贸城二区, 国际商贸城五区, "
				+ "国际商贸城四区, 浮桥遗址, 王氏宗祠]", String.valueOf(ConvenienceMapTest.shown(map)));
		tapOn(map, "国际商贸城一区");
		assertEquals("国际商贸城一区", ((TextView) map.findViewById(R.id.nameText)).getText().toString());
		map.findViewById(R.id.detailButton).performClick();
		// The place's id arrives as a long extra; a missing extra would read as the default 0 and
		// fail.
		assertEquals(5096L, Walk.started(map, AttractionDetailActivity.class).getLongExtra("id", 0));

		Walk.choose(map, R.id.btn_filter, R.id.ll_sort, "酒店");
		// The hotel list also has five entries, so a size check could not tell it from the
		// previous list; waiting on a hotel's name can.
		TestServer.waitFor(() -> ConvenienceMapTest.shown(map).contains("雅泰"));
		assertEquals("[义乌国际, 商城宾馆, 宾王快捷, 江滨舒适, 雅泰]", String.valueOf(ConvenienceMapTest.shown(map)));
		tapOn(map, "雅泰"); // a hotel opens at once
		assertEquals(103L, Walk.started(map, HotelDetailActivity.class).getLongExtra("hotelID", 0));

		Walk.choose(map, R.id.btn_filter, R.id.ll_sort, "美食");
		TestServer.waitFor(() -> ConvenienceMapTest.shown(map).contains("商城老火锅"));
		// The food filter replaces the list rather than adding to it, so it holds five again.
		assertEquals(5, map.softAllItem.get().size());
		tapOn(map, "商城老火锅");
		map.findViewById(R.id.detailButton).performClick();
		// The restaurant id is read as an int extra, unlike the long ids above; reading it with
		// the wrong type would give the default 0.
		assertEquals(203, Walk.started(map, RestaurantDetailActivity.class).getIntExtra("id", 0));
	}
}
