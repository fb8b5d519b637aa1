/*
 * Runs a provider search off the main thread. search stores a SearchRestaurantListData and starts
 * a new Thread on this Runnable. run sends keyword, category code, position, page and sort to
 * ProviderUtil and posts the ProviderListResult in a Message tagged with handlerID. Because the
 * query object is kept, a caller can fetch it with getSearchRestaurantData, change the page or the
 * sort, and call search again.
 */
package yiwu.task.net.restaurant;

import android.os.Handler;
import android.os.Message;

import yiwu.datastruct.result.ProviderListResult;
import yiwu.util.ProviderUtil;

/**
 * Searches providers (restaurants, shops, places to have fun) by category code on a worker
 * thread and posts the ProviderListResult to the handler with handlerID as msg.what.
 */
public class MerchantListTask implements Runnable {

	private Handler handler;
	private int handlerID;
	private SearchRestaurantListData searchRestaurantData;

	public MerchantListTask(Handler handler, int handlerID) {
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
		// Reads the field once into a local, so all arguments of this call come from the same
		// query even if search replaces the field meanwhile.
		SearchRestaurantListData so = searchRestaurantData;
		ProviderListResult result = ProviderUtil.getProviderListResult(so.keyWord, so.code,
				so.longitude, so.latitude, so.targetPage, so.pageSize, so.sort);
		// The Handler receives the message on its own thread; a null result from ProviderUtil is
		// passed on as it is.
		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	/** Query of a provider search; unset values go out as 0 or null and are left out. */
	public static class SearchRestaurantListData {
		private String code;
		private String keyWord;
		private String sort;
		private double latitude;
		private double longitude;
		private int targetPage;
		private int pageSize;

		/** Provider category, e.g. "catering", "recreat", "specialty". */
		public void setCode(String code) {
			this.code = code;
		}

		public void setKeyWord(String keyWord) {
			this.keyWord = keyWord;
		}

		/** Sort field, "-" in front for descending, e.g. "-comment_avg". */
		public void setSort(String sort) {
			this.sort = sort;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		/**
		 * Lets a caller work out the next page, e.g. 2 becomes 3 before setTargetPage and search
		 * are called.
		 */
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
