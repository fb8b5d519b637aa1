/*
 * Prepares the native map engine for one map as soon as it is constructed and sends a
 * MyItemStation describing that map to the given Handler. run() takes the same steps as
 * InitMapEnigne.run: engine init on port 80, scene configuration request, a roughly ten-second
 * poll of MyApplication's flag, then a reset of the current map.
 */
package com.dalnovio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class InitMapsEnigne implements Runnable{

	static {
		System.loadLibrary("jni");
	}
	private Context context;
	private int handler_id;
	long mapID = 4634;

	public InitMapsEnigne(Context c, long mapID, Handler handler,
			int handler_Id) {
		this.context = c;
		this.mapID = mapID;
		this.mHandler= handler;
		this.handler_id = handler_Id;
		// The thread starts last, after mHandler and handler_id are assigned, so run() sees both.
		Thread task = new Thread(this);
		task.start();
	}
	private Handler mHandler;

	@Override
	public void run() {

		String host = "mobile.example";
		String prefix = "";
		jni.DrMapEngineInit("/sdcard/gongwan", host, prefix, 80);
		MyApplication.setIsDatcreated(false);
		jni.DrAPIMgrGetSceneConfigInfo(mapID);
		int i = 100;
		while (!MyApplication.getIsDatcreated()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			i += 100;
			if (i >= 10 * 1000) { // 超时
				if (!MyApplication.getIsDatcreated()) {
					MyLog.i("qdh:" + "响应超时！");
					return;
				}
			}
		}
		jni.DrResetCurrentMap(mapID + "");

		if (mHandler!=null) {
			MyItemStation item = new MyItemStation();
			item.setSceId(mapID);

			// 获得地图名字
			String sceName = jni.GetSceneNameByID((int) item.getSceId());
			item.setSceName(sceName);
			item.setStatype(3);
			item.setMapSize(jni.GetSceneMapSizeByID((int)item.getSceId()));

			// map数据的下载进度
			int pro = (int) (jni.DrMapGetDownloadPercent() * 100);
			item.setPro(pro);

			Message message = Message.obtain();
			message.what = handler_id;
			message.obj = item;
			mHandler.sendMessage(message);
		}
	}

}
