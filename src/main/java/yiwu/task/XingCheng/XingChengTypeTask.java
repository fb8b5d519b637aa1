/*
 * Fetches the XingCheng type list in the background and delivers it to a CallBack on the UI
 * thread.
 */
package yiwu.task.XingCheng;

import android.os.AsyncTask;

import java.util.List;

import yiwu.datastruct.xingcheng.XingChengType;
import yiwu.util.XingChengUtil;

public class XingChengTypeTask extends AsyncTask<Integer, Integer, List<XingChengType>>{
	
	private static final String Tag="XingChengTypeTask";
	private static final boolean DEBUG=false;
	
	CallBack callback;
	
	public XingChengTypeTask(CallBack callback){
		this.callback=callback;
	}

	@Override
	protected List<XingChengType> doInBackground(Integer... params) {
		
		// The Integer arguments given to execute are not read, so every run makes the same
		// request.
		return XingChengUtil.getXingChengTypeListBySscId();
	}

	@Override
	protected void onPostExecute(List<XingChengType> result) {
		callback.callback(result);
	}
	
	public interface CallBack {
		void callback(List<XingChengType> xingChengTypes);
	}

}
