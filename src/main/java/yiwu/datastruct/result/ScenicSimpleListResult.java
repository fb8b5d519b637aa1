/*
 * Holds one page of ScenicSimple items next to the error code and paging fields of NewBaseResult.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.scenic.ScenicSimple;

/**
 * One page of scenic areas.
 */
public class ScenicSimpleListResult extends NewBaseResult {
	/**
	 * ScenicSimple compares by id, so callers can drop items that repeat across pages.
	 */
	private List<ScenicSimple> scenicSimpleList;

	public List<ScenicSimple> getScenicSimpleList() {
		return scenicSimpleList;
	}

	public void setScenicSimpleList(List<ScenicSimple> scenicSimpleList) {
		this.scenicSimpleList = scenicSimpleList;
	}
}
