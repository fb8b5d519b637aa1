/*
 * Runs a hotel list query on a worker thread and posts the result to an Android Handler. The
 * caller builds a SearchHotelListData and calls search, which stores it and starts a Thread on
 * this Runnable. run passes the stored fields to HotelUtil and sends the returned
 * HotelSimpleListResult as a Message whose what is the handlerID given at construction. The stored
 * query stays readable through getSearchHotelData after the thread finishes, and each later search
 * call replaces it.
 */
package yiwu.task.net.hotel;

import android.os.Handler;
import android.os.Message;

import yiwu.datastruct.result.HotelSimpleListResult;
import yiwu.util.HotelUtil;

public class HotelListTask implements Runnable{
	
	private Handler handler;
	private SearchHotelListData searchHotelData;
	private int handlerID;
	
	public HotelListTask(Handler handler, int handlerID) {
		this.handler = handler;
		this.handlerID = handlerID;
	}
	/**
	 * Returns immediately; the result arrives later on the Handler's thread, not as a return
	 * value.
	 */
	public void search(SearchHotelListData searchHotelData) {
		this.searchHotelData = searchHotelData;
		Thread searchHotelTask = new Thread(this);
		searchHotelTask.start();
	}
	
	/**
	 * Returns the query from the most recent search call, or null before the first one.
	 */
	public SearchHotelListData getSearchHotelData() {
		return searchHotelData;
	}
	@Override
	public void run() {
		// The getters follow the order of the utility's parameters: city, isGroup, star level, the
		// two price bounds, lon before lat, keyword, page, page size and sort field. The id and
		// brandIds fields are not sent.
		HotelSimpleListResult hotelResult = HotelUtil.getHotelSimpleListResultByType(searchHotelData.getCityId(),searchHotelData.getIsGroup(),searchHotelData.getStarLevel(),searchHotelData.getLowPrice1(),searchHotelData.getLowPrice2(),searchHotelData.getLon(),searchHotelData.getLat(),searchHotelData.getKeyword(),searchHotelData.getTarget_page(),searchHotelData.getPage_size(),searchHotelData.getSortField());
		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = hotelResult;
		handler.sendMessage(msg);
	}
	
	/**
	 * Unset fields keep Java defaults, for example 0.0 for both price bounds and null for the
	 * strings, and run passes them through unchanged.
	 */
	public static class SearchHotelListData {
		long id;
		int cityId;
		String starLevel;
		double lowPrice1;
		double lowPrice2;
		int isGroup;
		String brandIds;
		double lon;
		double lat;
		String keyword;
		int target_page;
		int page_size;
		String sortField;
		
		
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public int getCityId() {
			return cityId;
		}
		public void setCityId(int cityId) {
			this.cityId = cityId;
		}
		public String getStarLevel() {
			return starLevel;
		}
		public void setStarLevel(String starLevel) {
			this.starLevel = starLevel;
		}
		public double getLowPrice1() {
			return lowPrice1;
		}
		public void setLowPrice1(double lowPrice1) {
			this.lowPrice1 = lowPrice1;
		}
		public double getLowPrice2() {
			return lowPrice2;
		}
		public void setLowPrice2(double lowPrice2) {
			this.lowPrice2 = lowPrice2;
		}
		public int getIsGroup() {
			return isGroup;
		}
		public void setIsGroup(int isGroup) {
			this.isGroup = isGroup;
		}
		public String getBrandIds() {
			return brandIds;
		}
		public void setBrandIds(String brandIds) {
			this.brandIds = brandIds;
		}
		public double getLon() {
			return lon;
		}
		public void setLon(double lon) {
			this.lon = lon;
		}
		public double getLat() {
			return lat;
		}
		public void setLat(double lat) {
			this.lat = lat;
		}
		public String getKeyword() {
			return keyword;
		}
		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}
		public int getTarget_page() {
			return target_page;
		}
		public void setTarget_page(int target_page) {
			this.target_page = target_page;
		}
		public int getPage_size() {
			return page_size;
		}
		public void setPage_size(int page_size) {
			this.page_size = page_size;
		}
		public String getSortField() {
			return sortField;
		}
		public void setSortField(String sortField) {
			this.sortField = sortField;
		}
		
	}

}
