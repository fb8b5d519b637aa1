/*
 * Static helpers that read the default display's metrics through one private method, query the
 * active network through ConnectivityManager, and open files relative to the external storage
 * root. initGlobalData copies the metrics into MyApplication's static setters.
 */
package com.dalnovio.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 常用工具: screen size, network type, files on the SD card.
 */
public class Tools {

	/**
	 * 初始化全局变量: stores the screen width, height and density in MyApplication.
	 */
	public static void initGlobalData(Activity activity) {
		DisplayMetrics dm = getMetrics(activity);
		MyApplication.setScreenWidth(dm.widthPixels);
		MyApplication.setScreenHeight(dm.heightPixels);
		MyApplication.setDensity(dm.density);
	}

	/**
	 * 屏幕类型, from the screen's shorter side in pixels: 1 up to 240 (QVGA), 2 up to 320
	 * (HVGA), 3 up to 480 (WVGA), 4 above.
	 */
	public static int getScreenMetrics(Activity activity) {
		DisplayMetrics dm = getMetrics(activity);
		// Using the shorter side means rotating the device does not change the type; a 480 by 800
		// screen gives 3 and a 720 by 1280 screen gives 4.
		int side = Math.min(dm.widthPixels, dm.heightPixels);
		if (side <= 240) {
			return 1;
		} else if (side <= 320) {
			return 2;
		} else if (side <= 480) {
			return 3;
		}
		return 4;
	}

	/** 屏幕宽高, in pixels, under the keys "w" and "h". */
	public static HashMap<String, Integer> getWidth_Height(Activity activity) {
		DisplayMetrics dm = getMetrics(activity);
		HashMap<String, Integer> wh = new HashMap<String, Integer>();
		wh.put("w", dm.widthPixels);
		wh.put("h", dm.heightPixels);
		return wh;
	}

	/** 屏幕密度 (1.0 for 160 dpi). */
	public static float getDensity(Activity activity) {
		return getMetrics(activity).density;
	}

	/** 当前连接的网络是否是 WIFI */
	public static boolean checkNetworkStatusIsWiff(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which is reported as false, as is a network that exists
		// but is not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Opens a file given by its path under the SD card root. */
	public static InputStream getSdcardInputStream(String filename) throws IOException {
		// A missing file throws FileNotFoundException; the caller owns the returned stream and
		// must close it.
		File file = new File(Environment.getExternalStorageDirectory(), filename);
		return new FileInputStream(file);
	}

	private static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Every public size method calls this afresh, so the values follow the current
		// orientation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
