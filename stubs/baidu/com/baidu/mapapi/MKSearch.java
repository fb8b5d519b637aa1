/*
 * Stand-in for the Baidu map SDK v1 class MKSearch: map searches whose answers go to the
 * MKSearchListener given to init. Only the reverse geocode is done here: it answers, from the
 * main thread's queue as a network search would, with error 0 and an MKAddrInfo holding the
 * point, filled from Android's Geocoder when that knows the place.
 */
package com.baidu.mapapi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class MKSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return true;
	}

	/** Looks up the address at pt; the answer comes to onGetAddrResult. */
	public int reverseGeocode(final GeoPoint pt) {
		final MKSearchListener target = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				target.onGetAddrResult(lookUp(pt), 0);
			}
		});
		return 0;
	}

	private MKAddrInfo lookUp(GeoPoint pt) {
		MKAddrInfo info = new MKAddrInfo();
		info.geoPt = pt;
		try {
			List<Address> found = new Geocoder(manager.getContext()).getFromLocation(pt.getLatitudeE6() / 1E6,
					pt.getLongitudeE6() / 1E6, 1);
			if (found != null && !found.isEmpty()) {
				Address a = found.get(0);
				info.addressComponents.city = orEmpty(a.getLocality());
				info.addressComponents.district = orEmpty(a.getSubLocality());
				info.addressComponents.street = orEmpty(a.getThoroughfare());
				info.strAddr = a.getMaxAddressLineIndex() >= 0 ? orEmpty(a.getAddressLine(0))
						: info.addressComponents.city + info.addressComponents.district + info.addressComponents.street;
			}
		} catch (IOException e) {
			// no geocoder service: the answer holds the point only
		}
		return info;
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
