/*
 * Fetches a point and, when available, its scenic detail for an attraction id on a worker thread,
 * then posts the combined PointR to a Handler from the UI thread. The constructor's map must hold
 * a Long under aid and Doubles under lat and lon, and msg.what is the msgWhat passed in.
 */
package yiwu.task.net.attraction;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalnovio.mapview.ScenicR;
import com.dalnovio.util.DataPreload;

import java.util.Map;

import yiwu.datastruct.result.PointR;
import yiwu.datastruct.scenic.ScenicDetail;
import yiwu.util.PointUtil;
import yiwu.util.ScenicUtil;

public class AttractionDetailTask extends AsyncTask<Void, Void, Void> {

	private Map<String, Object> map;
	private Handler handler;
	private Activity mActivity;
	private int msgWhat;
	private PointR pointR;

	public AttractionDetailTask(Map<String, Object> map, Handler handler,
			Activity mActivity, int msgWhat) {
		this.map = map;
		this.handler = handler;
		this.mActivity = mActivity;
		this.msgWhat = msgWhat;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {

		// With no network, nothing is fetched and the Message carries a null obj.
		if (DataPreload.NetWorkStatusSimple(mActivity)) {
			try {
				// A missing key or a value of another boxed type throws here; the catch below
				// swallows it, and pointR stays null.
				long id = (Long) map.get("aid");
				double lat = (Double) map.get("lat");
				double lon = (Double) map.get("lon");
				// Only ids of 0 and above are looked up; for example, aid -1 skips both calls and
				// sends null.
				if (id > -1) {
					pointR = PointUtil.getPointById(id, lat, lon);
					ScenicR scenicR = ScenicUtil.getScenicById(id);
					if (scenicR != null) {
						ScenicDetail curScenicDetail = scenicR.getScenicDetail();
						if (curScenicDetail != null) {
							pointR.setScenicDetail(curScenicDetail);
						}
					}
					if (pointR.getPoint() == null) {
						Log.i("msg", "---------ponint is empty------------");
					}else{
						Log.i("msg", "---------ponint is not empty------------");
					}
				}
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
		msg.obj = pointR;
		handler.sendMessage(msg);
	}

}
