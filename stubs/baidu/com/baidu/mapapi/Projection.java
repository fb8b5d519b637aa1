/*
 * Stand-in for the Baidu map SDK v1 class Projection: converts between map points and view
 * pixels. It uses a plain linear projection around the map centre: at zoom z one degree is
 * 256 * 2^z / 360 pixels in both directions, the centre sits in the middle of the view and
 * north is up.
 */
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/** Pixels per micro-degree at the map's current zoom. */
	private double scale() {
		// The scale is linear in both degrees, unlike the SDK's Mercator projection, so points
		// away from the equator land elsewhere than on the SDK's map.
		return 256.0 * Math.pow(2, mapView.getZoomLevel()) / 360.0 / 1E6;
	}

	/** The view pixel of in; written into out, or into a new Point when out is null. */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint c = mapView.getMapCenter();
		double s = scale();
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + (in.getLongitudeE6() - c.getLongitudeE6()) * s);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - (in.getLatitudeE6() - c.getLatitudeE6()) * s);
		return out;
	}

	/** The map point under view pixel (x, y). */
	public GeoPoint fromPixels(int x, int y) {
		GeoPoint c = mapView.getMapCenter();
		double s = scale();
		int lon = (int) Math.round(c.getLongitudeE6() + (x - mapView.getWidth() / 2.0) / s);
		int lat = (int) Math.round(c.getLatitudeE6() - (y - mapView.getHeight() / 2.0) / s);
		return new GeoPoint(lat, lon);
	}
}
