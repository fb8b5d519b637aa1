/*
 * Callback contract for receiving each new Location fix.
 */
package com.dalnovio.mapview;

import android.location.Location;

public interface LocateHelper {

	public abstract void updateWithNewLocation(Location location);
}
