/*
 * Checks how an area map opens and draws: from the offline list into the map screen, with its
 * first zoom level, origin and tile names, then after a drag and a two-finger pinch. Two more
 * tests cover an area without map data, which toasts an error and finishes, and an unknown id,
 * which times out without starting any screen. Touches are built by hand as MotionEvents so that
 * pinch can drive the zoom view with two pointers.
 */
package com.dalnovio;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.ConstantUtil;
import com.dalnovio.util.InitMapEnigne;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenScenicMapTest {

	@Before
	public void setUp() {
		TestServer.start();
		Maps.mountCard();
	}

	@Test
	public void opensAnAreaFromTheMapListThenPansAndZooms() {
		MoreIndexMaps list = Maps.offlineMaps();
		ListView rows = (ListView) list.findViewById(R.id.downloadMapsListView);
		TestServer.waitFor(() -> rows.getCount() == MoreIndexMaps.MapID.length);
		// Tapping row 0's picture should start the map screen with that area's id and name as
		// extras, and Maps.started returns that intent.
		rows.getChildAt(0).findViewById(R.id.map_img).performClick();
		Intent intent = Maps.started(list);
		assertEquals(4656L, intent.getLongExtra("sceId", 0));
		assertEquals("月光岛", intent.getStringExtra("name"));

		MainActivity map = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The map is drawn before its zoom state is read, and again after the pinch, so the tile
		// names match the current view.
		Maps.draw(map);
		// the whole island fits the screen at the first level, its middle in the middle
		assertEquals(1, map.mZoomState.getmState());
		assertEquals(600 - 160, map.mZoomState.getOriginX());
		assertEquals("map_4656_1_1_0", map.mImagestate.getmBitmap(0, 0));
		// Besides the tile in the top-left slot, a tile beside it must already be loaded into
		// BitmapManager.
		assertNotNull(BitmapManager.getBitmap("map_4656_1_2_1"));

		// The stroke through the listed points moves the origin to 640 and shifts the tile in the
		// top-left slot to the next one.
		Maps.stroke(map, 300, 200, 200, 200, 100, 200, 100, 200);
		assertEquals(640, map.mZoomState.getOriginX());
		assertEquals("map_4656_1_2_0", map.mImagestate.getmBitmap(0, 0));

		// The fingers start at 100 and 140 and spread 40 each way, to 60 and 180. That widens the
		// gap from 40 to 120, after which the view must be on level 2 with level 2 tiles loaded.
		pinch(map.findViewById(R.id.zoomView), 100, 140, 40, 200);
		Maps.draw(map);
		assertEquals(2, map.mZoomState.getmState());
		assertTrue(map.mImagestate.getmBitmap(0, 0).startsWith("map_4656_2_"));
		assertNotNull(BitmapManager.getBitmap(map.mImagestate.getmBitmap(0, 0)));
	}

	@Test
	public void anAreaWithoutMapDataSaysSoAndCloses() {
		// An area with no map data gives the error toast and finishes the map screen at once, with
		// no waiting.
		MainActivity map = Maps.open(4640, "渔乐岛");
		assertEquals("地图数据错误！", ShadowToast.getTextOfLatestToast());
		assertTrue(map.isFinishing());
	}

	@Test
	public void anUnknownAreaTimesOutWithoutOpeningAMap() throws InterruptedException {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// InitMapEnigne is called directly with id 9999. The 8 second sleep lets its response wait
		// run out before the toast is polled for.
		new InitMapEnigne(from, new InitMapEnigne.MapData("义乌", ConstantUtil.localResourcePath, 9999), 9999).loadMap();
		Thread.sleep(8000);
		TestServer.waitFor(() -> "响应超时！".equals(ShadowToast.getTextOfLatestToast()));
		// No screen may have been started from the launching activity.
		assertNull(shadowOf(from).getNextStartedActivity());
	}

	/** Two fingers at x1 and x2 spread to x1 - d and x2 + d, then lift, at height y. */
	private static void pinch(View view, int x1, int x2, int d, int y) {
		long down = SystemClock.uptimeMillis();
		// Pointer 0 goes down alone, then pointer 1 joins. Both move apart together and then lift
		// in reverse order, so the view sees one complete two-finger gesture.
		send(view, down, MotionEvent.ACTION_DOWN, y, x1);
		send(view, down, MotionEvent.ACTION_POINTER_2_DOWN, y, x1, x2);
		send(view, down, MotionEvent.ACTION_MOVE, y, x1 - d, x2 + d);
		send(view, down, MotionEvent.ACTION_POINTER_2_UP, y, x1 - d, x2 + d);
		send(view, down, MotionEvent.ACTION_UP, y, x1 - d);
	}

	/**
	 * Builds one MotionEvent with a pointer for each x given, ids from 0 upwards, all at height y.
	 * down is the shared start time, so every event belongs to the same gesture.
	 */
	private static void send(View view, long down, int action, int y, int... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = y;
		}
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.length, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool once dispatched, so the view must not keep a reference
		// to it.
		event.recycle();
	}
}
