/*
 * Robolectric tests of the merchant lists that Walk.category opens for categories 2 to 5, run
 * against the shared test server. They cover the title, sorting, the type filter, search, and
 * which detail screen a row tap starts, along with its extras. list() waits until the adapter is
 * set and holds exactly the given number of rows, since the rows arrive from the server after the
 * screen opens.
 */
package yiwu.activity.wanzhuan.restaurant;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.Walk;
import yiwu.activity.wanzhuan.entertainment.EntertainmentActivity;
import yiwu.activity.wanzhuan.entertainment.EntertainmentDetailActivity;
import yiwu.activity.wanzhuan.localProduct.LPShopDetailActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BrowseMerchantsTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static ListView list(android.app.Activity screen, int rows) {
		ListView list = (ListView) screen.findViewById(R.id.lst_main);
		// The adapter check matters when the expected count is small, because a list with no
		// adapter also reports 0 rows.
		TestServer.waitFor(() -> list.getAdapter() != null && list.getCount() == rows);
		return list;
	}

	@Test
	public void foodIsListedByTypeAndCostAndOpensARestaurant() {
		// Category 2 is the food list: five merchants, with the one checked below first in the
		// default order.
		MerchantActivity food = Walk.category(2, MerchantActivity.class);
		assertEquals("美食", ((TextView) food.findViewById(R.id.tv_title)).getText());
		ListView list = list(food, 5);
		assertEquals("稠州老菜馆", Walk.text(list, 0, R.id.name));

		// The cost-ascending sort only reorders the same five rows, as the count check after it
		// shows.
		Walk.choose(food, R.id.btn_sort, R.id.ll_sort, "人均消费低到高");
		TestServer.waitFor(() -> Walk.text(list, 0, R.id.name).equals("佛堂红糖馒头铺"));
		assertEquals(5, list.getCount());
		// The types come from the server after the list, in a group of their own.
		TestServer.waitFor(() -> ((ViewGroup) food.findViewById(R.id.ll_filter)).getChildCount() == 2);
		// Choosing one type narrows the list to a single restaurant, whose tap is checked next.
		Walk.choose(food, R.id.btn_filter, R.id.ll_filter, "火锅");
		TestServer.waitFor(() -> list.getCount() == 1);
		assertEquals("商城老火锅", Walk.text(list, 0, R.id.name));

		Walk.row(list, 0).performClick();
		Intent detail = Walk.started(food, RestaurantDetailActivity.class);
		// Food and farm stays both open RestaurantDetailActivity; type_njl is 0 here and 1 for a
		// farm stay.
		assertEquals(203, detail.getIntExtra("id", 0));
		assertEquals(0, detail.getIntExtra("type_njl", -1));
	}

	@Test
	public void farmStaysHaveNoTypeFilterAndOpenAsFarmStays() {
		MerchantActivity farms = Walk.category(3, MerchantActivity.class);
		assertEquals("农家乐", ((TextView) farms.findViewById(R.id.tv_title)).getText());
		// The farm-stay category hides the type filter button altogether.
		assertEquals(View.GONE, farms.findViewById(R.id.btn_filter).getVisibility());
		ListView list = list(farms, 3);
		Walk.row(list, 1).performClick();
		Intent detail = Walk.started(farms, RestaurantDetailActivity.class);
		assertEquals(212, detail.getIntExtra("id", 0));
		assertEquals(1, detail.getIntExtra("type_njl", 0));
	}

	@Test
	public void venuesAndShopsOpenTheirOwnDetail() {
		MerchantActivity venues = Walk.category(4, MerchantActivity.class);
		// Row 3 of the venues and row 0 of the shops each start their own detail screen, and only
		// the merchant id extra is checked.
		Walk.row(list(venues, 4), 3).performClick();
		assertEquals(224, Walk.started(venues, EntertainmentDetailActivity.class).getIntExtra("id", 0));

		MerchantActivity shops = Walk.category(5, MerchantActivity.class);
		assertEquals("特产店", ((TextView) shops.findViewById(R.id.tv_title)).getText());
		Walk.row(list(shops, 3), 0).performClick();
		assertEquals(231, Walk.started(shops, LPShopDetailActivity.class).getIntExtra("id", 0));
	}

	@Test
	public void aSearchWithNoMatchEmptiesTheList() {
		MerchantActivity food = Walk.category(2, MerchantActivity.class);
		ListView list = list(food, 5);
		((EditText) food.findViewById(R.id.et_search)).setText("火锅");
		TestServer.waitFor(() -> list.getCount() == 1);
		((EditText) food.findViewById(R.id.et_search)).setText("牛排");
		TestServer.waitFor(() -> list.getCount() == 0);
	}

	@Test
	public void theRestaurantAndEntertainmentListsShowTheirMerchants() {
		RestaurantActivity restaurants = Walk.open(RestaurantActivity.class, new Intent());
		ListView list = list(restaurants, 5);
		Walk.choose(restaurants, R.id.btn_sort, R.id.ll_sort, "官方诚信指数高到低");
		TestServer.waitFor(() -> Walk.text(list, 0, R.id.name).equals("义乌小吃街"));

		EntertainmentActivity venues = Walk.open(EntertainmentActivity.class, new Intent());
		ListView rows = list(venues, 4);
		assertEquals("湖畔茶楼", Walk.text(rows, 1, R.id.name));
		Walk.row(rows, 1).performClick();
		Intent detail = Walk.started(venues, EntertainmentDetailActivity.class);
		assertEquals(222, detail.getIntExtra("id", 0));
		// The entertainment list also passes the venue's phone number as an extra.
		assertEquals("0579-85520222", detail.getStringExtra("phone"));
	}
}
