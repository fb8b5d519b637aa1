/*
 * Tests making a custom itinerary in Robolectric against the test server. fillIn goes from the
 * member's list through its add button to the form, where it enters a name, chooses the days and a
 * type, taps create and returns the intent for the preview. save taps the preview's save button,
 * follows on to the member's list and reads the name in its first row. The tests check the
 * preview, its regeneration, saving, an empty name and a type with no places, and use a Recorder
 * to check the fields that XingChengUtil's update and edit-complete calls send.
 */
package yiwu.activity.xingcheng;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yiwu.Recorder;
import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.adapter.travel.HorizontalListView;
import yiwu.app.MyApp;
import yiwu.util.XingChengUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.activity.xingcheng.BrowseAndSaveItineraryTest.logInForMine;
import static yiwu.activity.xingcheng.BrowseAndSaveItineraryTest.open;
import static yiwu.activity.xingcheng.BrowseAndSaveItineraryTest.text;

@RunWith(RobolectricTestRunner.class)
public class MakeCustomItineraryTest {

	/**
	 * Runs before each test, so every test starts with the server up and no logged-in member or
	 * session left over in the static login state.
	 */
	@Before
	public void server() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
		MyApp.getInstance().setSESSIOINID(null);
	}

	/** Opens the form with the add button of the member's list, fills it in and taps create: the preview's intent. */
	static Intent fillIn(Intent mine, String name, int days, int type) {
		XingChengListActivity list = open(XingChengListActivity.class, mine);
		assertEquals(View.VISIBLE, list.findViewById(R.id.btn_call).getVisibility());
		list.findViewById(R.id.btn_call).performClick();
		XingChengCustomActivity form = open(XingChengCustomActivity.class, shadowOf(list).getNextStartedActivity());
		HorizontalListView types = (HorizontalListView) form.findViewById(R.id.xingcheng_custom_type_lv);
		// The four type choices come from the server, so the test waits until the horizontal list
		// has drawn all four.
		TestServer.waitFor(() -> types.getChildCount() == 4);
		EditText field = (EditText) form.findViewById(R.id.xingcheng_custom_name);
		field.performClick();
		field.append(name);
		((Spinner) form.findViewById(R.id.xingcheng_custom_daychoice_spinner)).setSelection(days - 1);
		// Spinner positions and list children count from zero, so 2 days selects position 1 and
		// type 3 clicks child 2.
		types.performItemClick(types.getChildAt(type - 1), type - 1, type - 1);
		TestServer.waitFor(() -> true);
		// The chosen type's name turns red, which shows that the click selected it.
		assertEquals(Color.RED, ((TextView) types.getChildAt(type - 1)
				.findViewById(R.id.xingcheng_custom_type_item_name)).getCurrentTextColor());
		form.findViewById(R.id.xingcheng_custom_creat_bt).performClick();
		return shadowOf(form).getNextStartedActivity();
	}

	/** Saves the preview; gives the name the member's list then shows for it. */
	static String save(XingChengCustomDetailActivity preview) {
		preview.findViewById(R.id.xingcheng_base_right_bt).performClick();
		// Saving finishes the preview once the server answers, and the next activity it starts is
		// the member's list.
		TestServer.waitFor(preview::isFinishing);
		XingChengListActivity mine = open(XingChengListActivity.class, shadowOf(preview).getNextStartedActivity());
		ListView rows = (ListView) mine.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> rows.getChildCount() > 0);
		return ((TextView) rows.getChildAt(0).findViewById(R.id.nameTV)).getText().toString();
	}

	static String stop(ListView stops, int row, int id) {
		return ((TextView) stops.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void makePreviewRegenerateAndSave() throws Exception {
		Intent intent = fillIn(logInForMine(), "周末出游", 2, 3);
		assertEquals(3, intent.getIntExtra("type", 0));
		assertEquals(2, intent.getIntExtra("dayCount", 0));
		XingChengCustomDetailActivity preview = open(XingChengCustomDetailActivity.class, intent);
		ListView stops = (ListView) preview.findViewById(R.id.xingcheng_custom_detail_list_lv);
		TestServer.waitFor(() -> stops.getAdapter() != null && stops.getChildCount() > 0);
		assertEquals("周末出游", text(preview, R.id.titleTextView));
		// The title is built from the day count and the type's name: 2 days of type 3 give
		// "2日友人游".
		assertEquals("2日友人游", text(preview, R.id.xingcheng_custom_detail_tittle));
		// Two days give six stops here, and row 0 opens day one.
		assertEquals(6, stops.getAdapter().getCount());
		assertEquals("第1天", stop(stops, 0, R.id.xingcheng_recommend_daynumber));
		String first = stop(stops, 0, R.id.xingcheng_recommend_name);

		// another one of the same type and days starts elsewhere
		preview.findViewById(R.id.xingcheng_base_right2_bt).performClick();
		// The test waits until the first stop's name changes rather than for a fixed time, since
		// the new plan comes from the server.
		TestServer.waitFor(() -> !first.equals(stop(stops, 0, R.id.xingcheng_recommend_name)));
		assertEquals(6, stops.getAdapter().getCount());
		assertEquals("周末出游", save(preview));

		TravelTimeActivity times = open(TravelTimeActivity.class,
				new Intent().setClassName("yiwu.activity", TravelTimeActivity.class.getName()));
		// After saving, the travel-time page shows five route entries.
		assertEquals(5, ((LinearLayout) times.findViewById(R.id.routeLayout)).getChildCount());
	}

	@Test
	public void anEmptyNameKeepsTheMadeUpOneAndATypeWithNoPlacesMakesNone() throws Exception {
		Intent mine = logInForMine();
		// With an empty name and type 1, the made-up title "1日亲子游" is kept, and save shows that
		// title in the member's list.
		XingChengCustomDetailActivity preview = open(XingChengCustomDetailActivity.class, fillIn(mine, "", 1, 1));
		TestServer.waitFor(() -> "1日亲子游".equals(text(preview, R.id.xingcheng_custom_detail_tittle)));
		assertEquals("1日亲子游", save(preview));

		// Type 4 has no places, so the preview only shows a toast, and its list never gets an
		// adapter.
		XingChengCustomDetailActivity none = open(XingChengCustomDetailActivity.class, fillIn(mine, "", 1, 4));
		TestServer.waitFor(() -> "没有相关的数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ((ListView) none.findViewById(R.id.xingcheng_custom_detail_list_lv)).getAdapter());
	}

	/** Changing a trip and finishing an edited one send the trip's fields, the id among them. */
	@Test
	public void theTripChangesSendTheTripsFields() throws Exception {
		// Recorder captures request bodies by path, and try-with-resources closes it after the
		// test.
		try (Recorder server = new Recorder()) {
			XingChengUtil.updateMyXingCheng(7, "trip7", 2, "2026-12-20", 3, null);
			// Checking for the surrounding "&" characters matches whole fields, so "&id=7&" does
			// not also match id=70.
			assertTrue(server.body("/travel/update_mine.htm").contains("&id=7&"));
			assertTrue(server.body("/travel/update_mine.htm").contains("&name=trip7&"));
			XingChengUtil.editCompleteXingCheng("trip8", 2, "2026-12-20", 3, null);
			assertTrue(server.body("/travel/create_edit_complete.htm").contains("&dayNum=3&"));
		}
	}
}
