/*
 * Runs an entertainment list query off the UI thread and hands the result back through an Android
 * Handler. The caller fills a SearchEntertainmentListData through its setters and then calls
 * search, which stores it and starts a new Thread on this Runnable. run reads every field, passes
 * them to EntertainmentUtil, and posts the result as a Message tagged with the handlerID given at
 * construction. One instance holds one query in a field, so a second search call can replace the
 * data before an earlier thread reads it.
 */
package yiwu.task.net.entertainment;

import android.os.Handler;
import android.os.Message;

import yiwu.datastruct.result.EntertainmentSimpleListResult;
import yiwu.util.EntertainmentUtil;

public class SearchEntertainmentListTask implements Runnable{

	private Handler handler;
	private SearchEntertainmentListData searchEntertainmentData;
	private int handlerID;
	
	public SearchEntertainmentListTask(Handler handler, int handlerID) {
		this.handler = handler;
		this.handlerID = handlerID;
	}
	public void search(SearchEntertainmentListData searchEntertainmentData) {
		this.searchEntertainmentData = searchEntertainmentData;
		// A fresh Thread is started on each call, and run reads whatever searchEntertainmentData
		// holds when that thread reaches it.
		Thread searchHotelTask = new Thread(this);
		searchHotelTask.start();
	}
	@Override
	public void run() {
		int type = searchEntertainmentData.type;
		int pType = searchEntertainmentData.pType;
		int orderType = searchEntertainmentData.orderType;
		String searchStr = searchEntertainmentData.searchStr;
		double latitude = searchEntertainmentData.latitude;
		double longitude = searchEntertainmentData.longitude;
		int num = searchEntertainmentData.num;
		int pageNum = searchEntertainmentData.pageNum;
		// This blocking call runs on the worker thread, and its result is forwarded unchanged as
		// msg.obj.
		EntertainmentSimpleListResult entertainmentResult = EntertainmentUtil.getEntertainmentSimpleListResultByType(type, pType, orderType,searchStr,latitude,longitude,num,pageNum);
		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = entertainmentResult;
		handler.sendMessage(msg);
	}

	/**
	 * Has setters only, because the enclosing task reads the private fields directly. Fields that
	 * are never set keep Java defaults: 0, 0.0 or null.
	 */
	public static class SearchEntertainmentListData {
		private int type;
		private int pType;
		private int orderType;
		private String searchStr;
		private double latitude;
		private double longitude;
		private int num;
		private int pageNum;
		public void setType(int type) {
			this.type = type;
		}
		public void setpType(int pType) {
			this.pType = pType;
		}
		public void setOrderType(int orderType) {
			this.orderType = orderType;
		}
		public void setSearchStr(String searchStr) {
			this.searchStr = searchStr;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
		public void setNum(int num) {
			this.num = num;
		}
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
		
	}

}
