/*
 * Stand-in for the Baidu map SDK v1 class MyLocationOverlay: the layer that marks the device's
 * own position. While enabled it takes Android's last known location (and any position handed to
 * onLocationChanged) and draws it as a dot; runOnFirstFix runs its task once a position is known.
 * There is no compass; its switches do nothing.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay {

	private final Context context;
	private final MapView mapView;
	private final List<Runnable> firstFixTasks = new ArrayList<Runnable>();
	private boolean myLocationEnabled;
	private GeoPoint myLocation;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	/** Starts following the position, taking the last known location at once if there is one. */
	public boolean enableMyLocation() {
		myLocationEnabled = true;
		// Only this one fix is read and no location updates are requested, unlike the SDK's
		// overlay, which keeps receiving new positions while enabled.
		Location location = MKLocationManager.lastKnownLocation(context);
		if (location != null) {
			onLocationChanged(location);
		}
		return true;
	}

	public void disableMyLocation() {
		myLocationEnabled = false;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public boolean enableCompass() {
		return true;
	}

	public void disableCompass() {
	}

	/** The last position received, or null before the first one. */
	public GeoPoint getMyLocation() {
		return myLocation;
	}

	/** Runs task now if a position is known, otherwise when the first one arrives. */
	public boolean runOnFirstFix(Runnable task) {
		if (myLocation != null) {
			task.run();
		} else {
			firstFixTasks.add(task);
		}
		return true;
	}

	public void onLocationChanged(Location location) {
		if (location == null) {
			return;
		}
		myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		List<Runnable> tasks = new ArrayList<Runnable>(firstFixTasks);
		firstFixTasks.clear();
		for (Runnable task : tasks) {
			task.run();
		}
		mapView.invalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!myLocationEnabled || myLocation == null) {
			return;
		}
		Point at = mapView.getProjection().toPixels(myLocation, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0, 148, 255));
		canvas.drawCircle(at.x, at.y, 8, paint);
	}
}
