/*
 * Stand-in for the Baidu map SDK v1 class Overlay: a layer that MapView draws over the map, in
 * the order of MapView.getOverlays(), and offers taps to (topmost first).
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

	/** Draws this layer; MapView calls it with shadow false. Nothing by default. */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A tap on the map at p; true when this layer handled it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
