/*
 * Base for one-shot server loads. A subclass supplies load; doInBackground calls it on AsyncTask's
 * worker thread, but only when DataPreload reports a network, and onPostExecute delivers the
 * stored result on the main thread. The result field is the only hand-off between the two steps.
 */
package yiwu.task.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalnovio.util.DataPreload;

import java.util.Map;

/**
 * Loads one answer from the server in the background with the values of map and posts it to the
 * handler as the obj of a message with msgWhat. Offline, or when the load fails (a missing or
 * mistyped value), the handler gets a null obj.
 */
public abstract class HandlerTask extends AsyncTask<Void, Void, Void> {

	private Map<String, Object> map;
	private Handler handler;
	private Activity mActivity;
	private int msgWhat;
	private Object result;

	protected HandlerTask(Map<String, Object> map, Handler handler, Activity mActivity, int msgWhat) {
		this.map = map;
		this.handler = handler;
		this.mActivity = mActivity;
		this.msgWhat = msgWhat;
	}

	/** The answer for the values of map. */
	protected abstract Object load(Map<String, Object> map) throws Exception;

	@Override
	protected Void doInBackground(Void... params) {
		if (DataPreload.NetWorkStatusSimple(mActivity)) {
			try {
				// Any exception, a failed cast on a map value included, leaves result null instead
				// of ending the task, so the handler still gets a message.
				result = load(map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {
		super.onPostExecute(unused);
		Message msg = new Message();
		msg.what = msgWhat;
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
