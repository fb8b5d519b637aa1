/*
 * Stand-in for the Baidu location SDK class LocationClientOption: the settings of a
 * LocationClient. Only openGps changes anything here (whether the GPS fix is consulted); the
 * other settings ask for things this stand-in does not do (addresses, places, coordinate
 * systems, periodic scans, cache control) and are accepted without effect.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void setPoiDistance(float poiDistance) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}
}
