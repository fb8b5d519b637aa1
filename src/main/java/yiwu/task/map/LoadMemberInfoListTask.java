/*
 * Runs a nearby-member query off the main thread and hands the answer back through a Handler.
 * search stores the query and starts a fresh Thread on this Runnable. run passes the query to
 * MemberUtil and wraps the result in a Message whose what is handlerID, so one Handler can tell
 * this task's replies from others. Whatever MemberUtil returns, null included, goes out as the
 * obj.
 */
package yiwu.task.map;

import android.os.Handler;
import android.os.Message;

import yiwu.datastruct.result.MemInfoSimpleListResult;
import yiwu.util.MemberUtil;

/**
 * Fetches one page of members near a point on a worker thread and posts the
 * MemInfoSimpleListResult to the handler with handlerID as msg.what.
 */
public class LoadMemberInfoListTask implements Runnable {

	private Handler handler;
	private int handlerID;
	private SearchMemberInfoObject searchData;

	public LoadMemberInfoListTask(Handler handler, int handlerID) {
		this.handler = handler;
		this.handlerID = handlerID;
	}

	/**
	 * Starts a new thread for each call; the thread reads searchData when it runs.
	 */
	public void search(SearchMemberInfoObject searchData) {
		// Must be set before start, since run reads the field; calling run before any search
		// throws NullPointerException.
		this.searchData = searchData;
		new Thread(this).start();
	}

	@Override
	public void run() {
		// No distance, time range or sort: the server's defaults apply. A sex of 0 means both.
		MemInfoSimpleListResult result = MemberUtil.getMemInfoSimpleListResult(
				searchData.longitude, searchData.latitude, 0, searchData.sex, 0,
				searchData.targetPage, searchData.pageSize, null);
		// sendMessage queues the message to the Handler's own thread, so the UI may be touched
		// there and not on this worker.
		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	/** Query of a member search; unset values go out as 0. */
	public static class SearchMemberInfoObject {
		private double latitude;
		private double longitude;
		/** 1 men, 2 women, 0 both. */
		private int sex;
		private int targetPage;
		private int pageSize;

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public void setTargetPage(int targetPage) {
			this.targetPage = targetPage;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}
}
