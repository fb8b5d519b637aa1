/*
 * Stand-in for the Baidu location SDK interface BDLocationListener: receives the positions that
 * LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
