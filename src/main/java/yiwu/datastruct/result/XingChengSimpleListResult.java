/*
 * Holds one page of XingChengSimple items beside the error code and paging fields of
 * NewBaseResult.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.xingcheng.XingChengSimple;

/**
 * One page of itineraries.
 */
public class XingChengSimpleListResult extends NewBaseResult {
	/**
	 * Null until the setter stores a list.
	 */
	private List<XingChengSimple> xingChengSimpleList;

	public List<XingChengSimple> getXingChengSimpleList() {
		return xingChengSimpleList;
	}

	public void setXingChengSimpleList(List<XingChengSimple> xingChengSimpleList) {
		this.xingChengSimpleList = xingChengSimpleList;
	}
}
