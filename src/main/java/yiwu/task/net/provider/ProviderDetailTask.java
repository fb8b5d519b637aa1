package yiwu.task.net.provider;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalnovio.util.DataPreload;

import java.util.Map;

import yiwu.datastruct.result.ProviderR;
import yiwu.util.ProviderUtil;

/**
 * Loads one provider (restaurant, shop, place to have fun) by id and posts the ProviderR to the
 * handler with msgWhat.
 */
public class ProviderDetailTask extends AsyncTask<Void, Void, Void> {

	private Map<String, Object> map;
	private Handler handler;
	private Activity mActivity;
	private int msgWhat;
	private ProviderR providerR;

	/**
	 * @param map must hold the provider id as a Long under "id"
	 */
	public ProviderDetailTask(Map<String, Object> map, Handler handler, Activity mActivity,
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
				Long id = (Long) map.get("id");
				providerR = ProviderUtil.getProviderById(id);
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
		msg.obj = providerR;
		handler.sendMessage(msg);
	}
}
