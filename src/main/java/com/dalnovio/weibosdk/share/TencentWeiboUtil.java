/*
 * Starts a Tencent (QQ) Weibo sign-in through WeiboSignIn and, when it completes, saves the open
 * id, access token and expiry with PreferenceUtil. The WeiboListener hears onResult() both after a
 * completed sign-in and after a cancel, so it checks TX_OPEN_ID to tell them apart. It follows the
 * same singleton pattern as the Sina helper, with the context refreshed on every getInstance call.
 */
package com.dalnovio.weibosdk.share;

import android.content.Context;

import com.dalnovio.weibosdk.util.LOG;
import com.dalnovio.weibosdk.util.PreferenceUtil;
import com.dalnovio.weibosdk.util.WeiboListener;

import stubs.weibo.WeiboSignIn;

/**
 * 腾讯微博 (QQ) 授权.
 * <p>
 * The sign-in runs at the weibo's sign-in service (stubs.weibo.WeiboSignIn stands in for it). A
 * completed one stores TX_OPEN_ID, TX_ACCESS_TOKEN and TX_EXPIRES_IN with PreferenceUtil;
 * the listener hears onResult() when the sign-in has ended either way, and reads the stored id to
 * know which.
 */
public class TencentWeiboUtil {

	private static final String TAG = "TencentWeiboUtil";

	private static TencentWeiboUtil instance;

	private Context context;

	private TencentWeiboUtil() {
	}

	public static synchronized TencentWeiboUtil getInstance(Context context) {
		if (instance == null) {
			instance = new TencentWeiboUtil();
		}
		// Each call swaps in the caller's application context, so no activity is held by the
		// shared instance.
		instance.context = context.getApplicationContext();
		return instance;
	}

	/** 授权 */
	public void auth(final WeiboListener listener) {
		WeiboSignIn.authorize("qq_weibo", new WeiboSignIn.Listener() {
			@Override
			public void onComplete(String uid, String accessToken, String expiresIn) {
				LOG.cstdr(TAG, "auth: signed in");
				// The credentials are committed before onResult, so a listener reading TX_OPEN_ID
				// in its callback sees the new value.
				PreferenceUtil preferences = PreferenceUtil.getInstance(context);
				preferences.putString("TX_OPEN_ID", uid);
				preferences.putString("TX_ACCESS_TOKEN", accessToken);
				preferences.putString("TX_EXPIRES_IN", expiresIn);
				listener.onResult();
			}

			@Override
			public void onCancel() {
				LOG.cstdr(TAG, "auth: cancelled");
				// A cancel stores nothing, so an open id from an earlier sign-in remains readable.
				listener.onResult();
			}
		});
	}

	/** 网页授权返回 (requestCode 1). The sign-in service answers through the listener, so no page
	 * result is pending. */
	public void webAuthOnResult() {
		// Only logs; no stored value changes here.
		LOG.cstdr(TAG, "webAuthOnResult");
	}

	/** 注销授权回调. Nothing is registered here, so there is nothing to release. */
	public void unRegister() {
	}
}
