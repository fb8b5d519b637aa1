/*
 * Stand-in for the Baidu map SDK v1 class MKAddrInfo: the answer of a reverse geocode, with the
 * point asked about, the address as one line and its parts (city, district, street).
 */
package com.baidu.mapapi;

public class MKAddrInfo {

	/** The parts of an address; a part that is not known is "". */
	public static class AddressComponents {
		public String city = "";
		public String district = "";
		public String street = "";
	}

	public GeoPoint geoPt;
	public String strAddr = "";
	public AddressComponents addressComponents = new AddressComponents();
}
