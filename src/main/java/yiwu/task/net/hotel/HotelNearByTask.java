/*
 * Fetches hotels near a coordinate on an AsyncTask background thread and delivers the list to a
 * Handler from onPostExecute. The map must hold "longitude" and "latitude" as Double and "limit"
 * as Integer.
 */
package yiwu.task.net.hotel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalnovio.util.DataPreload;

import java.util.List;
import java.util.Map;

import yiwu.datastruct.hotel.HotelSimple;
import yiwu.util.HotelUtil;

/**
 * 异步获取用户附近的酒店信息
 */
public class HotelNearByTask extends AsyncTask<Void, Void, Void>{
	/**
	 * Stays null when the network check fails or the lookup throws, so the handler then receives a
	 * null obj.
	 */
	private List<HotelSimple> hotelSimpleList;
	private Map<String,Object> map;
	private Handler handler;
	private int msgWhat;
	private Activity mActivity;
	public HotelNearByTask(Map<String,Object> map,Handler handler,Activity mActivity,int msgWhat){
		this.map=map;
		this.handler=handler;
		this.mActivity=mActivity;
		this.msgWhat=msgWhat;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected Void doInBackground(Void... params) {
		if(DataPreload.NetWorkStatusSimple(mActivity)==true){
		try {
			// Unboxing throws if a key is missing or holds another type, and the catch below
			// leaves the list null.
			double longitude=(Double) map.get("longitude");
			double latitude=(Double) map.get("latitude");
			int limit=(Integer) map.get("limit");
			hotelSimpleList=HotelUtil.getHotelSimpleList(longitude,latitude,limit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		  // onPostExecute runs on the UI thread after doInBackground returns, so a message is sent
		  // whatever the outcome.
		  Message msg=new Message();
		  msg.what =msgWhat;
		  msg.obj=hotelSimpleList;
		  handler.sendMessage(msg);
	}
}
