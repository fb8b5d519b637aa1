/*
 * Runs a restaurant search off the main thread and hands the result back through an Android
 * Handler. A caller fills a SearchRestaurantListData and passes it to search, which stores it and
 * starts a thread that executes run. run reads the stored query, asks ProviderUtil for that page,
 * and sends one Message with handlerID as what and the result as obj. The handler and handlerID
 * are fixed at construction, so one instance can serve later pages too.
 */
package yiwu.task.net.restaurant;

import android.os.Handler;
import android.os.Message;

import yiwu.datastruct.result.ProviderListResult;
import yiwu.util.ProviderUtil;

/**
 * Searches restaurants on a worker thread and posts the ProviderListResult to the handler with
 * handlerID as msg.what.
 */
public class RestaurantListTask implements Runnable {

	private Handler handler;
	private int handlerID;
	private SearchRestaurantListData searchRestaurantData;

	public RestaurantListTask(Handler handler, int handlerID) {
		this.handler = handler;
		this.handlerID = handlerID;
	}

	/**
	 * Starts a new thread for each call; the thread reads the query when it runs. The query is
	 * kept, so a later page or a changed sort can reuse it.
	 */
	public void search(SearchRestaurantListData searchRestaurantData) {
		this.searchRestaurantData = searchRestaurantData;
		new Thread(this).start();
	}

	/** The query of the latest search call, or null before the first. */
	public SearchRestaurantListData getSearchRestaurantData() {
		return searchRestaurantData;
	}

	@Override
	public void run() {
		// Reads the field once, so every value of this request comes from the same query object
		// even if search stores a newer one meanwhile.
		SearchRestaurantListData so = searchRestaurantData;
		// The first, third and fourth arguments are always null, 0 and 0; only code, page, page
		// size and sort come from the query.
		ProviderListResult result = ProviderUtil.getProviderListResult(null, so.code, 0, 0,
				so.targetPage, so.pageSize, so.sort);
		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	/** Query of a restaurant search; unset values go out as 0 or null and are left out. */
	public static class SearchRestaurantListData {
		private String code;
		private String sort;
		private int targetPage;
		private int pageSize;

		/** Provider category, "catering" for restaurants. */
		public void setCode(String code) {
			this.code = code;
		}

		/** Sort field, "-" in front for descending, e.g. "distance". */
		public void setSort(String sort) {
			this.sort = sort;
		}

		public int getTargetPage() {
			return targetPage;
		}

		public void setTargetPage(int targetPage) {
			this.targetPage = targetPage;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}
}
