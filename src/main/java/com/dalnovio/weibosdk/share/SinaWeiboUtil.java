package com.dalnovio.weibosdk.share;

import android.content.Context;
import android.content.Intent;

import com.dalnovio.weibosdk.util.LOG;
import com.dalnovio.weibosdk.util.WeiboListener;

/**
 * 新浪微博授权.
 * <p>
 * The Sina Weibo sign-in service can't be reached from this build, so auth() answers the way a
 * sign-in that the user did not complete answers: the listener hears onResult() and no SINA_UID
 * is stored, so the caller finds no uid and stays on its screen.
 */
public class SinaWeiboUtil {

	private static final String TAG = "SinaWeiboUtil";

	private static SinaWeiboUtil instance;

	private SinaWeiboUtil() {
	}

	public static synchronized SinaWeiboUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SinaWeiboUtil();
		}
		return instance;
	}

	/** 授权 */
	public void auth(WeiboListener listener) {
		LOG.cstdr(TAG, "auth: sign-in not completed");
		listener.onResult();
	}

	/** 授权页面返回 (requestCode 32973). No sign-in page is opened here, so nothing is pending. */
	public void authCallBack(int requestCode, int resultCode, Intent data) {
		LOG.cstdr(TAG, "authCallBack: requestCode = " + requestCode + ", resultCode = "
				+ resultCode);
	}
}
