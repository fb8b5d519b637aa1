/*
 * Holds process-wide values in static fields with getters and setters: the map-data-ready flag
 * polled by the map loaders, a cache map, the app directory, screen size and density, and server
 * prefixes. Nothing here initialises them, so each reads as null, 0 or false until set, except
 * density, which starts at 1.0.
 */
package com.dalnovio.util;

import android.app.Application;

import java.util.HashMap;

/**
 * 全局变量类
 */
public class MyApplication extends Application {

	/**
	 * InitMapEnigne and InitMapsEnigne clear this before requesting scene configuration, then wait
	 * for it to become true.
	 */
	private static boolean isDatcreated;

	public static void setIsDatcreated(boolean isDatcreated) {
		MyApplication.isDatcreated = isDatcreated;
	}

	public static boolean getIsDatcreated() {
		return MyApplication.isDatcreated;
	}

	private static HashMap<String, Boolean> cacheMap;

	public static HashMap<String, Boolean> getCacheMap() {
		return cacheMap;
	}

	public static void setCacheMap(HashMap<String, Boolean> cacheMap) {
		MyApplication.cacheMap = cacheMap;
	}

	private static String appDir;

	public static String getAppDir() {
		return appDir;
	}

	public static void setAppDir(String appDir) {
		MyApplication.appDir = appDir;
	}

	private static String host_SERVER;

	private static String dns_photo_URI_PREFIX_POBING;
	
	private static String dns_photo_URI_PREFIX_POBING_SNS;

	/** 服务器上照片的地址前缀 */
	public static String getDns_photo_URI_PREFIX_POBING() {
		// Builds the prefix by passing a fixed base to Config.server rather than reading the field
		// the setter below writes.
		return Config.server("http://photo.example");
	}

	public static void setDns_photo_URI_PREFIX_POBING(
			String dns_photo_URI_PREFIX_POBING) {
		MyApplication.dns_photo_URI_PREFIX_POBING = dns_photo_URI_PREFIX_POBING;
	}


	private static int screenWidth;
	private static int screenHeight;
	private static float density = 1.0f;

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static void setScreenWidth(int screenWidth) {
		MyApplication.screenWidth = screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static void setScreenHeight(int screenHeight) {
		MyApplication.screenHeight = screenHeight;
	}

	public static float getDensity() {
		return density;
	}

	public static void setDensity(float density) {
		MyApplication.density = density;
	}

	private static String dns_UPDATE_SERVER;

	public static String getDns_UPDATE_SERVER() {
		return "http://img.example/download/";
	}

	public static void setDns_UPDATE_SERVER(String dns_UPDATE_SERVER) {
		MyApplication.dns_UPDATE_SERVER = dns_UPDATE_SERVER;
	}

	
}
