/*
 * Starts a Sina Weibo sign-in through WeiboSignIn and, when it completes, saves the returned uid,
 * access token and expiry with PreferenceUtil. The WeiboListener is told through onResult() only
 * after those values are written, and it is told on cancel too, so it must read SINA_UID to learn
 * whether a sign-in happened. getInstance keeps one shared object whose context is replaced on
 * every call.
 */
package com.dalnovio.weibosdk.share;

import android.content.Context;
import android.content.Intent;

import com.dalnovio.weibosdk.util.LOG;
import com.dalnovio.weibosdk.util.PreferenceUtil;
import com.dalnovio.weibosdk.util.WeiboListener;

import stubs.weibo.WeiboSignIn;

/**
 * 新浪微博授权.
 * <p>
 * The sign-in runs at the weibo's sign-in service (stubs.weibo.WeiboSignIn stands in for it). A
 * completed one stores SINA_UID, SINA_ACCESS_TOKEN and SINA_EXPIRES_IN with PreferenceUtil;
 * the listener hears onResult() when the sign-in has ended either way, and reads the stored id to
 * know which.
 */
public class SinaWeiboUtil {

	private static final String TAG = "SinaWeiboUtil";

	private static SinaWeiboUtil instance;

	private Context context;

	private SinaWeiboUtil() {
	}

	public static synchronized SinaWeiboUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SinaWeiboUtil();
		}
		// The application context replaces whatever context an earlier caller passed, so the
		// singleton never keeps an activity alive.
		instance.context = context.getApplicationContext();
		return instance;
	}

	/** 授权 */
	public void auth(final WeiboListener listener) {
		WeiboSignIn.authorize("sina", new WeiboSignIn.Listener() {
			@Override
			public void onComplete(String uid, String accessToken, String expiresIn) {
				LOG.cstdr(TAG, "auth: signed in");
				// The three values are written before onResult, so a listener that reads SINA_UID
				// right away sees the new id.
				PreferenceUtil preferences = PreferenceUtil.getInstance(context);
				preferences.putString("SINA_UID", uid);
				preferences.putString("SINA_ACCESS_TOKEN", accessToken);
				preferences.putString("SINA_EXPIRES_IN", expiresIn);
				listener.onResult();
			}

			@Override
			public void onCancel() {
				LOG.cstdr(TAG, "auth: cancelled");
				// Nothing is written on cancel, so any SINA_UID saved by an earlier sign-in is
				// still there when the listener reads it.
				listener.onResult();
			}
		});
	}

	/** 授权页面返回 (requestCode 32973). The sign-in service answers through the listener, so no page
	 * result is pending. */
	public void authCallBack(int requestCode, int resultCode, Intent data) {
		// The codes are only logged; the stored credentials are left unchanged.
		LOG.cstdr(TAG, "authCallBack: requestCode = " + requestCode + ", resultCode = "
				+ resultCode);
	}
}
