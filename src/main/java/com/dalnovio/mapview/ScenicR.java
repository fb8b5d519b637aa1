/*
 * Answer bean that adds to BaseR the scenic area, its attraction and travel-log lists, the newer
 * detail object and a plain scenic list. Any of these stays null when the answer lacks it, since
 * Gson sets only the fields it finds.
 */
package com.dalnovio.mapview;

import java.util.List;

import yiwu.datastruct.scenic.ScenicDetail;

/**
 * Scenic-area answer. The map screens use scenic with its attractions and travel logs (old
 * answer, cached to a file); the newer detail screens use scenicDetail; the list of downloaded
 * maps uses scenicList.
 */
public class ScenicR extends BaseR {
	/**
	 * The bean is cached whole by Java serialization, so every non-null field's type must be
	 * Serializable, and this fixed value keeps older cache files readable.
	 */
	private static final long serialVersionUID = 1L;
	private Scenic scenic;
	private List<AttractionRemote> attrRemoteList;
	private List<TourLogRemote> tourLogList;
	private ScenicDetail scenicDetail;
	private List<Scenic> scenicList;

	public Scenic getScenic() {
		return scenic;
	}

	public void setScenic(Scenic scenic) {
		this.scenic = scenic;
	}

	public List<AttractionRemote> getAttrRemoteList() {
		return attrRemoteList;
	}

	public void setAttrRemoteList(List<AttractionRemote> attrRemoteList) {
		this.attrRemoteList = attrRemoteList;
	}

	public void setTourLogList(List<TourLogRemote> tourLogList) {
		this.tourLogList = tourLogList;
	}

	public ScenicDetail getScenicDetail() {
		return scenicDetail;
	}

	public void setScenicDetail(ScenicDetail scenicDetail) {
		this.scenicDetail = scenicDetail;
	}

	public List<Scenic> getScenicList() {
		return scenicList;
	}

	public void setScenicList(List<Scenic> scenicList) {
		this.scenicList = scenicList;
	}
}
