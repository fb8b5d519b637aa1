/*
 * Drives the offline map downloads end to end under Robolectric, against the in-process test
 * server. The tests start a download from one area's screen, stop one part way and resume it, and
 * start one from the list of all areas. Each test opens a map or the list through the Maps helper
 * and taps the download control. It then polls the views through TestServer.waitFor while the
 * download runs in the background. The engine's own percentage from jni is read alongside the
 * text, so the screen and the engine must agree.
 */
package com.dalnovio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnovio.util.FileUtil;
import com.dalnovio.util.jni;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import yiwu.TestServer;
import yiwu.activity.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapsTest {

	@Before
	public void setUp() throws IOException {
		TestServer.start();
		Maps.mountCard();
		// Deleting every listed area's folder under the card's maps path makes each area start at
		// 0% with a fresh download, whatever an earlier test left behind.
		for (long id : MoreIndexMaps.MapID)
			FileUtil.deleteFile("/sdcard/gongwan/maps/" + id + "/");
	}

	@Test
	public void downloadsTheOpenAreasMapAndDeletesIt() {
		MainActivity map = Maps.open(4652, "鸵鸟岛");
		map.findViewById(R.id.ImageButtonFacility).performClick();
		// The facility button starts the area screen for a result. The recorded request is kept so
		// the result can be handed back to the map at the end.
		ShadowActivity.IntentForResult asked = shadowOf(map).getNextStartedActivityForResult();
		MoreIndex more = Robolectric.buildActivity(MoreIndex.class, asked.intent).setup().get();
		assertEquals("鸵鸟岛", text(more, R.id.tvscenicname));
		assertEquals("4MB", text(more, R.id.tv_size));
		assertEquals("0%", text(more, R.id.tvprocess));

		more.findViewById(R.id.button1).performClick();
		assertEquals("正在下载", text(more, R.id.tvstate));
		// The download runs off the main thread, so the state text is polled until it shows the
		// finished label. waitFor fails the test after ten seconds.
		TestServer.waitFor(() -> "下载完成".equals(text(more, R.id.tvstate)));
		assertEquals("100%", text(more, R.id.tvprocess));
		// The engine's fraction must be exactly 1, matching the 100% text.
		assertEquals(1f, jni.DrMapGetDownloadPercent(), 0f);

		more.findViewById(R.id.delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog's positive button deletes the map. The area screen then finishes,
		// and the engine fraction must drop back to 0.
		TestServer.waitFor(more::isFinishing);
		assertEquals(0f, jni.DrMapGetDownloadPercent(), 0f);
		// Passing the area screen's result code back to the map is expected to make the map finish
		// as well.
		shadowOf(map).receiveResult(asked.intent, shadowOf(more).getResultCode(), null);
		TestServer.waitFor(map::isFinishing);
	}

	@Test
	public void aDownloadStoppedHalfWayKeepsItsProgressAndGoesOnLater() throws InterruptedException {
		MainActivity map = Maps.open(4660, "猴岛");
		map.findViewById(R.id.ImageButtonFacility).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		// The controller is kept so this screen can be torn down fully before a second one is
		// built from the same intent.
		ActivityController<MoreIndex> first = Robolectric.buildActivity(MoreIndex.class, intent).setup();
		ProgressBar bar = (ProgressBar) first.get().findViewById(R.id.progressbar_updown);
		first.get().findViewById(R.id.button1).performClick();
		// Waiting only until the bar moves off zero leaves the download part done when the second
		// tap on the same button stops it.
		TestServer.waitFor(() -> bar.getProgress() > 0);
		first.get().findViewById(R.id.button1).performClick();
		assertEquals(View.GONE, first.get().findViewById(R.id.tvstate).getVisibility());
		// Example: an engine fraction of 0.37 gives 37. That value must be under 100 and must
		// still read 37 after the 300 ms sleep, which shows the download really stopped.
		int stopped = (int) (jni.DrMapGetDownloadPercent() * 100);
		assertTrue(stopped < 100);
		Thread.sleep(300);
		assertEquals(stopped, (int) (jni.DrMapGetDownloadPercent() * 100));
		// Destroying the first screen shows the progress is kept outside the activity instance,
		// because the fresh screen built next reads it back.
		first.pause().stop().destroy();

		MoreIndex again = Robolectric.buildActivity(MoreIndex.class, intent).setup().get();
		// The new screen shows the stopped percentage before any tap, and one more tap carries the
		// download on to its end.
		assertEquals(stopped + "%", text(again, R.id.tvprocess));
		again.findViewById(R.id.button1).performClick();
		TestServer.waitFor(() -> "下载完成".equals(text(again, R.id.tvstate)));
	}

	@Test
	public void listsEveryAreaWithItsSizeAndDownloadsOne() {
		MoreIndexMaps maps = Maps.offlineMaps();
		ListView rows = (ListView) maps.findViewById(R.id.downloadMapsListView);
		// Rows are filled asynchronously, so the test waits until there is one row for each listed
		// id.
		TestServer.waitFor(() -> rows.getCount() == MoreIndexMaps.MapID.length);
		assertEquals("龙山岛", text(rows.getChildAt(1), R.id.map_name));
		assertEquals("6MB", text(rows.getChildAt(1), R.id.map_size));
		assertEquals("0%", text(rows.getChildAt(1), R.id.bili_text));

		// Tapping row 1's stop control starts its download. The same control's text then turns to
		// the pause label while the percentage moves off 0%.
		rows.getChildAt(1).findViewById(R.id.map_stop).performClick();
		TestServer.waitFor(() -> "暂停".equals(text(rows.getChildAt(1), R.id.map_stop))
				&& !"0%".equals(text(rows.getChildAt(1), R.id.bili_text)));
		// Once row 1 is running it shows line3_view3 and hides line3_view2, while row 0, never
		// started, keeps line3_view2 shown.
		TestServer.waitFor(() -> rows.getChildAt(1).findViewById(R.id.line3_view3).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.line3_view2).getVisibility());
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.line3_view2).getVisibility());
	}

	/**
	 * Both helpers cast to TextView, so an id naming another view type throws ClassCastException.
	 * One reads from a whole screen, the other from a single list row.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
