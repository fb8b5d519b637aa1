/*
 * Stand-in for the Baidu map SDK v1 class MKLocationManager: hands the device position to the
 * registered LocationListeners. It reports Android's last known location (GPS first, then
 * network) to a listener when that listener is registered; it has no positioning of its own.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {

	private final Context context;
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	MKLocationManager(Context context) {
		this.context = context;
	}

	/** Registers the listener and reports the last known location to it, if there is one. */
	public void requestLocationUpdates(LocationListener listener) {
		if (listener == null) {
			return;
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		Location location = lastKnownLocation(context);
		if (location != null) {
			listener.onLocationChanged(location);
		}
	}

	public boolean removeUpdates(LocationListener listener) {
		return listeners.remove(listener);
	}

	/** Android's last known location: the GPS fix if there is one, otherwise the network one. */
	static Location lastKnownLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return location;
	}
}
