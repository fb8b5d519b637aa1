/*
 * Stand-in for the Baidu location SDK class LocationClient: reports the device position to its
 * BDLocationListeners. start() and requestLocation() each report Android's last known location
 * (the GPS fix when the option allows GPS and there is one, otherwise the network fix) to every
 * listener, on the calling thread; with no known location nothing is reported.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context;
		option.setOpenGps(true);
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Reports the last known location to the listeners, once the client is started. */
	public void requestLocation() {
		if (!started) {
			return;
		}
		Location location = lastKnownLocation();
		if (location != null) {
			BDLocation report = new BDLocation(location);
			List<BDLocationListener> targets;
			synchronized (listeners) {
				targets = new ArrayList<BDLocationListener>(listeners);
			}
			for (BDLocationListener l : targets) {
				l.onReceiveLocation(report);
			}
		}
	}

	private Location lastKnownLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		if (option.openGps) {
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return location;
	}
}
