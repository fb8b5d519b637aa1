package yiwu.task.net.attraction;

import android.os.Handler;
import android.os.Message;

import yiwu.datastruct.result.PointListResult;
import yiwu.util.PointUtil;

/**
 * Fetches a page of points for one scenic area on a new thread per search and posts the
 * PointListResult under handlerID.
 */
public class SearchScenicListTask implements Runnable {

	private SearchScenicData searchData;
	private Handler handler;
	private int handlerID;

	public SearchScenicListTask (Handler handler, int handlerID) {
		this.handler = handler;
		this.handlerID = handlerID;
	}

	/**
	 * Each call starts a new thread over the shared searchData field; overlapping searches may
	 * read each other's data, and results arrive in completion order.
	 */
	public void search (SearchScenicData searchData) {
		this.searchData = searchData;
		Thread searchTask = new Thread(this);
		searchTask.start();
	}

	public SearchScenicData getSearchData() {
		return searchData;
	}

	@Override
	public void run() {
		long id = searchData.id;
		double latitude = searchData.latitude;
		double longitude = searchData.longitude;
		int typeP = searchData.typeP;
		String keyWord = searchData.keyWord;

		// Longitude comes before latitude in this call.
		PointListResult pointListResult	= 
			PointUtil.getPointListResultBySceId(
				longitude, latitude, id,
				searchData.target_page, searchData.page_size, keyWord);

		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = pointListResult;
		handler.sendMessage(msg);

	}

	/**
	 * Fields never set stay 0, 0.0 or null and go into the query unchanged.
	 */
	public static class SearchScenicData {
		private long id; /*景区ID*/
		private double longitude; /*经度值*/
		private double latitude; /*纬度值*/
		private int typeP;
		private String keyWord;
		private int target_page; /*请求页码*/
		private int page_size ; /*每页实体数量*/
		private String _sort; /*排序*/
		/**
		 * @param keyWord the keyWord to set
		 */
		public void setKeyWord(String keyWord) {
			this.keyWord = keyWord;
		}
		/**
		 * @param id the id to set
		 */
		public void setId(long id) {
			this.id = id;
		}
		/**
		 * @param longitude the longitude to set
		 */
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
		/**
		 * @param latitude the latitude to set
		 */
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		/**
		 * @param typeP the typeP to set
		 */
		public void setTypeP(int typeP) {
			this.typeP= typeP;
		}
		/**
		 * @param target_page the target_page to set
		 */
		public void setTarget_page(int target_page) {
			this.target_page = target_page;
		}
		/**
		 * @param page_size the page_size to set
		 */
		public void setPage_size(int page_size) {
			this.page_size = page_size;
		}
		/**
		 * @return the target_page
		 */
		public int getTarget_page() {
			return target_page;
		}
		/**
		 * @return the _sort
		 */
		public String get_sort() {
			return _sort;
		}
		/**
		 * @param _sort the _sort to set
		 */
		public void set_sort(String _sort) {
			this._sort = _sort;
		}

	}
}
