/*
 * Turns the stay's Date values into yyyy-MM-dd text, then asks PriceInfoUtil for the price of the
 * room type and room count; HandlerTask runs it and forwards the PriceInfoR.
 */
package yiwu.task.net.hotel;

import android.app.Activity;
import android.os.Handler;

import java.util.Date;
import java.util.Map;

import yiwu.task.net.HandlerTask;
import yiwu.util.DateUtil;
import yiwu.util.PriceInfoUtil;

/**
 * Asks the price of a room type for a stay and posts the PriceInfoR to the handler with msgWhat.
 */
public class PriceInfoTask extends HandlerTask {

	/**
	 * @param map "id" the room type (Long), "startDay" and "endDay" the stay (Date),
	 *            "reserveNum" the number of rooms (Integer)
	 */
	public PriceInfoTask(Map<String, Object> map, Handler handler, Activity mActivity, int msgWhat) {
		super(map, handler, mActivity, msgWhat);
	}

	@Override
	protected Object load(Map<String, Object> map) {
		// The map must hold Dates here, unlike HotelDetailTask, which takes ready strings; a
		// String under startDay makes this cast fail, and the handler then gets null.
		String startDay = DateUtil.format((Date) map.get("startDay"), "yyyy-MM-dd");
		String endDay = DateUtil.format((Date) map.get("endDay"), "yyyy-MM-dd");
		return PriceInfoUtil.getPriceInfoRById((Long) map.get("id"), startDay, endDay,
				(Integer) map.get("reserveNum"));
	}
}
