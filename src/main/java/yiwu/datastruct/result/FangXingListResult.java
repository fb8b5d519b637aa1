/*
 * Adds the parsed FangXing list to the NewBaseResult fields. The list object passes through
 * unchanged.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.hotel.FangXing;

/**
 * The room types of a hotel.
 */
public class FangXingListResult extends NewBaseResult {
	/**
	 * Null until set.
	 */
	private List<FangXing> fangXingList;

	public List<FangXing> getFangXingList() {
		return fangXingList;
	}

	public void setFangXingList(List<FangXing> fangXingList) {
		this.fangXingList = fangXingList;
	}
}
