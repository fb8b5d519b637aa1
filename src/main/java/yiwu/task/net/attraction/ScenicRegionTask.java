package yiwu.task.net.attraction;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import yiwu.datastruct.result.ScenicSimpleListResult;
import yiwu.util.ScenicUtil;

/**
 * Runs a paged scenic search on a new thread per call and posts the ScenicSimpleListResult to the
 * handler under handlerID.
 */
public class ScenicRegionTask implements Runnable{

	private Handler hander;
	private int handlerID;
	private SearchScenicData searchScenicData;
	private ProgressBar progressBar;

	public ScenicRegionTask(Handler handler, int handlerId) {
		this.hander = handler;
		this.handlerID = handlerId;
	}

	/**
	 * Each call starts its own thread sharing the searchScenicData field; a later call can replace
	 * the data before an earlier thread reads it, and results arrive in completion order, not call
	 * order.
	 */
	public void search(SearchScenicData searchScenicData) {
		this.searchScenicData = searchScenicData;
		Thread searchThread = new Thread(this);
		searchThread.start();
	}

	/**
	 * Returns the most recent request, which may differ from the one behind a result already
	 * received.
	 */
	public SearchScenicData getSearchScenicData() {
		return searchScenicData;
	}

	@Override
	public void run() {
		// All values are read once here, so setter calls made after this point do not change the
		// request already being sent.
		int cityId = searchScenicData.getCityId();
		String theme = searchScenicData.getTheme();
		String keywords = searchScenicData.getKeywords();
		double lon = searchScenicData.getLon();
		double lat = searchScenicData.getLat();
		int target_page = searchScenicData.getTarget_page();
		int page_size = searchScenicData.getPage_size();
		String _sort = searchScenicData.get_sort();
		int type = searchScenicData.get_type();

		ScenicSimpleListResult scenicResult = ScenicUtil.getScenicSimpleListResultByType(cityId, theme, keywords, lon, lat, target_page, page_size, _sort, type);

		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = scenicResult;
		// Sent from the worker thread; the handler delivers it on its own looper thread.
		hander.sendMessage(msg);

	}

	/**
	 * Fields never set stay 0, 0.0 or null and are passed to the query as such.
	 */
	public static class SearchScenicData {
		private int cityId; /*城市Id*/
		private String theme;/* 主题*/
		private String Keywords; /*关键字*/
		private double lon;		/*经度lon*/
		private double lat;		/*纬度lat*/
		private int target_page;
		private int page_size;
		private String _sort;/*排序*/
		private int type;
		

		/**
		 * @return the cityId
		 */
		public int getCityId() {
			return cityId;
		}

		/**
		 * @param cityId the cityId to set
		 */
		public void setCityId(int cityId) {
			this.cityId = cityId;
		}

		/**
		 * @return the theme
		 */
		public String getTheme() {
			return theme;
		}

		/**
		 * @param theme the theme to set
		 */
		public void setTheme(String theme) {
			this.theme = theme;
		}

		/**
		 * @return the keywords
		 */
		public String getKeywords() {
			return Keywords;
		}

		/**
		 * @param keywords the keywords to set
		 */
		public void setKeywords(String keywords) {
			Keywords = keywords;
		}

		/**
		 * @return the lon
		 */
		public double getLon() {
			return lon;
		}

		/**
		 * @param lon the lon to set
		 */
		public void setLon(double lon) {
			this.lon = lon;
		}

		/**
		 * @return the lat
		 */
		public double getLat() {
			return lat;
		}

		/**
		 * @param lat the lat to set
		 */
		public void setLat(double lat) {
			this.lat = lat;
		}

		/**
		 * @return the target_page
		 */
		public int getTarget_page() {
			return target_page;
		}

		/**
		 * @param target_page the target_page to set
		 */
		public void setTarget_page(int target_page) {
			this.target_page = target_page;
		}

		/**
		 * @return the page_size
		 */
		public int getPage_size() {
			return page_size;
		}

		/**
		 * @param page_size the page_size to set
		 */
		public void setPage_size(int page_size) {
			this.page_size = page_size;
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

		/**
		 * @return the type
		 */
		public int get_type() {
			return type;
		}

		/**
		 * @param type the type to set
		 */
		public void set_type(int type) {
			this.type = type;
		}
	}
}
