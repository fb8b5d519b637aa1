/*
 * Looks up one convenience-service entry by id, name and coordinates on a new background thread
 * and posts the result to a Handler. The caller fills a ConvenienceDatil through its setters and
 * passes it to search. The Handler then receives a Message whose what is the constructor's handler
 * id and whose obj is a one-element List of ServConvInfo.
 */
package yiwu.task.map;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import yiwu.datastruct.server.ServConvInfo;
import yiwu.datastruct.server.ServConvInfoR;
import yiwu.util.ServerUtil;

public class ConvenienceDetailMapTask implements Runnable{

	private Handler handler;
	private int handlerID;
	private ConvenienceDatil searchData;
	
	public ConvenienceDetailMapTask(Handler handler,int handlerId){
		this.handler = handler;
		this.handlerID = handlerId;
	}
	
	public void search(ConvenienceDatil searchData){
		// run reads this field only when the thread starts, so a second search call before then
		// makes both threads use the newer data.
		this.searchData = searchData;
		Thread searchThread = new Thread(this);
		searchThread.start();
	}
	
	@Override
	public void run() {
		ServConvInfoR convenienceDetail = ServerUtil.getServConvInfoById(searchData.id, searchData.name, searchData.lon, searchData.lat);
		
		ServConvInfo detailInfo = convenienceDetail.getServConvInfo();
		
		if (detailInfo == null) {
			Log.i("msg", "----------------convenicence is null-----------------------");
		} else {
			Log.i("msg", "-----------------detail name:" + detailInfo.getName());
			Log.i("msg", "-----------------detail lon:" + detailInfo.getLon());
			Log.i("msg", "-----------------detail name:" + detailInfo.getLat());
		}

		List<ServConvInfo> servConvenienceList = new ArrayList<ServConvInfo>();
		// The list is built even when detailInfo is null, so in that case receivers get a single
		// null element.
		servConvenienceList.add(detailInfo);

		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = servConvenienceList;
		// sendMessage only queues the Message, and it is handled later on the thread of the
		// Handler's Looper.
		handler.sendMessage(msg);

	}
	
	public static class ConvenienceDatil {
		private Long id;
		private String name;
		private double lon;
		private double lat;

		/**
		 * @param id the id to set
		 */
		public void setId(Long id) {
			this.id = id;
		}

		/**
		 * @param name the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * @param lon the lon to set
		 */
		public void setLon(double lon) {
			this.lon = lon;
		}

		/**
		 * @param lat the lat to set
		 */
		public void setLat(double lat) {
			this.lat = lat;
		}
	}
}
