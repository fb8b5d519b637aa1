package com.dalnovio.weibosdk.share;

import android.content.Context;

import com.dalnovio.weibosdk.util.LOG;
import com.dalnovio.weibosdk.util.WeiboListener;

/**
 * 腾讯微博 (QQ) 授权.
 * <p>
 * The Tencent sign-in service can't be reached from this build, so auth() answers the way a
 * sign-in that the user did not complete answers: the listener hears onResult() and no
 * TX_OPEN_ID is stored, so the caller finds no open id and stays on its screen.
 */
public class TencentWeiboUtil {

	private static final String TAG = "TencentWeiboUtil";

	private static TencentWeiboUtil instance;

	private TencentWeiboUtil() {
	}

	public static synchronized TencentWeiboUtil getInstance(Context context) {
		if (instance == null) {
			instance = new TencentWeiboUtil();
		}
		return instance;
	}

	/** 授权 */
	public void auth(WeiboListener listener) {
		LOG.cstdr(TAG, "auth: sign-in not completed");
		listener.onResult();
	}

	/** 网页授权返回 (requestCode 1). No sign-in page is opened here, so nothing is pending. */
	public void webAuthOnResult() {
		LOG.cstdr(TAG, "webAuthOnResult");
	}

	/** 注销授权回调. Nothing is registered here, so there is nothing to release. */
	public void unRegister() {
	}
}
