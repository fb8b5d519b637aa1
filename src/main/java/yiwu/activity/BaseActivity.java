/*
 * Base activity that passes the theme extra from its own intent to every activity it starts, and
 * caches default preferences and screen metrics in onCreate. It also tracks whether the user has
 * left the app: mPaused follows onPause and onResume, and mExited is set when the activity is
 * paused behind the lock screen or left with no start method of this class having run. A resume on
 * the task root clears mExited. The popup menu is dismissed on both pause and destroy.
 */
package yiwu.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.dalnovio.util.Tools;

import java.util.HashMap;

public class BaseActivity extends Activity {
	public static final String PARAM_THEME = "param_theme";

	/**
	 * Starts true, so isPaused reports paused until the first onResume.
	 */
	private boolean mPaused = true;

	private boolean mExited;

	/**
	 * Once any start method here has run, onUserLeaveHint no longer sets mExited for this
	 * instance.
	 */
	private boolean mStartingActivity;

	public SharedPreferences sp;

	protected PopupWindow menuWindow;

	/**
	 * Defaults that apply until onCreate replaces them with values from Tools.
	 */
	public int screentype = 3;

	public int screenHeight = 800;

	public int screenWidth = 480;

	public float density = 1;

	/**
	 * 添加主题类型
	 * 
	 * @param intent
	 */
	private void addThemeIntent(Intent intent) {
		// A null target or an empty or missing theme leaves the outgoing intent unchanged, so the
		// theme only travels down the chain when the entry intent carried one.
		if (intent != null) {
			String theme = getIntent().getStringExtra(PARAM_THEME);
			if (!TextUtils.isEmpty(theme)) {
				intent.putExtra(PARAM_THEME, theme);
			}
		}
	}

	protected void addValueIntentByKey(Intent intent, String key) {
		// Same forwarding for any key: a null or empty key, or a missing or empty value, adds
		// nothing.
		if (intent != null && !TextUtils.isEmpty(key)) {
			String val = getIntent().getStringExtra(key);
			if (!TextUtils.isEmpty(val)) {
				intent.putExtra(key, val);
			}
		}
	}

	public Context getContext() {
		return this;
	}


	public boolean isPaused() {
		return mPaused;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		/* 获取屏幕分辨率参数 */
		screentype = Tools.getScreenMetrics(this);
		HashMap<String, Integer> wh = Tools.getWidth_Height(this);
		screenWidth = wh.get("w");
		screenHeight = wh.get("h");
		density = Tools.getDensity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
	}

	public boolean ismExited() {
		return mExited;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPaused = true;
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
		// A pause caused by locking or turning off the screen counts as leaving the app.
		if (isScreenLocked()) {
			mExited = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPaused = false;
		// Only the root activity of the task clears the flag; other activities keep it set after
		// resuming.
		if (mExited && isTaskRoot()) {
			mExited = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (mStartingActivity == false) {
			mExited = true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("analytics:exited", mExited);
	}

	@Override
	public void startActivity(Intent intent) {
		addThemeIntent(intent);
		super.startActivity(intent);
		// The flag is set after the super call, so a start that throws leaves it unset.
		mStartingActivity = true;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		addThemeIntent(intent);
		super.startActivityForResult(intent, requestCode);
		mStartingActivity = true;
	}

	@Override
	public boolean startActivityIfNeeded(Intent intent, int requestCode) {
		addThemeIntent(intent);
		mStartingActivity = true;
		return super.startActivityIfNeeded(intent, requestCode);
	}

	public void startExternalActivity(Intent intent) {
		addThemeIntent(intent);
		// startActivity here is the overridden one, which adds the theme again and sets the flag
		// itself.
		startActivity(intent);
		mStartingActivity = true;
	}

	protected boolean isScreenLocked() {
		KeyguardManager keyguardManager = (KeyguardManager) this
				.getSystemService(Context.KEYGUARD_SERVICE);
		PowerManager powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// Locked means either the keyguard restricts input or the screen is off.
		return (keyguardManager.inKeyguardRestrictedInputMode() || !powerManager
				.isScreenOn());
	}

}
