/*
 * Finds the last known device location from the best enabled provider for coarse accuracy, falling
 * back to the network provider name when none matches. getBestLocation returns null when there is
 * no LocationManager or the provider has no cached fix.
 */
package com.dalnovio.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtil {

	/**
	 * 获取最优provider的最后已知位置
	 */
	public static Location getBestLocation(Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		String bp = getBestProvider(lm);
		Location l = null;
		if (bp != null && bp.length() > 0) {
			l = lm.getLastKnownLocation(bp);
		}
		return l;
	}

	/**
	 * 获取最优的provider，没有则使用network
	 */
	public static String getBestProvider(LocationManager lm) {
		String bp = null;
		if (lm != null) {
			Criteria c = new Criteria();
			c.setAccuracy(Criteria.ACCURACY_COARSE);
			c.setAltitudeRequired(false);
			c.setBearingRequired(false);
			c.setCostAllowed(true);
			c.setPowerRequirement(Criteria.NO_REQUIREMENT);
			// Passing true limits the choice to enabled providers.
			bp = lm.getBestProvider(c, true);
			if (bp == null) {
				bp = "network";
			}
		}
		return bp;
	}
}
