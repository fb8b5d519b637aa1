/*
 * Holds one page of a restaurant's specialty dishes next to the error code and paging fields of
 * NewBaseResult.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.resturant.SpecialtySimple;

/**
 * One page of a restaurant's specialty dishes.
 */
public class SpecialtySimpleListResult extends NewBaseResult {
	/**
	 * Null until the setter stores a list.
	 */
	private List<SpecialtySimple> specialtySimpleList;

	public List<SpecialtySimple> getSpecialtySimpleList() {
		return specialtySimpleList;
	}

	public void setSpecialtySimpleList(List<SpecialtySimple> specialtySimpleList) {
		this.specialtySimpleList = specialtySimpleList;
	}
}
