/*
 * Fetches a page of providers on a worker thread and posts the list to a handler. Callers fill a
 * SearchData and pass it to search, which stores it and starts a thread running run; run reads
 * only that stored object, so search must come first.
 */
package yiwu.task.net.provider;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import yiwu.datastruct.provider.Provider;
import yiwu.util.ProviderUtil;

public class ProviderTask implements Runnable{
	/**
	 * Plain parameter holder; unset fields keep Java's zero and null defaults.
	 */
	public static class SearchData{
		private int cityId;
		private String code;
		private double lon;
		private double lat;
		private int target_page;
		private int page_size;
		private String _sort;
		public int getCityId() {
			return cityId;
		}
		public void setCityId(int cityId) {
			this.cityId = cityId;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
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
		public String get_sort() {
			return _sort;
		}
		public void set_sort(String _sort) {
			this._sort = _sort;
		}
	}
	private SearchData soData;
	private Handler hander;
	private int handlerID;
	
	public ProviderTask(Handler handler,int handlerID){
		hander  = handler;
		this.handlerID = handlerID;
	}
	
	/**
	 * Each call overwrites the stored query before starting a new thread that reads it.
	 */
	public void search(SearchData SearchData){
		this.soData = SearchData;
		Thread searchThread = new Thread(this);
		searchThread.start();
	}

	@Override
	public void run() {
		
		// The first argument is always an empty string and the rest come straight from the stored
		// query; the list is sent as is, even when null.
		List<Provider> providerList = ProviderUtil.getProviderList("", soData.getCode(), soData.getLon(),soData.getLat(), soData.getTarget_page(),soData.getPage_size(), soData.get_sort());
		Message msg = new Message();
		msg.what = this.handlerID;
		msg.obj = providerList;
		hander.sendMessage(msg);
	}
	
}
