/*
 * Writes the weibo module's messages to Android's debug log.
 */
package com.dalnovio.weibosdk.util;

import android.util.Log;

/**
 * 微博模块日志
 */
public class LOG {

	public static void cstdr(String tag, String msg) {
		Log.d(tag, msg);
	}
}
