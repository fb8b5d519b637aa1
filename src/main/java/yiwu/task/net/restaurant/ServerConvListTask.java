/*
 * Runs a convenience-service search on a new thread and delivers the list to a Handler as one
 * Message. search stores the ServerConvSO and starts the thread. run passes the stored type,
 * position and paging to ServerUtil and sends the outcome with handlerID as what. Each search call
 * starts its own thread, so the results of overlapping calls reach the handler in whichever order
 * they finish.
 */
package yiwu.task.net.restaurant;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import yiwu.datastruct.server.ServConvInfo;
import yiwu.util.ServerUtil;

/**
 * Searches convenience services (banks, toilets, ...) on a worker thread and posts the
 * List&lt;ServConvInfo&gt; (null when the search failed) to the handler with handlerID as
 * msg.what.
 */
public class ServerConvListTask implements Runnable {

	private Handler handler;
	private int handlerID;
	private ServerConvSO so;

	public ServerConvListTask(Handler handler, int handlerID) {
		this.handler = handler;
		this.handlerID = handlerID;
	}

	/** Starts a new thread for each call; the thread reads the query when it runs. */
	public void search(ServerConvSO so) {
		this.so = so;
		new Thread(this).start();
	}

	@Override
	public void run() {
		// No keyword, distance limit or sort: the server's defaults apply.
		List<ServConvInfo> list = ServerUtil.getServConvInfoListBySscId(null, so.typeId, so.lon,
				so.lat, 0, null, so.targetPage, so.pageSize);
		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = list;
		handler.sendMessage(msg);
	}

	/** Query of a convenience search; a typeId of 0 means every type. */
	public static class ServerConvSO {
		/**
		 * Left at its default of 0 when setTypeId is never called, so such a query covers every
		 * type.
		 */
		private int typeId;
		private double lat;
		private double lon;
		private int targetPage;
		private int pageSize;

		public void setTypeId(int typeId) {
			this.typeId = typeId;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public void setTargetPage(int targetPage) {
			this.targetPage = targetPage;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}
}
