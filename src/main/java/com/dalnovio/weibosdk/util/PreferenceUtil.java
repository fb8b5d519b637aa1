/*
 * Reads and writes weibo sign-in values as strings in the private SharedPreferences file
 * "weibo_sdk". Every getInstance call builds a new wrapper, and all wrappers use that same file.
 */
package com.dalnovio.weibosdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 微博授权信息的存取 (SINA_UID, TX_OPEN_ID, ...), in one SharedPreferences file.
 */
public class PreferenceUtil {

	private static final String FILE_NAME = "weibo_sdk";

	private final SharedPreferences sp;

	private PreferenceUtil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public static PreferenceUtil getInstance(Context context) {
		// A new wrapper on each call; they share state only through the preferences file.
		return new PreferenceUtil(context);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit() writes synchronously, so a getString made straight after returns the new value.
		sp.edit().putString(key, value).commit();
	}
}
