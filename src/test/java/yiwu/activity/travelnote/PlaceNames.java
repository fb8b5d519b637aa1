/*
 * Replaces Geocoder's reverse lookup in the tests. A point within one degree of latitude 29.3 and
 * longitude 120.1 gets one address in 义乌市 on 工人北路, and any other point gets an empty list.
 * maxResults is ignored, so at most one address is returned.
 */
package yiwu.activity.travelnote;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoding service for the tests: every point around Yiwu is on one street of the
 * city, so that a picked spot has an address, as on a phone.
 */
@Implements(Geocoder.class)
public class PlaceNames {

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		// The check-in point 29.3318, 120.1063 differs by about 0.03 and 0.006, so it gets the
		// address.
		if (Math.abs(latitude - 29.3) < 1 && Math.abs(longitude - 120.1) < 1) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("义乌市");
			address.setSubLocality("稠城街道");
			address.setThoroughfare("工人北路");
			// The address carries the queried point's own coordinates back.
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			found.add(address);
		}
		return found;
	}
}
