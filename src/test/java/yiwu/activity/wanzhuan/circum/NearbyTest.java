/*
 * Robolectric tests of the nearby list, opened from the home page at a fixed position in the old
 * town. openNearby sets the device location, waits for the home page to pick it up and opens the
 * list. The tests then wait on TestServer while paging, searching, sorting and switching the
 * filter between areas, hotels and merchants, and they check which detail screen each kind of row
 * opens. One test checks that a filter chosen while a sorted answer is still pending is not undone
 * by that answer.
 */
package yiwu.activity.wanzhuan.circum;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.MainPageActivity;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.activity.wanzhuan.attraction.ScenicActivity;
import yiwu.activity.wanzhuan.attraction.ScenicAreasTest;
import yiwu.activity.wanzhuan.entertainment.EntertainmentDetailActivity;
import yiwu.activity.wanzhuan.localProduct.LPShopDetailActivity;
import yiwu.activity.wanzhuan.restaurant.RestaurantDetailActivity;
import yiwu.adapter.wanzhuan.HotelListViewAdapter;
import yiwu.adapter.wanzhuan.MerchantListViewAdaapter;
import yiwu.datastruct.hotel.HotelSimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void nearbyAreasNearestFirstWithPagingSortSearchAndTheirPages() {
		CircumListActivity nearby = openNearby();
		ListView list = (ListView) nearby.findViewById(R.id.lst_main);
		// A first page holds 20 areas, so at least 20 rows means it has arrived.
		TestServer.waitFor(() -> list.getAdapter().getCount() >= 20);
		assertEquals("大安寺塔", name(list, 0));
		// The nearest area, 大安寺塔, shows an empty distance, while row 19 reads 16km.
		assertEquals("", ((TextView) Screens.row(list, 0).findViewById(R.id.distance)).getText().toString());
		assertEquals("16km", ((TextView) Screens.row(list, 19).findViewById(R.id.distance)).getText().toString());

		// The last row of the first page brings the rest of the 22 areas, once each.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 22);
		// Drawing the last row again must not fetch another page, so the count stays at 22.
		Screens.row(list, 21);
		assertEquals(22, list.getAdapter().getCount());

		// Back at the top, where the search box shows, a search starts from the first page.
		Screens.row(list, 0);
		((TextView) nearby.findViewById(R.id.et_search)).setText("故居");
		// Three of the areas end in 故居.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
		for (int i = 0; i < 3; i++)
			assertTrue(name(list, i).endsWith("故居"));

		nearby.findViewById(R.id.btn_sort).performClick();
		Screens.choose(nearby, R.id.ll_sort, "用户评分高到低");
		ScenicAreasTest.highestScoreFirst(list);
		// After the sort the list holds one page of 20 rows, not the three matches of the search.
		assertEquals(20, list.getAdapter().getCount());

		((TextView) nearby.findViewById(R.id.et_search)).setText("佛堂");
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		Screens.row(list, 0).performClick();
		// 佛堂古镇 has points, so its row opens the points screen with id 102.
		ScenicActivity points = Screens.next(nearby, ScenicActivity.class);
		assertEquals(102, points.getIntent().getLongExtra("id", 0));

		((TextView) nearby.findViewById(R.id.et_search)).setText("博物馆");
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1 && "义乌博物馆".equals(name(list, 0)));
		// The row shows the score of the area's kept comments, as its page does.
		String score = ((TextView) Screens.row(list, 0).findViewById(R.id.scoreText)).getText().toString();
		Screens.row(list, 0).performClick();
		Intent page = Screens.started(nearby, AttractionDetailActivity.class);
		assertEquals(1, page.getIntExtra("type", 0));
		// The area's detail screen creates a media player, which needs media info under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		AttractionDetailActivity area = Screens.open(AttractionDetailActivity.class, page);
		// The score field fills only once the area's detail arrives.
		TestServer.waitFor(() -> ((TextView) area.findViewById(R.id.commentAvgTV)).getText().length() > 0);
		assertEquals(score, ((TextView) area.findViewById(R.id.commentAvgTV)).getText().toString());
	}

	@Test
	public void theFiltersShowTheHotelsAndMerchantsAround() {
		CircumListActivity nearby = openNearby();
		ListView list = (ListView) nearby.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list.getAdapter().getCount() > 0);

		nearby.findViewById(R.id.btn_filter).performClick();
		Screens.choose(nearby, R.id.ll_filter, "酒店");
		// Choosing 酒店 replaces the adapter with the hotel adapter, so the wait checks the
		// adapter's type as well as its rows.
		TestServer.waitFor(() -> list.getAdapter() instanceof HotelListViewAdapter && list.getAdapter().getCount() > 0);
		nearby.findViewById(R.id.btn_sort).performClick();
		Screens.choose(nearby, R.id.ll_sort, "距离近到远");
		// Sorted nearest first, the hotels start with 宾王快捷酒店.
		TestServer.waitFor(() -> list.getAdapter().getCount() > 0
				&& "宾王快捷酒店".equals(((HotelSimple) list.getAdapter().getItem(0)).getName()));

		// Each kind's rows open that kind's page.
		String[] filters = { "美食", "娱乐", "特产" };
		// Counts and detail screens pair by index with the filters: 5 restaurants, 4 entertainment
		// places and 3 local-product shops.
		int[] counts = { 5, 4, 3 };
		List<Class<? extends Activity>> pages = Arrays.asList(RestaurantDetailActivity.class,
				EntertainmentDetailActivity.class, LPShopDetailActivity.class);
		for (int i = 0; i < filters.length; i++) {
			// The lambda below needs an effectively final value, which the loop index is not.
			int count = counts[i];
			nearby.findViewById(R.id.btn_filter).performClick();
			Screens.choose(nearby, R.id.ll_filter, filters[i]);
			TestServer.waitFor(() -> list.getAdapter() instanceof MerchantListViewAdaapter
					&& list.getAdapter().getCount() == count);
			Screens.row(list, 0).performClick();
			Screens.started(nearby, pages.get(i));
		}
	}

	/** Picking 酒店 while a sort of the areas is on its way shows the hotels; the late areas are dropped. */
	@Test
	public void choosingHotelsBeforeTheSortedAreasComeBackShowsTheHotels() {
		CircumListActivity nearby = openNearby();
		ListView list = (ListView) nearby.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list.getAdapter().getCount() > 0);

		nearby.findViewById(R.id.btn_sort).performClick();
		Screens.choose(nearby, R.id.ll_sort, "用户评分高到低");
		nearby.findViewById(R.id.btn_filter).performClick();
		Screens.choose(nearby, R.id.ll_filter, "酒店");
		TestServer.waitFor(() -> list.getAdapter() instanceof HotelListViewAdapter && list.getAdapter().getCount() > 0);
		// Lets the late area answer arrive and run, so the asserts below would catch it if it
		// replaced the hotels.
		Screens.settle();
		assertTrue(list.getAdapter() instanceof HotelListViewAdapter);
		assertTrue(list.getAdapter().getItem(0) instanceof HotelSimple);
	}

	/** The nearby list, opened from the home page, where the app finds the position, in the old town by 大安寺塔. */
	private static CircumListActivity openNearby() {
		Screens.locate(29.3070, 120.0790);
		MainPageActivity home = Screens.open(MainPageActivity.class, Screens.tab(0));
		// A latitude of 0 means there is no position yet, so the list is opened only after the
		// home page has one.
		TestServer.waitFor(() -> MainPageActivity.latitude != 0);
		Screens.row((ListView) home.findViewById(R.id.mainListView), 0)
				.findViewById(R.id.main_listview_item_child_layout).performClick();
		return Screens.next(home, CircumListActivity.class);
	}

	static String name(ListView list, int position) {
		// Returns null while the list is shorter than the position, so a wait's check can call it
		// before the rows arrive.
		return list.getAdapter().getCount() > position
				? ((yiwu.datastruct.scenic.ScenicSimple) list.getAdapter().getItem(position)).getName() : null;
	}
}
