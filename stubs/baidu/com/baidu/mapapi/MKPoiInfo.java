/*
 * Stand-in for the Baidu map SDK v1 class MKPoiInfo: one place of a place search result, with its
 * name, point and phone number.
 */
package com.baidu.mapapi;

public class MKPoiInfo {

	public String name;
	public GeoPoint pt;
	public String phoneNum;
}
