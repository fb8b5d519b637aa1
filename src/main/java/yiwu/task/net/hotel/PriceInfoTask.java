package yiwu.task.net.hotel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalnovio.util.DataPreload;

import java.util.Date;
import java.util.Map;

import yiwu.datastruct.result.PriceInfoR;
import yiwu.util.DateUtil;
import yiwu.util.PriceInfoUtil;

/**
 * Asks the price of a room type for a stay and posts the PriceInfoR to the handler with msgWhat.
 */
public class PriceInfoTask extends AsyncTask<Void, Void, Void> {

	private Map<String, Object> map;
	private Handler handler;
	private Activity mActivity;
	private int msgWhat;
	private PriceInfoR priceInfoR;

	/**
	 * @param map "id" the room type (Long), "startDay" and "endDay" the stay (Date),
	 *            "reserveNum" the number of rooms (Integer)
	 */
	public PriceInfoTask(Map<String, Object> map, Handler handler, Activity mActivity,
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
				String startDay = DateUtil.format((Date) map.get("startDay"), "yyyy-MM-dd");
				String endDay = DateUtil.format((Date) map.get("endDay"), "yyyy-MM-dd");
				int reserveNum = (Integer) map.get("reserveNum");
				priceInfoR = PriceInfoUtil.getPriceInfoRById(id, startDay, endDay, reserveNum);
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
		msg.obj = priceInfoR;
		handler.sendMessage(msg);
	}
}
