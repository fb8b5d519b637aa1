/*
 * Prepares the native map engine for one map on a worker thread, then opens MainActivity or
 * notifies a caller's Handler. loadMap shows a progress dialog and starts run(), which initialises
 * the engine, requests the map's scene configuration and polls the static flag in MyApplication
 * until it turns true or about ten seconds pass. Messages sent to hanler hide the dialog on the
 * thread that constructed this object. Calling loadMore before loadMap switches the last step from
 * starting MainActivity to posting a message.
 */
package com.dalnovio.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dalnovio.MainActivity;

import yiwu.activity.R;

public class InitMapEnigne implements Runnable {

	static {
		System.loadLibrary("jni");
	}
	public static class MapData {
		private String name;
		private String picturePath;
		private long ID;

		public MapData(String name, String picturePath, long ID) {
			this.name = name;
			this.picturePath = picturePath;
			this.ID = ID;
		}

		public String getName() {
			return name;
		}

		public String getPicturePath() {
			return picturePath;
		}

		public long getID() {
			return ID;
		}
	}

	private ProgressDialog processDialog;
	private Activity context;
	private MapData mapData;
	private Handler mHandler;
	private int positionId;

	public InitMapEnigne(Activity c, MapData mapData, long mapID) {
		this.context = c;
		this.mapData = mapData;
		this.mapID = mapID;
	}

	/**
	 * The constructor always overwrites this initial value, because field initialisers run before
	 * the constructor body.
	 */
	long mapID = 4634;

	private boolean isAboutMapTask = false;

	private boolean isMore = false;

	/**
	 * Must be called before loadMap to matter; with isMore true, run() ends by sending what 99 and
	 * arg1 equal to position to mHandler instead of opening MainActivity.
	 */
	public void loadMore(boolean isMore, Handler mHandler, int position) {

		this.isMore = isMore;
		this.mHandler = mHandler;
		this.positionId = position;

	}

	public void loadMap() {
		showDialog();
		BitmapManager.cleanBitmap();
		System.gc();
		Thread loadMapTask = new Thread(this);
		loadMapTask.start();
	}

	private void showDialog() {
		processDialog = new ProgressDialog(context);
		processDialog.setMessage(context.getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(true);
		processDialog.show();
		processDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
	}

	private void hideDialog() {
		Thread task = new Thread(new HideDialogThread());
		task.start();
	}

	class HideDialogThread implements Runnable {

		@Override
		public void run() {
			try {
				Thread.currentThread().sleep(10 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			hanler.sendEmptyMessage(0);
		}
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread
	 * constructing this object and hides the dialog there rather than on the worker thread.
	 */
	private Handler hanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			processDialog.hide();

		}
	};

	@Override
	public void run() {
		hanler.getLooper();
		// Gives the worker thread a Looper, which Toast.makeText needs when the timeout branch
		// runs here.
		Looper.prepare();
		DataUtil.loadMapDataFromAssets(context, "maps");
		String host = "mobile.example";
		String hotPrefix = "http://mobile.example";
		String prefix = "";
		// hotPrefix does not contain 192.168, so indexOf returns -1, isDebug is false and the
		// engine starts on port 80.
		boolean isDebug = hotPrefix.indexOf("192.168") > 1;
		if (isDebug) {
			prefix = "/sns_api_web";
			host = "192.168.16.230"; // 调试时的地址
			int port = 8080;
			jni.DrMapEngineInit("/sdcard/gongwan", host, prefix, port);
		} else {
			jni.DrMapEngineInit("/sdcard/gongwan", host, prefix, 80);
		}
		// Cleared before the request so the loop waits for this map instead of seeing a value left
		// by an earlier load.
		MyApplication.setIsDatcreated(false);
		jni.DrAPIMgrGetSceneConfigInfo(mapID);
		// i counts milliseconds waited: 200, 300 and so on after each 100 ms sleep, reaching 10000
		// after 99 sleeps, about 9.9 seconds.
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
					// On timeout the method hides the dialog and returns without opening any
					// screen.
					hanler.sendEmptyMessage(0);
					Toast.makeText(context, "响应超时！", Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		jni.DrResetCurrentMap(mapID + "");

		hanler.sendEmptyMessage(0);
		if (!isAboutMapTask) {

			if (!isMore) {

				Intent intent = new Intent(context, MainActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("name", mapData.getName());
				bundle.putString("scePic", mapData.getPicturePath());
				bundle.putLong("sceId", mapData.getID());
				bundle.putInt("initx", -1);
				bundle.putInt("inity", -1);

				intent.putExtras(bundle);

				context.startActivity(intent);

			} else {
				if (mHandler != null) {
					Message msg = Message.obtain();
					msg.what = 99;
					msg.arg1 = positionId;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

}
