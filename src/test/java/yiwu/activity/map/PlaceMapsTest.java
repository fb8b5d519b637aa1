/*
 * Opens the hotel, restaurant and scenic-point map screens the way their detail pages do, each
 * with one place parsed by Gson and passed as the centre object. showsOnlyAt checks that the
 * screen shows that one place and nothing else, and that the map is centred on its latitude.
 */
package yiwu.activity.map;

import android.content.Intent;

import com.baidu.mapapi.MapView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yiwu.activity.R;
import yiwu.datastruct.attraction.Point;
import yiwu.datastruct.hotel.HotelDetail;
import yiwu.datastruct.provider.Provider;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlaceMapsTest {

	private static void showsOnlyAt(BMapMainActivity map, String name, int latE6) {
		assertEquals("[" + name + "]", String.valueOf(ConvenienceMapTest.shown(map)));
		// The int arguments go to the double overload of assertEquals, so a delta of 1 microdegree
		// allows for rounding when a latitude is scaled to an int.
		assertEquals(latE6, ((MapView) map.findViewById(R.id.bMapView)).getMapCenter().getLatitudeE6(), 1);
	}

	/** A hotel's, a restaurant's and a scenic point's page each show that one place on the map. */
	@Test
	public void aPlacesPageShowsItOnTheMap() {
		Gson gson = new Gson();
		// as HotelDetailActivity, RestaurantDetailActivity and AttractionDetailActivity open them
		Intent hotel = new Intent().putExtra("from_detail_page", true).putExtra("intent_zoom_flag", 10)
				.putExtra("intent_center_poit_obj", gson.fromJson(
						"{\"id\":5,\"name\":\"义乌香格里拉\",\"starLevel\":5,\"lat\":29.3200,\"lon\":120.0700}", HotelDetail.class));
		// The hotel's 29.3200 becomes 29320000 microdegrees.
		showsOnlyAt(Robolectric.buildActivity(Hotel2DMap.class, hotel).setup().get(), "义乌香格里拉", 29320000);

		// Unlike the other two intents, the restaurant intent also carries type 1.
		Intent restaurant = new Intent().putExtra("type", 1).putExtra("from_detail_page", true)
				.putExtra("intent_center_poit_obj", gson.fromJson(
						"{\"id\":7,\"name\":\"稠州小吃\",\"lat\":29.3100,\"lon\":120.0800}", Provider.class));
		showsOnlyAt(Robolectric.buildActivity(Provider2DMap.class, restaurant).setup().get(), "稠州小吃", 29310000);

		Intent point = new Intent().putExtra("from_detail_page", true).putExtra("intent_center_poit_obj",
				gson.fromJson("{\"id\":31,\"name\":\"双林寺\",\"lat\":29.1990,\"lon\":120.0860}", Point.class));
		showsOnlyAt(Robolectric.buildActivity(Scenic2DMap.class, point).setup().get(), "双林寺", 29199000);
	}
}
