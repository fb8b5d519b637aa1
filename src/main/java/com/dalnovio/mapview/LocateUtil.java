package com.dalnovio.mapview;

import android.location.Location;

public class LocateUtil{
	private static final int IS_SIGNIFICANTLY_NEWER_TIME = 1000 * 20;

	//判断新的定位是否比之前老的定位更好
	public static boolean isBetterLocation(Location location, Location lastBestLocation) {
		boolean isbetterlocation=false;

		if (lastBestLocation == null) {
			// A new location is always better than no location
			return true;
		}

		// Check whether the new location fix is newer or older
		long timeDelta = location.getTime() - lastBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > IS_SIGNIFICANTLY_NEWER_TIME;
		boolean isSignificantlyOlder = timeDelta < -IS_SIGNIFICANTLY_NEWER_TIME;
		boolean isNewer = timeDelta > 0;

		// If it's been more than twenty seconds since the current location,
		// use the new location
		// because the user has likely moved
		if (isSignificantlyNewer) {
			return true;
			// If the new location is more than twenty seconds older, it must be
			// worse
		} else if (isSignificantlyOlder) {
			return false;
		}

		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int) (location.getAccuracy() - lastBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		// More than 200 metres worse.
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Check if the old and new location are from the same provider
		boolean isFromSameProvider = isSameProvider(location.getProvider(),
				lastBestLocation.getProvider());

		// Determine location quality using a combination of timeliness and
		// accuracy
		if (isMoreAccurate) {
			isbetterlocation = true;
		} else if (isNewer && !isLessAccurate) {
			isbetterlocation = true;
		} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			isbetterlocation = true;
		}
		return isbetterlocation;
	}

	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) {

		// Two null providers count as the same.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
}
