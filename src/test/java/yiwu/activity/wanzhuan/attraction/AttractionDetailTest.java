/*
 * Robolectric tests of the attraction detail screen against the shared test server. The screen is
 * reached from the area list or the point list, or opened straight from an intent with an id and a
 * type. Each test drives real screens through Screens and TestServer and waits on the server's
 * answers before it asserts texts, started intents and the audio guide. A Robolectric media-player
 * create listener records every player the detail screen makes in players, so the newest entry is
 * the guide of the screen just opened.
 */
package yiwu.activity.wanzhuan.attraction;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.hotel.HotelImageList;
import com.dalnovio.virtualtour.scenic.QuanJingActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttractionDetailTest {

	/** The audio guides the detail screens make, as the device's media player gets them. */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	/**
	 * Starts the test server once for the whole class, before any screen asks it for data.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void mediaPlayer() {
		// Gives every data source a 60000 ms duration and no preparation delay, so the detail
		// screen's player can load its raw clip under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Runs for each player created from here on, in creation order, which is what lets the
		// tests read the last entry of players.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@Test
	public void anAreaShowsItsDetailPhotosAndTickets() {
		ScenicRegionActivity areas = ScenicAreasTest.scenicAreas();
		ListView list = (ListView) areas.findViewById(R.id.lst_main);
		((TextView) areas.findViewById(R.id.et_search)).setText("博物馆");
		// Typing in the search box filters the areas, and the wait ends once only the museum's row
		// is left.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		ScenicAreasTest.tap(list, "义乌博物馆");
		AttractionDetailActivity detail = Screens.next(areas, AttractionDetailActivity.class);
		// The name field starts empty and fills only when the server's detail arrives, so this
		// wait marks the load.
		TestServer.waitFor(() -> Screens.text(detail, R.id.nameTV).length() > 0);

		assertEquals("景区详情", Screens.text(detail, R.id.titleTextView));
		assertEquals("义乌博物馆", Screens.text(detail, R.id.nameTV));
		assertEquals("08:00-17:30", Screens.text(detail, R.id.businessTimeTV));
		assertEquals("浙江省义乌市义乌博物馆", Screens.text(detail, R.id.addressTV));
		assertEquals("3张", Screens.text(detail, R.id.picCountTV));
		assertEquals("景色", Screens.text(detail, R.id.preFen1TV));

		detail.findViewById(R.id.imageViewTop).performClick();
		Intent photos = Screens.started(detail, HotelImageList.class);
		// The photo list gets all three image addresses, matching the 3张 count above.
		assertEquals(3, photos.getStringArrayExtra("hotelDetailImage").length);

		detail.findViewById(R.id.preTicketDLayout).performClick();
		Intent tickets = Screens.started(detail, PreTicketDetailActivity.class);
		// The ticket intent is opened as its own screen to check the ticket type it shows.
		PreTicketDetailActivity ticketPage = Screens.open(PreTicketDetailActivity.class, tickets);
		assertEquals("场馆", Screens.text(ticketPage, R.id.typeTV));
	}

	@Test
	public void aPointShowsItsDetailTicketPanoramaAndPlaysItsAudioGuide() {
		// A static field outlives a single test, so it is cleared before the points screen is
		// opened.
		ScenicActivity.scenicResult = null;
		ScenicActivity points = Screens.open(ScenicActivity.class,
				new Intent().putExtra("id", 102L).putExtra("name", "佛堂古镇"));
		ListView list = (ListView) points.findViewById(R.id.lst_main);
		// 佛堂古镇, id 102, has six points, and the list is ready once all six rows are in.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 6);
		ScenicAreasTest.tap(list, "佛堂老街");
		AttractionDetailActivity detail = Screens.next(points, AttractionDetailActivity.class);
		TestServer.waitFor(() -> Screens.text(detail, R.id.nameTV).length() > 0);

		assertEquals("景点详情", Screens.text(detail, R.id.titleTextView));
		assertEquals("佛堂老街", Screens.text(detail, R.id.nameTV));
		assertEquals("单独门票", Screens.text(detail, R.id.ticketTV));
		assertEquals("古镇", Screens.text(detail, R.id.typeTV));
		assertEquals("2张", Screens.text(detail, R.id.picCountTV));

		detail.findViewById(R.id.quanjingLayout).performClick();
		assertEquals("/quanjing/5080/index.html", Screens.started(detail, QuanJingActivity.class).getStringExtra("html5Url"));

		// The newest player is the one this detail screen created for 佛堂老街, point 5080.
		ShadowMediaPlayer guide = players.get(players.size() - 1);
		assertEquals(R.raw.yiwu_5080, guide.getSourceResId());
		detail.findViewById(R.id.mediaPlay_button).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, guide.getState());
		// While the guide plays, the button's background is built from the stop drawable.
		assertEquals(R.drawable.media_stop_button, shadowOf(detail.findViewById(R.id.mediaPlay_button).getBackground()).getCreatedFromResId());
		// A second tap pauses the same player rather than stopping it.
		detail.findViewById(R.id.mediaPlay_button).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, guide.getState());
	}

	@Test
	public void eachGuidedPointPlaysItsOwnClipAndOthersTheFirst() {
		// Point ids are paired by index with the clip each must load, and type 0 opens them as
		// points.
		long[] ids = { 5090, 5089, 5100 };
		int[] clips = { R.raw.yiwu_5090, R.raw.yiwu_5089, R.raw.yiwu_5100 };
		for (int i = 0; i < ids.length; i++) {
			Screens.open(AttractionDetailActivity.class, new Intent().putExtra("id", ids[i]).putExtra("type", 0));
			assertEquals(clips[i], players.get(players.size() - 1).getSourceResId());
		}
		// An area, type 1, with no clip of its own gets yiwu_5080, the first clip.
		Screens.open(AttractionDetailActivity.class, new Intent().putExtra("id", 102L).putExtra("type", 1));
		assertEquals(R.raw.yiwu_5080, players.get(players.size() - 1).getSourceResId());
	}

	@Test
	public void anUnknownPlaceLeavesTheDetailEmpty() {
		AttractionDetailActivity detail = Screens.open(AttractionDetailActivity.class,
				new Intent().putExtra("id", 999L).putExtra("type", 1));
		// The progress dialog is dismissed once the server answers, even when nothing is found.
		TestServer.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", Screens.text(detail, R.id.nameTV));
		assertTrue(Screens.text(detail, R.id.titleTextView).isEmpty());
	}
}
