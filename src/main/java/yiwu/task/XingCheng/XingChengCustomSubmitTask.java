/*
 * Submits a document for a XingCheng id in the background, then notifies a no-argument CallBack on
 * the UI thread once completeXingCheng returns.
 */
package yiwu.task.XingCheng;

import android.os.AsyncTask;

import yiwu.util.XingChengUtil;

public class XingChengCustomSubmitTask extends
		AsyncTask<String, Integer, Boolean> {
	
	CallBack callback;
	
	public XingChengCustomSubmitTask(CallBack callback){
		this.callback=callback;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params[0] must be a decimal id string such as "42", and params[1] is the document.
		long xingChengId=Long.parseLong(params[0]);
		String doc=params[1];
		XingChengUtil.completeXingCheng(xingChengId, doc);
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		callback.callback();
	}
	
	public interface CallBack{
		void callback();
	}
}
