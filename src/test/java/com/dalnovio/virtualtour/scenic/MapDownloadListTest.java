/*
 * Tests the map download list opened for one area. Starting a download on a row switches the
 * screen's header to that map, runs it to 100% and stores the progress where DataPreload reads it.
 * Deleting another row after confirming removes it from the list. setUp loads the native library,
 * mounts the card with free space and clears every area's folder, so no map starts out downloaded.
 */
package com.dalnovio.virtualtour.scenic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovio.MoreIndexMaps;
import com.dalnovio.mapview.DataPreload;
import com.dalnovio.util.FileUtil;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import yiwu.TestServer;
import yiwu.activity.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MapDownloadListTest {

	@Before
	public void setUp() throws IOException {
		TestServer.start();
		// the map engine, as the app's start (EntranceActivity) loads it
		System.loadLibrary("jni");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The card reports 100000 blocks, 50000 of them free and available, so free space shows on
		// the card.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		for (long id : MoreIndexMaps.MapID)
			FileUtil.deleteFile("/sdcard/gongwan/maps/" + id + "/");
	}

	@Test
	public void switchesToAListedMapDownloadsItAndDeletesAnother() {
		// The extras use the keys sceId, sceAbstract and sceName, and sceId must be put as a long.
		Intent intent = new Intent().putExtra("sceId", 4656L).putExtra("sceAbstract", "").putExtra("sceName", "月光岛");
		MapdownloadActivity screen = Robolectric.buildActivity(MapdownloadActivity.class, intent).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.DownloadListView);
		assertEquals(9, rows.getCount());
		// Row 0's name is kept so it can be matched against the header once the download starts.
		String name = text(rows.getChildAt(0), R.id.scenicname);

		rows.getChildAt(0).findViewById(R.id.down_btn).performClick();
		// The header switches to the tapped row's map once that map reports downloading.
		TestServer.waitFor(() -> "正在下载".equals(text(screen, R.id.textViewstate)));
		assertEquals(name, text(screen, R.id.scenicname));
		TestServer.waitFor(() -> "下载完成".equals(text(screen, R.id.textViewstate)));
		assertEquals("100%", text(screen, R.id.textViewprogress));
		// The stored row for that map, found in DataPreload's list by its ItemTitle, must hold the
		// progress string 100.
		assertEquals("100", DataPreload.queryAllMapDown(RuntimeEnvironment.getApplication(), 11).stream()
				.filter(row -> name.equals(row.get("ItemTitle"))).findFirst().get().get("progress"));

		String deleted = text(rows.getChildAt(1), R.id.scenicname);
		rows.getChildAt(1).findViewById(R.id.dlt_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The adapter is polled rather than the shown children, until the deleted name is gone.
		TestServer.waitFor(() -> !names(rows).contains(deleted));
	}

	/**
	 * Builds each row's view fresh from the adapter, so rows scrolled out of sight are included,
	 * and joins the names with a comma after each.
	 */
	private static String names(ListView rows) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++)
			names.append(text(rows.getAdapter().getView(i, null, rows), R.id.scenicname)).append(',');
		return names.toString();
	}

	/**
	 * Both helpers cast to TextView. One reads from the screen, the other from a single row.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
