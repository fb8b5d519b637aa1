/*
 * Wraps one HotelDetail on top of BaseR's fields. The setter and getter pass the same object.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.hotel.HotelDetail;

/**
 * One hotel in detail.
 */
public class HotelR extends BaseR {
	/**
	 * Fixed for cached copies.
	 */
	private static final long serialVersionUID = 1L;
	private HotelDetail hotelDetail;

	public HotelDetail getHotelDetail() {
		return hotelDetail;
	}

	public void setHotelDetail(HotelDetail hotelDetail) {
		this.hotelDetail = hotelDetail;
	}
}
