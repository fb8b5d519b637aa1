/*
 * Static helpers shared by the map tests, all running on Robolectric's main looper. open builds a
 * throwaway activity, lets InitMapEnigne start MainActivity, builds that activity from the
 * captured intent and waits for its data. draw advances the looper and paints the map view into an
 * offscreen bitmap. stroke and tapMapPoint turn view or map coordinates into touch events on that
 * view. Tests call mountCard before open so the map engine finds a usable card.
 */
package com.dalnovio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalnovio.mapview.Imagestate;
import com.dalnovio.util.ConstantUtil;
import com.dalnovio.util.InitMapEnigne;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.MoreActivity;

import static org.robolectric.Shadows.shadowOf;

/** Opens and works scenic maps as the app's screens and a user's fingers do. */
final class Maps {

	private Maps() {
	}

	/** The device's card: mounted, with room for maps. */
	static void mountCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the card's root with 100000 blocks, of which 50000 are free and 50000
		// available, so free-space checks see plenty of room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
	}

	/** The next activity the screen starts, once it has started one. */
	static Intent started(Activity from) {
		// Waits because the start can come from background work; peek leaves the intent queued
		// until getNextStartedActivity takes it.
		TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** The offline maps, opened from the More tab's 下载中心 row. */
	static MoreIndexMaps offlineMaps() {
		MoreActivity more = Screens.open(MoreActivity.class, Screens.tab(5));
		Screens.row((ListView) more.findViewById(yiwu.activity.R.id.lst_main), 2).performClick();
		return Screens.next(more, MoreIndexMaps.class);
	}

	/** Opens an area's map the way a detail screen does, and waits until its layers are in. */
	static MainActivity open(long id, String name) {
		// A plain Activity is the screen that loads the map; loadMap is expected to start
		// MainActivity from it, and started captures that intent.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		new InitMapEnigne(from, new InitMapEnigne.MapData(name, ConstantUtil.localResourcePath, id), id).loadMap();
		MainActivity map = Robolectric.buildActivity(MainActivity.class, started(from)).setup().get();
		// the attraction list (message 18) and the facility layers (message 3) are in
		TestServer.waitFor(() -> map.isFinishing() || (Imagestate.getShowFacilityflag(10)
				&& Imagestate.getShowFacilityflag(8) && !map.mHandler.hasMessages(3)));
		draw(map);
		return map;
	}

	/** One frame: the screen's pending work and layout, then the map view drawn. */
	static void draw(MainActivity map) {
		// Idles the main looper for 50 ms of virtual time, so posted and delayed work up to then
		// runs before the draw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		View view = map.findViewById(yiwu.activity.R.id.zoomView);
		// Drawing into a bitmap the size of the view runs the map view's own drawing, so state
		// changes such as a toggled layer take effect as they would in a real frame. A view of
		// zero size would make createBitmap throw.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A finger goes down, moves, and lifts at the given points of the map view. */
	static void stroke(MainActivity map, int... xy) {
		View view = map.findViewById(yiwu.activity.R.id.zoomView);
		// All events share this down time, as one gesture must. The first pair is the down, pairs
		// in between are moves and the last pair is the up, so two identical pairs make a tap.
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xy[i], xy[i + 1], 0);
			view.dispatchTouchEvent(event);
			// Each event is recycled after dispatch, because obtain takes it from a shared pool.
			event.recycle();
		}
		draw(map);
	}

	/** A tap at a point of the map, given in pixels of the map's current level. */
	static void tapMapPoint(MainActivity map, int x, int y) {
		// Subtracting the zoom state's origin turns a point of the map level into a view
		// coordinate: with origin (100, 50), the map point (600, 486) is tapped at (500, 436).
		x -= map.mZoomState.getOriginX();
		y -= map.mZoomState.getOriginY();
		stroke(map, x, y, x, y);
	}
}
