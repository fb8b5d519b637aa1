/*
 * Fetches the itinerary type list in an AsyncTask and hands it to a Handler. doInBackground checks
 * the network through DataPreload and, when online, stores the fetched result in a field.
 * onPostExecute then runs on the main thread, reads that field, and sends it as the obj of a
 * Message whose what is msgWhat.
 */
package yiwu.task.net.xingcheng;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalnovio.util.DataPreload;

import java.util.Map;

import yiwu.datastruct.result.XingChengTypeListResult;
import yiwu.util.XingChengUtil;

/**
 * Loads the itinerary types and posts the XingChengTypeListResult to the handler with msgWhat.
 */
public class XingChengTypeListTask extends AsyncTask<Void, Void, Void> {

	private Handler handler;
	private Activity mActivity;
	private int msgWhat;
	private XingChengTypeListResult xingChengTypeListResult;

	/**
	 * The type list takes no query values, so map is not read.
	 */
	public XingChengTypeListTask(Map<String, Object> map, Handler handler, Activity mActivity,
			int msgWhat) {
		this.handler = handler;
		this.mActivity = mActivity;
		this.msgWhat = msgWhat;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Offline, nothing is fetched and the handler gets a null obj.
		if (DataPreload.NetWorkStatusSimple(mActivity)) {
			// Kept in a field because doInBackground returns nothing; onPostExecute reads it
			// afterwards.
			xingChengTypeListResult = XingChengUtil.getXingChengTypeListResultBySceId();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Message msg = new Message();
		msg.what = msgWhat;
		msg.obj = xingChengTypeListResult;
		handler.sendMessage(msg);
	}
}
