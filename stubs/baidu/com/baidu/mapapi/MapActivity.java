/*
 * Stand-in for the Baidu map SDK v1 class MapActivity: the Activity that map screens extend.
 * initMapActivity binds the screen to a BMapManager; the map views themselves need nothing more.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/** Binds the screen to the map manager; nothing more is needed here, so it only checks it. */
	public boolean initMapActivity(BMapManager manager) {
		return manager != null;
	}

	/** Whether the screen shows a route; each map screen answers this. */
	protected abstract boolean isRouteDisplayed();
}
