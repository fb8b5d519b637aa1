/*
 * Adds the parsed HotelSimple list to the NewBaseResult paging fields. The list object passes
 * through as is.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.hotel.HotelSimple;

/**
 * One page of hotels.
 */
public class HotelSimpleListResult extends NewBaseResult {
	/**
	 * Null until set.
	 */
	private List<HotelSimple> hotelSimpleList;

	public List<HotelSimple> getHotelSimpleList() {
		return hotelSimpleList;
	}

	public void setHotelSimpleList(List<HotelSimple> hotelSimpleList) {
		this.hotelSimpleList = hotelSimpleList;
	}
}
