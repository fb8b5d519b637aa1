/*
 * Main tabbed screen of the app. onCreate clears the map cache, records the app files directory
 * and starts an upgrade check. It then initialises global data, builds six tabs whose content is
 * each an activity, and wires five radio buttons that each launch an activity directly. Back is
 * handled as a double press: the first press sets the static isExit flag and shows a toast, and a
 * timer clears the flag after 2000 ms. A second press inside that window cancels the upgrade,
 * turns GPS off when it is enabled, finishes the activity and ends the process. The static block
 * loads the native library when the class is loaded.
 */
package yiwu.activity;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.dalnovio.util.MyApplication;
import com.dalnovio.util.MyLog;
import com.dalnovio.util.Tools;

import java.util.Timer;
import java.util.TimerTask;

import yiwu.activity.map.BMapMainActivity;
import yiwu.activity.map.Main2DMap;
import yiwu.activity.wanzhuan.convenience.ConvenienceActivity;
import yiwu.activity.xingcheng.InitXingChengActivity;
import yiwu.app.MyApp;
import yiwu.util.MyUtil;
import yiwu.util.Upgrade;

public class EntranceActivity extends TabActivity implements View.OnClickListener {

	/**
	 * Points at the most recently created instance, giving other code static access to this
	 * screen.
	 */
	public static EntranceActivity instance;

