/*
 * Stand-in for the Baidu map SDK v1 interface LocationListener: receives the positions that
 * MKLocationManager reports.
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
