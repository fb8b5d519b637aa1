/*
 * Opens the area introduction screen for a known area and an unknown one, against the test server.
 * For the known area it waits for the fetched text and checks the title. It then taps the three
 * labels in turn, showing the comments, the attraction list and the introduction again. For the
 * unknown area it waits for the latest dialog to close and expects an empty introduction.
 */
package com.dalnovio.virtualtour.scenic;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import yiwu.TestServer;
import yiwu.activity.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScenicIntroTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@Test
	public void showsTheAreasIntroductionAndSwitchesTabs() {
		SceIndex page = open(4656);
		TextView intro = (TextView) page.findViewById(R.id.scenicintro);
		// The introduction arrives from the server, so the test waits for any text before
		// comparing.
		TestServer.waitFor(() -> intro.getText().length() > 0);
		// The expected text starts with eight spaces, so that indent must be kept exactly.
		assertEquals("        月光岛由两座小岛组成，岛上有月光亭、观月台和天池，夜晚湖面映月，景色宜人。", intro.getText().toString());
		assertEquals("月光岛", ((TextView) page.findViewById(R.id.tvtitle)).getText().toString());

		page.findViewById(R.id.label_2).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.comment_container).getVisibility());
		// Showing the comments tab hides the introduction's scroll view.
		assertEquals(View.GONE, page.findViewById(R.id.sv_intro).getVisibility());
		page.findViewById(R.id.label_3).performClick();
		ListView attractions = (ListView) page.findViewById(R.id.AttractionListView);
		assertEquals(View.VISIBLE, attractions.getVisibility());
		// Idling the main looper for 50 ms lets the attraction list lay out its rows before row 1
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals("天池360全景", ((TextView) attractions.getChildAt(1)).getText().toString());
		page.findViewById(R.id.label_1).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.sv_intro).getVisibility());
	}

	@Test
	public void anUnknownAreaHasNoIntroduction() {
		SceIndex page = open(9999);
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", ((TextView) page.findViewById(R.id.scenicintro)).getText().toString());
	}

	private static SceIndex open(long id) {
		// The extra key is the lowercase sceid here. Only 4656 gets a name; any other id gets an
		// empty one.
		Intent intent = new Intent().putExtra("sceid", id).putExtra("sceName", id == 4656 ? "月光岛" : "");
		return Robolectric.buildActivity(SceIndex.class, intent).setup().get();
	}
}
