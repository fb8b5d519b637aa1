/*
 * Checks the must-see menu against the test server. The must-travel button starts the list screen
 * with the mustTravel tab extra. The must-eat button starts it with the must-eat radio button
 * checked. Both lists fill to five rows once loaded, and the tests then check row texts by
 * position.
 */
package yiwu.activity.nottobemissed;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotToBeMissedTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void theMustSeeListShowsTheFiveBestRatedPlaces() {
		NottobeMissedActivity menu = Screens.open(NottobeMissedActivity.class, new Intent());
		menu.findViewById(R.id.btn_must_tr).performClick();
		// The started intent is captured so its tab extra can be checked, then reused to build the
		// list screen as a real start would.
		Intent opened = Screens.started(menu, NottobeMissedListActivity.class);
		assertEquals("mustTravel", opened.getStringExtra(NottobeMissedListActivity.INTENT_SELECT_TAB));

		NottobeMissedListActivity must = Screens.open(NottobeMissedListActivity.class, opened);
		ListView list = (ListView) must.findViewById(R.id.lst_main);
		// The adapter is null until the load finishes, and the wait ends only at exactly five
		// rows.
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		// best rated by the comments kept: the museum's two, then the first of the rest
		assertEquals(Arrays.asList("必游景点1", "义乌博物馆", "看义乌商贸千年史"), Screens.texts(Screens.row(list, 0)));
		// Screens.texts gives a row's texts in order; as the first row shows, index 1 holds the
		// place name.
		assertEquals("义乌国际商贸城", Screens.texts(Screens.row(list, 1)).get(1));
		assertEquals("必游景点5", Screens.texts(Screens.row(list, 4)).get(0));
	}

	@Test
	public void theMustEatButtonOpensOnTheMustEatTab() {
		NottobeMissedActivity menu = Screens.open(NottobeMissedActivity.class, new Intent());
		menu.findViewById(R.id.btn_must_eat).performClick();
		NottobeMissedListActivity must = Screens.next(menu, NottobeMissedListActivity.class);
		assertEquals(R.id.rb_must_eat, ((RadioGroup) must.findViewById(R.id.detailRadioGroup)).getCheckedRadioButtonId());
		ListView list = (ListView) must.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		Screens.settle();
		assertEquals("稠州老菜馆", Screens.texts(Screens.row(list, 0)).get(1));
	}
}
