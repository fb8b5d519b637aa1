/*
 * Wraps one EntertainmentDetail on top of the fields BaseR supplies. The setter and getter pass
 * the same object.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.entertainment.EntertainmentDetail;

/**
 * One entertainment venue in detail.
 */
public class EntertainmentR extends BaseR {
	/**
	 * Fixed version number, so a copy written to the cache still deserializes.
	 */
	private static final long serialVersionUID = 1L;
	private EntertainmentDetail entertainmentDetail;

	public EntertainmentDetail getEntertainmentDetail() {
		return entertainmentDetail;
	}

	public void setEntertainmentDetail(EntertainmentDetail entertainmentDetail) {
		this.entertainmentDetail = entertainmentDetail;
	}
}
