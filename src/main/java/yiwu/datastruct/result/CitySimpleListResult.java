/*
 * Adds the parsed CitySimple list to the list-answer fields inherited from NewBaseResult. The list
 * object is passed through as is.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.sys.CitySimple;

/**
 * One page of cities of a province.
 */
public class CitySimpleListResult extends NewBaseResult {
	/**
	 * Null until set.
	 */
	private List<CitySimple> citySimpleList;

	public List<CitySimple> getCitySimpleList() {
		return citySimpleList;
	}

	public void setCitySimpleList(List<CitySimple> citySimpleList) {
		this.citySimpleList = citySimpleList;
	}
}
