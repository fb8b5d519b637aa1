/*
 * Pairs the XingChengType entries of one answer with the error code and paging fields of
 * NewBaseResult.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.xingcheng.XingChengType;

/**
 * The itinerary types.
 */
public class XingChengTypeListResult extends NewBaseResult {
	/**
	 * Null until set; the setter keeps the given list itself and makes no copy.
	 */
	private List<XingChengType> xingChengTypeList;

	public List<XingChengType> getXingChengTypeList() {
		return xingChengTypeList;
	}

	public void setXingChengTypeList(List<XingChengType> xingChengTypeList) {
		this.xingChengTypeList = xingChengTypeList;
	}
}
