/*
 * Checks the 玩转义乌 category menu reached from the home page. All 8 rows must start the right list
 * screen with the right extras. The first six lists are then opened and must show rows. open()
 * clicks a row, consumes the started intent through Screens and checks that it came from this
 * menu.
 */
package yiwu.activity.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.MainPageActivity;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.attraction.ScenicRegionActivity;
import yiwu.activity.wanzhuan.convenience.ConvenienceActivity;
import yiwu.activity.wanzhuan.hotel.HotelActivity;
import yiwu.activity.wanzhuan.restaurant.MerchantActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowseByCategoryTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void eachCategoryRowOpensItsList() {
		MainPageActivity home = Screens.open(MainPageActivity.class, Screens.tab(0));
		Screens.row((ListView) home.findViewById(R.id.mainListView), 1)
				.findViewById(R.id.main_listview_item_child_layout).performClick();
		WanZhuanMain categories = Screens.next(home, WanZhuanMain.class);
		ListView rows = (ListView) categories.findViewById(R.id.lst_main);
		// The menu holds exactly eight category rows.
		assertEquals(8, rows.getAdapter().getCount());

		Intent[] lists = {
				open(categories, rows, 0, ScenicRegionActivity.class),
				open(categories, rows, 1, HotelActivity.class),
				open(categories, rows, 2, MerchantActivity.class),
				open(categories, rows, 3, MerchantActivity.class),
				open(categories, rows, 4, MerchantActivity.class),
				open(categories, rows, 5, MerchantActivity.class) };
		// Rows 2–5 all open MerchantActivity and differ only in extras: type 1, type 1 with
		// type_njl 1, type 2, and type 3. getIntExtra's default of 0 makes a missing extra fail.
		assertEquals(1, lists[2].getIntExtra("type", 0));
		assertEquals(1, lists[3].getIntExtra("type", 0));
		assertEquals(1, lists[3].getIntExtra("type_njl", 0));
		assertEquals(2, lists[4].getIntExtra("type", 0));
		assertEquals(3, lists[5].getIntExtra("type", 0));
		// Rows 6 and 7 both open ConvenienceActivity and are told apart only by the page path they
		// carry.
		assertTrue(open(categories, rows, 6, ConvenienceActivity.class).getStringExtra("path").contains("traffic"));
		assertTrue(open(categories, rows, 7, ConvenienceActivity.class).getStringExtra("path").contains("bianmin"));

		// Only the six intents in the array are opened; each list is done once its adapter has at
		// least one row.
		for (int i = 0; i < lists.length; i++) {
			Activity list = Screens.open(classOf(lists[i]), lists[i]);
			ListView shown = (ListView) list.findViewById(R.id.lst_main);
			TestServer.waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() > 0);
		}
	}

	/**
	 * Loads the class named in the intent. A missing class becomes IllegalStateException, and a
	 * class that is not an Activity fails in asSubclass.
	 */
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Intent open(WanZhuanMain categories, ListView rows, int position, Class<? extends Activity> list) {
		Screens.row(rows, position).performClick();
		Intent intent = Screens.started(categories, list);
		// Every list started from this menu carries fromType 1.
		assertEquals(1, intent.getIntExtra("fromType", 0));
		return intent;
	}
}
