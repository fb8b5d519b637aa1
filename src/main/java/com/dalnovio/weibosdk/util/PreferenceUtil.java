package com.dalnovio.weibosdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 微博授权信息的存取 (SINA_UID, TX_OPEN_ID, ...), in one SharedPreferences file.
 */
public class PreferenceUtil {

	private static final String FILE_NAME = "weibo_sdk";

	private static PreferenceUtil instance;

	private final SharedPreferences sp;

	private PreferenceUtil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceUtil(context);
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}
}
