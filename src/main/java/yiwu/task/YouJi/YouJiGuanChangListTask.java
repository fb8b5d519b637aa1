/*
 * Fetches a travel-note summary list off the UI thread and passes it to a CallBack on the UI
 * thread.
 */
package yiwu.task.YouJi;

import android.os.AsyncTask;

import java.util.List;

import yiwu.datastruct.travelnote.TravelNoteSimple;
import yiwu.util.TravelNoteUtil;

public class YouJiGuanChangListTask extends
		AsyncTask<String, Integer, List<TravelNoteSimple>> {

	CallBack callback;

	public YouJiGuanChangListTask(CallBack callback) {
		this.callback = callback;
	}

	@Override
	protected List<TravelNoteSimple> doInBackground(String... params) {

		// The String arguments are ignored and the call always uses the same fixed arguments, so
		// each run issues an identical request.
		return TravelNoteUtil.getTravelNoteSimpleList(1, "", 1, 20, "", 0);
	}

	@Override
	protected void onPostExecute(List<TravelNoteSimple> result) {
		this.callback.callback(result);
	}

	public interface CallBack {
		void callback(List<TravelNoteSimple> travelNoteSimples);
	}
}
