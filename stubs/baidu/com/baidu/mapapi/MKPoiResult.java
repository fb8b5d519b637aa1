/*
 * Stand-in for the Baidu map SDK v1 class MKPoiResult: one page of a place search result, with
 * the places of this page and the paging figures.
 */
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult {

	private final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
	private int pageIndex;
	private int numPages;
	private int numPois;

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public MKPoiInfo getPoi(int index) {
		return pois.get(index);
	}

	public int getCurrentNumPois() {
		return pois.size();
	}

	public int getNumPois() {
		return numPois;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getNumPages() {
		return numPages;
	}
}
