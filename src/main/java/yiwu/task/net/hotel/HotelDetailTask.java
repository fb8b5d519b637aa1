package yiwu.task.net.hotel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalnovio.util.DataPreload;

import java.util.Map;

import yiwu.datastruct.result.HotelR;
import yiwu.util.HotelUtil;

/**
 * Loads one hotel with its rooms for a stay and posts the HotelR to the handler with msgWhat.
 */
public class HotelDetailTask extends AsyncTask<Void, Void, Void> {

	private static final String DETAIL_URL = "/hotel/detail.htm";

	private Map<String, Object> map;
	private Handler handler;
	private Activity mActivity;
	private int msgWhat;
	private HotelR hotelR;

	/**
	 * @param map "id" the hotel id (Long), "startDay" and "endDay" the stay as yyyy-MM-dd
	 */
	public HotelDetailTask(Map<String, Object> map, Handler handler, Activity mActivity,
			int msgWhat) {
		this.map = map;
		this.handler = handler;
		this.mActivity = mActivity;
		this.msgWhat = msgWhat;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Offline, or with a missing or mistyped value, the handler gets a null obj.
		if (DataPreload.NetWorkStatusSimple(mActivity)) {
			try {
				long id = (Long) map.get("id");
				String startDay = (String) map.get("startDay");
				String endDay = (String) map.get("endDay");
				hotelR = HotelUtil.getHotelRById(id, DETAIL_URL, startDay, endDay);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Message msg = new Message();
		msg.what = msgWhat;
		msg.obj = hotelR;
		handler.sendMessage(msg);
	}
}
