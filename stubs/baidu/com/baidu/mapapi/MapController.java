/*
 * Stand-in for the Baidu map SDK v1 class MapController: moves and zooms its MapView. There is
 * no animation; animateTo moves the centre at once.
 */
package com.baidu.mapapi;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	/** Sets the zoom, kept within the map's levels, and returns the level now in use. */
	public int setZoom(int zoomLevel) {
		return mapView.setZoomLevel(zoomLevel);
	}
}
