/*
 * Drives the read path of a travel note through the app's real screens under Robolectric. The
 * notes list opens a note, and the note screen shows its photos by day and its spots on the Baidu
 * map. One photo then opens large, and an adapter built on the list screen opens the
 * download-image screen. Each screen is built from the intent its predecessor started, taken from
 * that predecessor's shadow, so clicks and reads must happen in this order.
 */
package yiwu.activity.travelnote;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.adapter.travel.ListAdapterTravelPlayBack;
import yiwu.component.MyListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.TestServer.waitFor;
import static yiwu.activity.travelnote.BrowseTravelNotesTest.rows;

@RunWith(RobolectricTestRunner.class)
public class ReadTravelNoteTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** A note from the list: its photos by day, their spots on the map, one photo large. */
	@Test
	public void noteFromTheListShowsPhotosMapAndOnePhoto() {
		TravelActivityTwo notes = Robolectric.buildActivity(TravelActivityTwo.class).setup().get();
		MyListView list = notes.findViewById(R.id.mListViewxml);
		// The list fills asynchronously, so the test blocks until the first page of 20 rows is
		// present before clicking.
		waitFor(() -> rows(list).getCount() == 20);
		list.performItemClick(null, 1, 0);
		// The intent the list screen started is consumed here and becomes the note screen's
		// intent.
		Intent open = shadowOf(notes).getNextStartedActivity();

		// The controller is kept so the note screen can be paused, stopped and destroyed before
		// the last part.
		ActivityController<TravelPlayBackActivity> controller = Robolectric.buildActivity(TravelPlayBackActivity.class, open).setup();
		TravelPlayBackActivity note = controller.get();
		assertEquals("三日深度游", ((TextView) note.findViewById(R.id.title)).getText().toString());
		ListView photos = note.findViewById(R.id.listView1);
		// The adapter is null until the note loads, so it is checked before its row count is read.
		waitFor(() -> photos.getAdapter() != null && rows(photos).getCount() == 2);
		assertEquals("小商品迷", ((TextView) note.findViewById(R.id.tv_name)).getText().toString());
		TextView day = rows(photos).getView(1, null, photos).findViewById(R.id.tv_days);
		assertEquals("第2天", day.getText().toString());

		MapView map = note.findViewById(R.id.travelback_bmapsView);
		// The overlay added last is taken as the note's spots, one item per photo, which gives 2
		// here.
		TravelNoteOvelay spots = (TravelNoteOvelay) map.getOverlays().get(map.getOverlays().size() - 1);
		assertEquals(2, spots.size());
		// The map centre is in micro-degrees: 29306000 / 1e6 = 29.306.
		assertEquals(29306000, map.getMapCenter().getLatitudeE6());

		rows(photos).getView(0, null, photos).findViewById(R.id.travelpalyback_item_image).performClick();
		Intent large = shadowOf(note).getNextStartedActivity();
		// Only the path's end is checked, because the part before it depends on the server
		// address.
		assertTrue(large.getStringExtra("imagePath").endsWith("/upload/travel/sample38.jpg"));
		TravelImgeActivity image = Robolectric.buildActivity(TravelImgeActivity.class, large).setup().get();
		image.findViewById(R.id.imageview_browse).performClick();
		// Tapping the large image finishes its screen.
		assertTrue(image.isFinishing());
		controller.pause().stop().destroy();

		// This adapter is created directly on the list screen, so the intent its image click
		// starts is read from the list screen's shadow.
		ListAdapterTravelPlayBack older = new ListAdapterTravelPlayBack(notes);
		older.getView(0, null, list).findViewById(R.id.travelpalyback_item_image).performClick();
		Intent down = shadowOf(notes).getNextStartedActivity();
		assertEquals(TravelPlayBackDownImageActivity.class.getName(), down.getComponent().getClassName());
		// No assertion follows: the check is that the download-image screen sets up without
		// throwing.
		Robolectric.buildActivity(TravelPlayBackDownImageActivity.class, down).setup();
	}
}
