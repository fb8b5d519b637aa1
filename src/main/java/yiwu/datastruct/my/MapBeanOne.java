/*
 * Collects the limits of a marker set as int microdegrees, together with a GeoPoint centre.
 * Callers set the four limits and the centre, and the map reads the centre back through
 * getCentorGeoPoint.
 */
package yiwu.datastruct.my;

import com.baidu.mapapi.GeoPoint;

/**
 * The box around a set of map markers, in microdegrees, and its centre, which the map moves to.
 */
public class MapBeanOne {
	/**
	 * Values are microdegrees: a latitude of 29.3 degrees is stored as 29300000.
	 */
	private int maxLat;
	private int maxLon;
	private int minLat;
	private int minLon;
	// 中心点
	private GeoPoint centorGeoPoint;

	public void setMaxLat(int maxLat) {
		this.maxLat = maxLat;
	}

	public void setMaxLon(int maxLon) {
		this.maxLon = maxLon;
	}

	public void setMinLat(int minLat) {
		this.minLat = minLat;
	}

	public void setMinLon(int minLon) {
		this.minLon = minLon;
	}

	public GeoPoint getCentorGeoPoint() {
		return centorGeoPoint;
	}

	public void setCentorGeoPoint(GeoPoint centorGeoPoint) {
		this.centorGeoPoint = centorGeoPoint;
	}

}
