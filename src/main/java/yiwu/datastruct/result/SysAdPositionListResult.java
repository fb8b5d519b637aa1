/*
 * Pairs the advertising positions of one answer with the error code and paging fields inherited
 * from NewBaseResult.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.advert.SysAdPosition;

/**
 * The advertising positions.
 */
public class SysAdPositionListResult extends NewBaseResult {
	/**
	 * Null until setSysAdPositionList runs.
	 */
	private List<SysAdPosition> sysAdPositionList;

	public List<SysAdPosition> getSysAdPositionList() {
		return sysAdPositionList;
	}

	public void setSysAdPositionList(List<SysAdPosition> sysAdPositionList) {
		this.sysAdPositionList = sysAdPositionList;
	}
}
