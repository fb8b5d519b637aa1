/*
 * Reads the installed package's version number and name from the package manager. It also rewrites
 * server addresses to the host given by the yiwu.server system property when that property is set.
 */
package com.dalnovio.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

/**
 * 版本信息: the version of the installed package, for the upgrade check; and the address of the
 * app's servers.
 */
public class Config {

	/**
	 * The address to call for one of the app's server addresses. The system property yiwu.server
	 * (such as http://127.0.0.1:10130), when set, takes the place of the address's scheme, host
	 * and port; otherwise the address is called as written.
	 */
	public static String server(String address) {
		String server = System.getProperty("yiwu.server");
		if (TextUtils.isEmpty(server)) {
			return address;
		}
		// Skips past the scheme's "//" and finds the first slash after the host, where the path
		// begins. For an address ending in "/api/list?a=1" the result is the property followed by
		// "/api/list?a=1"; an address with no path yields the property alone.
		int path = address.indexOf('/', address.indexOf("//") + 2);
		return path < 0 ? server : server + address.substring(path);
	}

	/** versionCode of this application, -1 if it can't be read. */
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** versionName of this application, "" if it can't be read. */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
