/*
 * Adds the parsed AreaSimple list to the list-answer fields inherited from NewBaseResult. The list
 * object is passed through as is.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.sys.AreaSimple;

/**
 * One page of areas (districts) of a city.
 */
public class AreaSimpleListResult extends NewBaseResult {
	/**
	 * Null until a caller sets the parsed list.
	 */
	private List<AreaSimple> areaSimpleList;

	public List<AreaSimple> getAreaSimpleList() {
		return areaSimpleList;
	}

	public void setAreaSimpleList(List<AreaSimple> areaSimpleList) {
		this.areaSimpleList = areaSimpleList;
	}
}
