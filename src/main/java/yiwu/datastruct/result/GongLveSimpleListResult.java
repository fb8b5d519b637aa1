/*
 * Adds the parsed GongLveSimple list to the NewBaseResult paging fields. The setter and getter
 * pass the same list object.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.youjigonglve.GongLveSimple;

/**
 * One page of travel guides.
 */
public class GongLveSimpleListResult extends NewBaseResult {
	/**
	 * Null until a caller sets the parsed list.
	 */
	private List<GongLveSimple> gongLveSimpleList;

	public List<GongLveSimple> getGongLveSimpleList() {
		return gongLveSimpleList;
	}

	public void setGongLveSimpleList(List<GongLveSimple> gongLveSimpleList) {
		this.gongLveSimpleList = gongLveSimpleList;
	}
}
