/*
 * Adds the parsed MemInfoSimple list to the NewBaseResult paging fields, for the nearby list and
 * map. The list object passes through as is.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.mem.MemInfoSimple;

/**
 * One page of members (people nearby).
 */
public class MemInfoSimpleListResult extends NewBaseResult {
	/**
	 * Null until set.
	 */
	private List<MemInfoSimple> memInfoSimpleList;

	public List<MemInfoSimple> getMemInfoSimpleList() {
		return memInfoSimpleList;
	}

	public void setMemInfoSimpleList(List<MemInfoSimple> memInfoSimpleList) {
		this.memInfoSimpleList = memInfoSimpleList;
	}
}
