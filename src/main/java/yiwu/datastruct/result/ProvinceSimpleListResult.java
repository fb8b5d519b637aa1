/*
 * Pairs the provinces of one server answer with the error code and paging fields inherited from
 * NewBaseResult.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.sys.ProvinceSimple;

/**
 * The provinces.
 */
public class ProvinceSimpleListResult extends NewBaseResult {
	/**
	 * Held by reference: the setter stores the given list itself.
	 */
	private List<ProvinceSimple> provinceSimpleList;

	public List<ProvinceSimple> getProvinceSimpleList() {
		return provinceSimpleList;
	}

	public void setProvinceSimpleList(List<ProvinceSimple> provinceSimpleList) {
		this.provinceSimpleList = provinceSimpleList;
	}
}
