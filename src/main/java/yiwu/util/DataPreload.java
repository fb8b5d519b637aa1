/*
 * Checks network availability through Android's ConnectivityManager, either silently or by
 * prompting the user to open wireless settings when no usable connection exists.
 */
package yiwu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalnovio.util.NetworkUtil;

import yiwu.activity.R;

public class DataPreload {

	/**
	 * 检查网络是否可用（简单检查，不弹提示）
	 */
	
	public static boolean NetWorkStatusSimple(Context mContext) {
		boolean netStatus = false;
		// A null context counts as offline instead of throwing.
		if(mContext == null){
			netStatus = false;
		}else{
			ConnectivityManager cwjManager = (ConnectivityManager) mContext
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
			// No active network also counts as offline; otherwise the answer is
			// NetworkInfo.isAvailable.
			if (networkInfo != null) {
				netStatus = networkInfo.isAvailable();
			}
		}
			
		return netStatus;
	}

	/**
	 * 检查网络是否可用，如果不可用则弹出提示，可跳到系统设置页面 输入：Activity mActivity 返回值：网络是否可用
	 */
	public static boolean NetWorkStatus(final Activity mActivity) {
		boolean netStatus = false;
		ConnectivityManager cwjManager = (ConnectivityManager) mActivity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			netStatus = networkInfo.isAvailable();
		}
		// The dialog does not block, so false returns at once while it stays shown. Since this
		// builds a dialog on mActivity, call it from the UI thread.
		if (netStatus == false) {

            AlertDialog.Builder b = new AlertDialog.Builder(mActivity).setTitle(R.string.dialogtitle_netservice_no)
			.setMessage(R.string.search_netservice_no);
            b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
					Intent mIntent = NetworkUtil.getWirelessSettingsIntent();
					// Request code 0 comes back to the activity's onActivityResult when the user
					// leaves settings.
					mActivity.startActivityForResult(mIntent, 0);
				}
			});
            b.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
                }
            }).show();
		}
		return netStatus;
	}

}
