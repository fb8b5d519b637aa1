/*
 * Robolectric tests of the hotel list reached as category 1. They cover its first page of 10,
 * loading a second page from the last row, the price sort, the 奢华 filter, opening a hotel and
 * searching. Rows are read through Walk.row, so names come from the drawn views rather than from
 * the adapter.
 */
package yiwu.activity.wanzhuan.hotel;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.Walk;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BrowseHotelsTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static String name(ListView list, int position) {
		return ((TextView) Walk.row(list, position).findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void listsPagesSortsFiltersAndOpensAHotel() {
		HotelActivity hotels = Walk.category(1, HotelActivity.class);
		ListView list = (ListView) hotels.findViewById(R.id.lst_main);
		// Ten rows is one full first page.
		TestServer.waitFor(() -> list.getCount() == 10);
		assertEquals("义乌国际大酒店", name(list, 0));
		assertEquals("268", ((TextView) Walk.row(list, 0).findViewById(R.id.price)).getText().toString());

		// The last row asks for the next page once; the second page is the last one, so its last
		// row asks for no more.
		Walk.row(list, 9);
		TestServer.waitFor(() -> list.getCount() >= 12);
		// Lets any further page request finish, so a count of 12 proves that none was made.
		Screens.settle();
		assertEquals(12, list.getCount());
		assertEquals("稠城青年旅舍", name(list, list.getCount() - 1));
		assertEquals(View.GONE, hotels.findViewById(R.id.progressBar).getVisibility());

		Walk.choose(hotels, R.id.btn_sort, R.id.ll_sort, "价格低到高");
		// Waits until the sort's answer replaces the list, with the cheapest hotel, 稠城青年旅舍, first.
		TestServer.waitFor(() -> list.getCount() >= 10 && name(list, 0).equals("稠城青年旅舍"));
		assertEquals("篁园经济酒店", name(list, 1));

		Walk.choose(hotels, R.id.btn_filter, R.id.ll_filter, "奢华");
		TestServer.waitFor(() -> list.getCount() == 2);
		assertEquals("义乌国际大酒店", name(list, 0));
		assertEquals("丹溪国际大酒店", name(list, 1));

		Walk.row(list, 1).performClick();
		HotelDetailActivity detail = Walk.follow(hotels, HotelDetailActivity.class);
		// Row 1 of the filtered list, 丹溪国际大酒店, opens with hotelID 111.
		assertEquals(111L, detail.getIntent().getLongExtra("hotelID", 0));
	}

	@Test
	public void aSearchWithNoMatchEmptiesTheList() {
		HotelActivity hotels = Walk.category(1, HotelActivity.class);
		ListView list = (ListView) hotels.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list.getCount() == 10);
		((EditText) hotels.findViewById(R.id.et_search)).setText("福田");
		// Two hotels match 福田, while 上海 matches none and empties the list.
		TestServer.waitFor(() -> list.getCount() == 2);
		((EditText) hotels.findViewById(R.id.et_search)).setText("上海");
		TestServer.waitFor(() -> list.getCount() == 0);
	}
}
