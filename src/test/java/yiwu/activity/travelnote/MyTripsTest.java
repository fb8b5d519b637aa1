/*
 * Tests the signed-in user's trip list in MyTravelActivity, a trip's DetailActivity and a
 * check-in's CheckInDetailActivity. The data is posted straight to the server's older API through
 * older. The first test creates trips, then checks through the screens that the list pages by 12
 * and that a trip shows its days and check-ins. It also renames a trip through NewTravelActivity,
 * ends it, deletes a check-in and deletes a trip with a long press. The second test fills the
 * local cache, takes the network away, and checks that scrolling once it is back adds no trip
 * twice.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.dalnovio.util.DataPreload;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.microtour.CheckInDetailActivity;
import yiwu.component.MyListView;
import yiwu.component.PinnedHeaderListView;
import yiwu.database.MicroTourDBManager;
import yiwu.datastruct.Tourist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.TestServer.waitFor;
import static yiwu.activity.travelnote.BrowseTravelNotesTest.rows;

@RunWith(RobolectricTestRunner.class)
public class MyTripsTest {

	@Before
	public void start() {
		TestServer.start();
		// Each test starts logged out; olderLogIn then signs in on the older screen.
		SignIn.loggedOut();
	}

	/** A request of the older API on the stand-in, as the app posts it; gives its "list". */
	static JSONObject older(String req, JSONObject p) throws Exception {
		// The body is sent as a form: only p is URL-encoded, because it holds JSON with spaces and
		// symbols.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("yiwu.server") + "/api.htm").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("Vkey=YOUR_VKEY&req=" + req + "&p=" + URLEncoder.encode(p.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		// optJSONObject gives null when the reply has no "list", so a caller chaining getLong
		// would fail there.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("list");
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
	}

	/** My trips, paged; a trip's check-ins by day; rename and end it; open and delete a check-in; delete a trip. */
	@Test
	public void myTripsTimelineAndOneCheckIn() throws Exception {
		Tourist me = SignIn.olderLogIn();
		long newest = 0;
		// Thirteen trips are made in order, so newest ends as the id of the trip named 行程13, which
		// gets the check-in.
		for (int i = 1; i <= 13; i++)
			newest = older("MSMTravelW", new JSONObject().put("uid", me.getId()).put("tName", "行程" + i).put("tDisp", "")).getLong("id");
		older("MSMMicroToursW", new JSONObject().put("uid", me.getId()).put("tId", newest).put("Content", "商贸城逛了一天")
				.put("pic", "").put("latitude", 29.3318).put("longitude", 120.1063).put("addressLines", "中国_浙江省_义乌市_福田路"));

		MyTravelActivity trips = Robolectric.buildActivity(MyTravelActivity.class).setup().get();
		MyListView list = trips.findViewById(R.id.mListViewxml);
		// The first page holds 12 of the 13 trips, plus one footer for loading more.
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 12);
		assertEquals(1, list.getFooterViewsCount());
		// Selecting the last position, the footer, loads the next page, bringing the count to 13.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> rows(list).getCount() == 13);
		assertEquals("行程13", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());

		// Position 1 in the list view opens row 0, 行程13, as the rename form below shows, so one
		// view comes before the rows.
		list.performItemClick(null, 1, 0);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(trips).getNextStartedActivity()).setup().get();
		ListView days = detail.getListView();
		waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
		assertEquals("第1天", ((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.tv_days)).getText().toString());
		ListView browse = detail.findViewById(R.id.browse_listview);
		waitFor(() -> browse.getAdapter().getCount() == 3);

		detail.findViewById(R.id.modify).performClick();
		Intent rename = shadowOf(detail).getNextStartedActivity();
		NewTravelActivity name = Robolectric.buildActivity(NewTravelActivity.class, rename).setup().get();
		assertEquals("行程13", ((EditText) name.findViewById(R.id.name)).getText().toString());
		((EditText) name.findViewById(R.id.name)).setText("义乌购物行");
		name.findViewById(R.id.finish).performClick();
		waitFor(name::isFinishing);
		// Robolectric does not pass the rename screen's result back by itself, so it is handed to
		// the detail screen here.
		shadowOf(detail).receiveResult(rename, Activity.RESULT_OK, shadowOf(name).getResultIntent());
		assertEquals("义乌购物行", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

		detail.findViewById(R.id.end_travel).performClick();
		// Ending the trip asks for confirmation; once it is confirmed, both the ongoing label and
		// the end button are hidden.
		click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> detail.findViewById(R.id.tv_ongoing).getVisibility() == android.view.View.GONE);
		assertEquals(android.view.View.GONE, detail.findViewById(R.id.end_travel).getVisibility());

		days.performItemClick(null, 0, 0);
		CheckInDetailActivity one = Robolectric.buildActivity(CheckInDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		PinnedHeaderListView section = one.findViewById(R.id.section_list_view);
		android.view.View first = section.getAdapter().getView(0, null, section);
		assertEquals("商贸城逛了一天", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
		waitFor(() -> "我的微游".equals(((TextView) one.findViewById(R.id.tvtitle)).getText().toString()));
		assertEquals(android.view.View.VISIBLE, first.findViewById(R.id.tv_location).getVisibility());
		// Tapping the location asks for confirmation; confirming closes the check-in screen with
		// RESULT_OK.
		first.findViewById(R.id.tv_location).performClick();
		click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor(one::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());

		// With the same one-view offset, position 2 is a trip row; confirming the long press
		// deletes it, so the count falls from 13 to 12.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> rows(list).getCount() == 12);
	}

	/** Opened offline the trips come from the cache; scrolled on once online, none comes twice. */
	@Test
	public void cachedTripsAreNotFetchedAgain() throws Exception {
		Tourist me = SignIn.olderLogIn();
		for (int i = 1; i <= 30; i++)
			older("MSMTravelW", new JSONObject().put("uid", me.getId()).put("tName", "行程" + i).put("tDisp", ""));
		// Caches all 30 trips as page 1, taken through the same DataPreload call the app uses.
		MicroTourDBManager.saveTravelList(RuntimeEnvironment.getApplication(),
				DataPreload.getTravelListByuid(me.getId(), 1, 30, 1).getMyTravelList(), 1);
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// A null active network makes the app see itself as offline, so the list must come from
		// the cache.
		shadowOf(net).setActiveNetworkInfo(null);

		MyTravelActivity trips = Robolectric.buildActivity(MyTravelActivity.class).setup().get();
		MyListView list = trips.findViewById(R.id.mListViewxml);
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 30);
		shadowOf(net).setActiveNetworkInfo(online);
		list.setSelection(list.getCount() - 1);
		// The fixed wait gives any fetch the scroll started time to land; the count staying at 30
		// shows no cached trip was added again.
		long answered = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > answered);
		assertEquals(30, rows(list).getCount());
	}
}