	private RadioButton mapButton;
	private RadioButton tripButton;
	private RadioButton xingChengButton;
	private RadioButton toolsButton;
	private RadioButton moreButton;
	/**
	 * Static, so both flags outlive a single instance for as long as the process runs.
	 */
	private static Boolean isExit = false;
	private static Boolean hasTask = false;
	private TabHost tabHost;
	public static final int LOGOUT = 1;
	private Timer tExit;
	private Upgrade upgrade;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiandaohu_main);

		MyApp.clearCacheMap();// 地图缓存清除策略
		instance = this;
		tExit = new Timer();

		MyUtil.isValidate(this);

		String dirAppPath = getApplicationContext().getFilesDir()
				.getAbsolutePath();
		// The app directory is only recorded when the path is non-empty.
		if (!TextUtils.isEmpty(dirAppPath))
			MyApp.setAppDir(dirAppPath);

		/** 建立对象，开始检查是否有新版本 **/
		upgrade = new Upgrade(this);
		// The upgrader is kept in a field so the exit path in onKeyDown can cancel it.
		upgrade.startUpgrader();

		// 初始化全局变量
		Tools.initGlobalData(this);
		Log.i("msg", "------------screen width:"
				+ MyApplication.getScreenWidth());
		// setTab must run in onCreate because onResume uses tabHost, which is assigned there.
		setTab();
		initUI();
	}

	/**
	 * 设置tab
	 */
	private void setTab() {
		tabHost = getTabHost();

		// intent for convenience
		Intent ConvenienceIntent = new Intent(this, ConvenienceActivity.class);
		ConvenienceIntent.putExtra("path",
				"http://wap.tripapp.example/bianmin/index.html");
		ConvenienceIntent.putExtra("fromType", 1);

		// Add Intents to the TabHost to display
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator("0")
				.setContent(new Intent(this, MainPageActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1")
				.setContent(new Intent(this, Main2DMap.class)));
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2")
				.setContent(new Intent(this, YouJiGonglve.class)));
		tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3")
				.setContent(new Intent(this, InitXingChengActivity.class))); // 行程记录
		tabHost.addTab(tabHost.newTabSpec("4").setIndicator("4")
				.setContent(ConvenienceIntent));
		tabHost.addTab(tabHost.newTabSpec("5").setIndicator("5")
				.setContent(new Intent(this, MoreActivity.class)));

		tabHost.setCurrentTab(0);
	}

	@Override
	protected void onResume() {
		// tabHost is non-null here because onCreate always precedes onResume, so every return to
		// this screen lands on tab 0.
		tabHost.setCurrentTab(0);// 每次切入都跳转到首页
		super.onResume();
	}

	/**
	 * 加载ui控件
	 */
	private void initUI() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.backgroundLayout);
		// 根据图片大小修改布局高度
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.main_table_ba1);
		// The bitmap is decoded only to size the background layout to the image's pixel height.
		layout.getLayoutParams().height = bitmap.getHeight();
		// 地图
		mapButton = (RadioButton) findViewById(R.id.mapRadioButton);
		// 游记攻略
		tripButton = (RadioButton) findViewById(R.id.tripRadioButton);
		// 行程
		xingChengButton = (RadioButton) findViewById(R.id.xingChengRadioButton);
		// 工具
		toolsButton = (RadioButton) findViewById(R.id.toolsRadioButton);
		// 更多
		moreButton = (RadioButton) findViewById(R.id.moreRadioButton);

		mapButton.setOnClickListener(this);
		tripButton.setOnClickListener(this);
		xingChengButton.setOnClickListener(this);
		toolsButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// The buttons start separate activities rather than switching tabs; ids other than these
		// five are ignored.
		switch (view.getId()) {

		case R.id.mapRadioButton:
			// The static list-mode flag is set before the map activity starts.
			BMapMainActivity.isMapList = true;
			intent = new Intent();
			intent.setClass(this, Main2DMap.class);
			startActivity(intent);
			break;
		case R.id.tripRadioButton:
			intent = new Intent();
			intent.setClass(this, YouJiGonglve.class);
			startActivity(intent);
			break;
		case R.id.xingChengRadioButton:
			intent = new Intent(this, InitXingChengActivity.class);
			startActivity(intent);
			break;
		case R.id.toolsRadioButton:
			intent = new Intent(this, ConvenienceActivity.class);
			// Same path and fromType 1 as the convenience tab intent built in setTab.
			intent.putExtra("path", "http://wap.tripapp.example/bianmin/index.html");
			intent.putExtra("fromType", 1);
			startActivity(intent);
			break;
		case R.id.moreRadioButton:
			intent = new Intent();
			intent.setClass(this, MoreActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void toggleGPS() {
		Intent gpsIntent = new Intent();
		// Builds an explicit broadcast to the system settings widget provider and sends it through
		// a PendingIntent; a cancelled PendingIntent is only logged.
		gpsIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
		gpsIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(this, 0, gpsIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation", "unused" })
	private void closeGps() {
		boolean enabled = Settings.Secure.isLocationProviderEnabled(
				getContentResolver(), LocationManager.GPS_PROVIDER);
		// The broadcast is sent only when the GPS provider is reported enabled, so a disabled
		// provider is left alone.
		if (enabled) {
			try {
				// 关闭
				toggleGPS();
			} catch (Exception ex) {
				ex.printStackTrace();

			}
		}
	}

	private boolean isGPSEnable() {
		String str = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		MyLog.i("GPS:" + str);
		// The allowed-providers setting is a text list; a null value counts as disabled, and
		// otherwise any occurrence of "gps" counts as enabled.
		if (str != null) {
			return str.contains("gps");
		} else {
			return false;
		}
	}

	/**
	 * Fires 2000 ms after the first Back press and reopens the exit window. A TimerTask can be
	 * scheduled only once, so once hasTask is set a fresh task is scheduled instead.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// On the first cycle hasTask is false and the shared task is scheduled; after it
				// has fired, each later cycle schedules a new anonymous task.
				if (!hasTask) {
					tExit.schedule(task, 2000);
				} else {
					tExit.schedule(new TimerTask() {

						@Override
						public void run() {
							isExit = false;
						}
					}, 2000);
				}
			} else {

				/** 结束线程 **/
				upgrade.cancleUpgrade();

				// 关闭GPS
				closeGps();

				finish();
				// finish alone would only close this activity; System.exit(0) then ends the whole
				// process.
				System.exit(0);
			}
		}
		// super.onKeyDown is never called, so the default key handling in Activity does not run
		// for any key.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	static {
		// Runs once when the class is initialised, before any instance is created.
		System.loadLibrary("jni");
	}
}
