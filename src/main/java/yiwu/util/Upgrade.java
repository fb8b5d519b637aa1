/*
 * Checks for a newer app build and offers to download it. startUpgrader records the installed
 * version code and the app files directory. A worker thread then fetches a version JSON array and
 * posts CHECK_VERSION_FINISHED to mHandler, which runs on the thread that created this object. If
 * the server code is higher, a dialog offers the download: that opens the link in a viewer and
 * finishes the activity. Otherwise, or on refusal, doVersinCheckNext removes a leftover package
 * file and warns when external storage is not mounted.
 */
package yiwu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalnovio.util.Config;
import com.dalnovio.util.FileUtil;
import com.dalnovio.util.HttpUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class Upgrade {

	/**
	 * Written by the worker thread in getServerVerCode and read later in handleMessage. It holds
	 * the int parsed from verCode, or -1 when parsing fails.
	 */
	private double newVerCode = 0;
	private String newVerName = "";

	/**
	 * True only when getServerVerCode got through without an exception or a bad verCode.
	 */
	private boolean isgetServerVerCode;

	/**
	 * Installed version code, captured in startUpgrader and compared against newVerCode.
	 */
	private int vercode;

	/**
	 * Set only in startUpgrader and read by the update button, so the dialog relies on
	 * startUpgrader having run first.
	 */
	private String appDir;

	private Activity context;

	/**
	 * Checked once after the fetch. Setting it after the message is posted does not withdraw the
	 * message.
	 */
	private boolean cancel;

	private static final int CHECK_VERSION_FINISHED = 1;

	public Upgrade(Activity context) {
		this.context = context;
	}

	/**
	 * A Handler built with no Looper argument binds to the constructing thread's looper. The
	 * dialogs in handleMessage therefore run there, not on the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_VERSION_FINISHED:
				// Example: installed code 5 with server code 6 shows the update dialog. Server
				// code 5, a failed fetch, or an empty array leaving newVerCode at 0 goes to
				// doVersinCheckNext instead.
				if (isgetServerVerCode && newVerCode > vercode) {
					doNewVersionUpdate();
				} else
					doVersinCheckNext();
			}
		}
	};

	private void doNewVersionUpdate() {
		int verCode = Config.getVerCode(context);
		String verName = Config.getVerName(context);
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(" Code:");
		sb.append(verCode);
		sb.append(", 发现新版本:");
		if (newVerName != null)
			sb.append(newVerName);

		sb.append(", 是否更新?");
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("软件更新")
				.setMessage(sb.toString())
				.setPositiveButton("更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								boolean isNetOk = com.dalnovio.mapview.DataPreload
										.NetWorkStatusSimple(context);
								if (isNetOk) {
									// The isloading.dat marker in the app files directory is
									// removed before leaving for the download. Deletion errors are
									// only printed.
									String datPath = appDir + File.separator
											+ "isloading"
											+ ".dat";
									if (!TextUtils.isEmpty(datPath)
											&& FileUtil.isExist(datPath)) {
										try {
											FileUtil.deleteFile(datPath);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									Uri uri = Uri
											.parse(Config.server("http://download.example/download/qiandaohu/QianDaoHu_0_0_0_0.apk"));
									Intent web = new Intent(
											Intent.ACTION_VIEW, uri);
									context.startActivity(web);
									// Finishing the activity follows the viewer launch. If the
									// network check fails, the click only closes the dialog.
									context.finish();
								}
							}
						})
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								doVersinCheckNext();
							}
						}).create();// 创建
		dialog.show();
	}

	public void doVersinCheckNext() {

		// 判断是否有apk文件，如有，删了它。
		if (FileUtil.isExist("/sdcard/download/QianDaoHu_0_0_0_0.apk")) {
			try {
				FileUtil.deleteFile("/sdcard/download/QianDaoHu_0_0_0_0.apk");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		boolean b = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
		// Both buttons just dismiss the dialog, so the warning never blocks or exits the app.
		if (!b) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("没有检测到SD卡");
			builder.setTitle("错误，请检查！");
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	public void startUpgrader() {
		appDir = context.getApplicationContext().getFilesDir().getAbsolutePath();
		cancel = false;
		vercode = Config.getVerCode(context);
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The network fetch runs on this worker thread, and only the finished message
				// reaches the handler.
				isgetServerVerCode = getServerVerCode(Config.server("http://download.example/download/qiandaohu/"));
				if (!cancel)
					mHandler.sendEmptyMessage(CHECK_VERSION_FINISHED);
			}
		});
		thread.start();
	}

	private boolean getServerVerCode(String url) {
		boolean z = false;
		try {
			String verjson = "";
			boolean isNetOk = com.dalnovio.mapview.DataPreload
					.NetWorkStatusSimple(context);
			if (isNetOk) {
				// Without network, verjson stays empty. The JSONArray constructor rejects that, so
				// the outer catch returns false.
				verjson = HttpUtil.getContent(url + "veryiwu.json");
			}
			JSONArray array = new JSONArray(verjson);
			// An empty array still returns true with newVerCode unchanged, so no update is offered
			// while it is 0.
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);

				try {
					// Only the first array entry is read. A non-numeric verCode sets -1 and
					// returns false.
					newVerCode = Integer.parseInt(obj.getString("verCode"));
					newVerName = obj.getString("verName");
				} catch (Exception e) {
					newVerCode = -1;
					newVerName = "";
					return z;
				}
			}
			z = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return z;
	}

	public void cancleUpgrade() {
		cancel = true;
	}
}
