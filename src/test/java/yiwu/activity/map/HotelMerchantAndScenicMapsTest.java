/*
 * Walks the hotel, food and scenic map screens from their list screens with the Walk helpers. It
 * checks which places each map shows, how the filter panel and the nearby button change them, and
 * which detail screen a tapped place opens, with which ID. One test checks that a shake answered
 * after the hotel map was destroyed leaves the latest dialog unchanged. The scenic test also
 * reaches its map from the home screen's nearby list once Screens.locate has set a position. Names
 * are compared as sorted strings through ConvenienceMapTest.shown.
 */
package yiwu.activity.map;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.MainPageActivity;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.Walk;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.activity.wanzhuan.attraction.ScenicAreasTest;
import yiwu.activity.wanzhuan.attraction.ScenicRegionActivity;
import yiwu.activity.wanzhuan.circum.CircumListActivity;
import yiwu.activity.wanzhuan.hotel.HotelActivity;
import yiwu.activity.wanzhuan.hotel.HotelDetailActivity;
import yiwu.activity.wanzhuan.restaurant.MerchantActivity;
import yiwu.activity.wanzhuan.restaurant.RestaurantDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotelMerchantAndScenicMapsTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Renders the sorted name set as "[a, b, ...]", so a single assertEquals checks the whole set
	 * and its order.
	 */
	private static String shown(BMapMainActivity map) {
		return String.valueOf(ConvenienceMapTest.shown(map));
	}

	/** The hotels' map from their list: a star level, then the hotels nearest the user added; a hotel opens. */
	@Test
	public void hotelsByStarAndNearby() {
		HotelActivity hotels = Walk.category(1, HotelActivity.class);
		hotels.findViewById(R.id.btn_map).performClick();
		// The intent that the list screen started is replayed into a new controller, which is kept
		// so the test can pause the screen at the end.
		ActivityController<Hotel2DMap> screen = Robolectric.buildActivity(Hotel2DMap.class,
				Walk.started(hotels, Hotel2DMap.class)).setup();
		Hotel2DMap map = screen.get();
		TestServer.waitFor(() -> map.softAllItem != null);
		assertEquals("[义乌商城宾馆, 义乌国际大酒店, 宾王快捷酒店, 江滨舒适酒店, 稠州雅泰酒店]", shown(map));

		Walk.choose(map, R.id.btn_filter, R.id.ll_sort, "经济");
		// Filtering replaces the list, so waiting for a size of 4 tells the new set apart from the
		// earlier five.
		TestServer.waitFor(() -> map.softAllItem.get().size() == 4);
		assertEquals("[佛堂古镇客栈, 宾王快捷酒店, 稠城青年旅舍, 篁园经济酒店]", shown(map));

		map.findViewById(R.id.btn_surround).performClick(); // ten of the twelve, the farthest two left out
		TestServer.waitFor(() -> map.softAllItem.get().size() == 11);
		// contains is called on the raw set here, because the local shown returns a String.
		assertEquals(false, ConvenienceMapTest.shown(map).contains("义乌商城宾馆"));
		MapTabFiltersTest.tapOn(map, "丹溪国际大酒店");
		// The hotel ID travels as a long extra; getLongExtra returns its default of 0 if the extra
		// is missing or of another type.
		assertEquals(111L, Walk.started(map, HotelDetailActivity.class).getLongExtra("hotelID", 0));
		screen.pause();
	}

	/** A shake answered after the hotels' map was closed shows nothing and breaks nothing. */
	@Test
	public void aShakeAnsweredAfterTheHotelsMapClosed() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Adding an accelerometer to Robolectric's sensor manager lets getDefaultSensor below
		// return a sensor for the shake event.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		HotelActivity hotels = Walk.category(1, HotelActivity.class);
		hotels.findViewById(R.id.btn_map).performClick();
		ActivityController<Hotel2DMap> screen = Robolectric.buildActivity(Hotel2DMap.class,
				Walk.started(hotels, Hotel2DMap.class)).setup();
		TestServer.waitFor(() -> screen.get().softAllItem != null);
		// Cleared so that the wait below sees only the fetch this shake triggers.
		Hotel2DMap.lastList = null;
		// The dialog that is latest before the shake; the final assertion needs it to still be the
		// latest, meaning the late answer opened none.
		Dialog shown = ShadowDialog.getLatestDialog();
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 25, 0, 9 }).build());
		// The screen is torn down before the reply comes back, which is the case under test.
		screen.pause().stop().destroy();
		// the hotels come, then the address of the place
		TestServer.waitFor(() -> Hotel2DMap.lastList != null);
		assertEquals(shown, ShadowDialog.getLatestDialog());
	}

	/** The food map from its list: all food places, then one sub-type of them; a place opens. */
	@Test
	public void merchantsOfATypeAndItsSubTypes() {
		MerchantActivity food = Walk.category(2, MerchantActivity.class);
		// The map is opened only once the food list has its two filter children, so it starts from
		// a list that has finished loading.
		TestServer.waitFor(() -> ((ViewGroup) food.findViewById(R.id.ll_filter)).getChildCount() == 2);
		food.findViewById(R.id.btn_map).performClick();
		Provider2DMap map = Walk.follow(food, Provider2DMap.class);
		TestServer.waitFor(() -> map.softAllItem != null);
		assertEquals("[义乌小吃街, 佛堂红糖馒头铺, 商城老火锅, 稠州老菜馆, 绣湖土菜馆]", shown(map));

		Walk.choose(map, R.id.btn_filter, R.id.ll_sort, "地方菜");
		TestServer.waitFor(() -> map.softAllItem.get().size() == 3);
		assertEquals("[佛堂红糖馒头铺, 稠州老菜馆, 绣湖土菜馆]", shown(map));
		MapTabFiltersTest.tapOn(map, "佛堂红糖馒头铺");
		// After tapOn selects the place, the detail button opens its page; here the ID is an int
		// extra, unlike the hotel's long.
		map.findViewById(R.id.detailButton).performClick();
		assertEquals(202, Walk.started(map, RestaurantDetailActivity.class).getIntExtra("id", 0));
	}

	/** The scenic areas around the first of the list, from 景区 and from 周边; an area opens. */
	@Test
	public void scenicAreasAroundTheListsFirst() {
		ScenicRegionActivity areas = ScenicAreasTest.scenicAreas();
		areas.findViewById(R.id.btn_map).performClick();
		Scenic2DMap map = Walk.follow(areas, Scenic2DMap.class);
		TestServer.waitFor(() -> map.softAllItem != null);
		assertEquals("[丹溪故里, 佛堂古镇, 双林寺, 吴晗故居, 江滨公园]", shown(map));
		MapTabFiltersTest.tapOn(map, "双林寺");
		map.findViewById(R.id.detailButton).performClick();
		assertEquals(105L, Walk.started(map, AttractionDetailActivity.class).getLongExtra("id", 0));

		// Sets the device position near the town; waiting for MainPageActivity.latitude to pass
		// 29.3 confirms that the home screen received it before the nearby list is opened.
		Screens.locate(29.3070, 120.0790);
		MainPageActivity home = Screens.open(MainPageActivity.class, Screens.tab(0));
		TestServer.waitFor(() -> MainPageActivity.latitude > 29.3);
		// The child layout of the first home row opens the nearby list.
		Screens.row((ListView) home.findViewById(R.id.mainListView), 0)
				.findViewById(R.id.main_listview_item_child_layout).performClick();
		CircumListActivity nearby = Screens.next(home, CircumListActivity.class);
		TestServer.waitFor(() -> ((ListView) nearby.findViewById(R.id.lst_main)).getAdapter().getCount() > 0);
		nearby.findViewById(R.id.btn_map).performClick();
		Scenic2DMap around = Walk.follow(nearby, Scenic2DMap.class);
		TestServer.waitFor(() -> around.softAllItem != null);
		assertEquals("[大安寺塔, 江滨公园, 稠州公园, 绣湖公园, 骆宾王公园]", shown(around));
	}
}
