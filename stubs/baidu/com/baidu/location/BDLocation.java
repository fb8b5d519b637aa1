/*
 * Stand-in for the Baidu location SDK class BDLocation: one position report of LocationClient,
 * made from an Android Location. getLocType tells where the fix came from.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;

	private final Location location;

	BDLocation(Location location) {
		this.location = location;
	}

	/** The time of the fix as "yyyy-MM-dd HH:mm:ss". */
	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
	}

	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public float getSpeed() {
		return location.getSpeed();
	}

	/** The number of satellites, when the fix carries it in its extras; otherwise 0. */
	public int getSatelliteNumber() {
		return location.getExtras() != null ? location.getExtras().getInt("satellites") : 0;
	}

	/** The address of the fix; an Android location carries none, so this is null. */
	public String getAddrStr() {
		return null;
	}
}
