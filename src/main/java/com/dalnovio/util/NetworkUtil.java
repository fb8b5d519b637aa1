/*
 * Supplies the system intent for the wireless and network settings screen; callers start it
 * themselves.
 */
package com.dalnovio.util;

import android.content.Intent;
import android.provider.Settings;

/**
 * 网络设置工具类
 */
public class NetworkUtil {

	/** Intent that opens the system's wireless and network settings. */
	public static Intent getWirelessSettingsIntent() {
		return new Intent(Settings.ACTION_WIRELESS_SETTINGS);
	}
}
