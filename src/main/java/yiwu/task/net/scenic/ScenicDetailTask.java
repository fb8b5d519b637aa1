package yiwu.task.net.scenic;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalnovio.mapview.ScenicR;
import com.dalnovio.util.DataPreload;

import java.util.Map;

import yiwu.util.ScenicUtil;

/**
 * Loads one scenic area by id and posts the ScenicR to the handler with msgWhat.
 */
public class ScenicDetailTask extends AsyncTask<Void, Void, Void> {

	private Map<String, Object> map;
	private Handler handler;
	private Activity mActivity;
	private int msgWhat;
	private ScenicR scenicR;

	/**
	 * @param map must hold the scenic id as a Long under "aid"; "lat" and "lon" are not used
	 */
	public ScenicDetailTask(Map<String, Object> map, Handler handler, Activity mActivity,
			int msgWhat) {
		this.map = map;
		this.handler = handler;
		this.mActivity = mActivity;
		this.msgWhat = msgWhat;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Offline, or with a missing id, nothing is fetched and the handler gets a null obj.
		if (DataPreload.NetWorkStatusSimple(mActivity)) {
			try {
				Long id = (Long) map.get("aid");
				scenicR = ScenicUtil.getScenicById(id);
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
		msg.obj = scenicR;
		handler.sendMessage(msg);
	}
}
