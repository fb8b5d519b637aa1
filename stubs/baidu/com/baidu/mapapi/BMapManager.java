/*
 * Stand-in for the Baidu map SDK v1 class BMapManager: the engine handle that map screens pass to
 * MapActivity.initMapActivity and MKSearch.init. It keeps the application context, the key, a
 * started flag and the location manager; there is no engine behind it.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final Context context;
	private boolean started;
	private MKLocationManager locationManager;

	public BMapManager(Context context) {
		this.context = context;
	}

	/** There is no key check here, so this always succeeds and the listener hears nothing. */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public MKLocationManager getLocationManager() {
		if (locationManager == null) {
			locationManager = new MKLocationManager(context);
		}
		return locationManager;
	}

	Context getContext() {
		return context;
	}
}
