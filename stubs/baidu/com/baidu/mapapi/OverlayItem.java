/*
 * Stand-in for the Baidu map SDK v1 class OverlayItem: one marked place of an ItemizedOverlay,
 * with its point, title, snippet and an optional own marker.
 */
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.mPoint = point;
		this.mTitle = title;
		this.mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	/** Sets this item's marker; without one the overlay's default marker is drawn. */
	public void setMarker(Drawable marker) {
		this.mMarker = marker;
	}

	/** The item's own marker (null when none was set); the state is not used here. */
	public Drawable getMarker(int stateBitset) {
		return mMarker;
	}
}
