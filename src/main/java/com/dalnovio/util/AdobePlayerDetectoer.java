/*
 * Static helpers around installed apps: one scans the installed-application list for a fixed
 * package name, one asks the package manager whether a class named by a string resolves to an
 * activity, and one opens an APK file with the system viewer for installing. They keep no state,
 * so each works alone with any Context.
 */
package com.dalnovio.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class AdobePlayerDetectoer {
	public static boolean isPlayerInstalled(Context context){
		boolean installed = false;
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
		if(packages != null && packages.size() > 0){
			Iterator<ApplicationInfo> it = packages.iterator();
			while(it.hasNext()){
				ApplicationInfo appInfo = it.next();
				Log.d("AndyMap", appInfo.packageName);
				// Case-insensitive match; the loop stops at the first hit, and a null or empty
				// list leaves the result false.
				if(appInfo.packageName.equalsIgnoreCase("com.adobe.flashplayer")){
					installed = true;
					break;
				}
			}
		}
		return installed;
	}
	
	/**
	 * 方法描述：判断某一Intent是否可用
	 * @param context
	 * @param action
	 * @return boolean
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		
		try {
			// The string is loaded as a class name, not used as an intent action; an unknown class
			// prints its trace and yields false.
			Class activityClass = Class.forName(action);
			final Intent intent2 = new Intent(context,activityClass);
			List<ResolveInfo> list = packageManager.queryIntentActivities(intent2, PackageManager.MATCH_DEFAULT_ONLY);
			return list.size() > 0;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void popupToInstall(Context context,String filepath){
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive"); 
		// Needed when the given context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		context.startActivity(intent);
	}
}
