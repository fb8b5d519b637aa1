/*
 * Passes the map's hotel id and stay dates, together with the fixed detail path, to HotelUtil;
 * HandlerTask supplies the threading and the delivery.
 */
package yiwu.task.net.hotel;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

import yiwu.task.net.HandlerTask;
import yiwu.util.HotelUtil;

/**
 * Loads one hotel with its rooms for a stay and posts the HotelR to the handler with msgWhat.
 */
public class HotelDetailTask extends HandlerTask {

	/**
	 * The server path for the detail request, handed to HotelUtil with every call.
	 */
	private static final String DETAIL_URL = "/hotel/detail.htm";

	/**
	 * @param map "id" the hotel id (Long), "startDay" and "endDay" the stay as yyyy-MM-dd
	 */
	public HotelDetailTask(Map<String, Object> map, Handler handler, Activity mActivity, int msgWhat) {
		super(map, handler, mActivity, msgWhat);
	}

	@Override
	protected Object load(Map<String, Object> map) {
		return HotelUtil.getHotelRById((Long) map.get("id"), DETAIL_URL, (String) map.get("startDay"),
				(String) map.get("endDay"));
	}
}
