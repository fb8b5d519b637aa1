/*
 * Callback a weibo sign-in helper calls once its sign-in has ended.
 */
package com.dalnovio.weibosdk.util;

/**
 * 微博授权回调. onResult is told when a sign-in has ended, whether or not it went through:
 * the listener then reads the stored uid (PreferenceUtil) to know.
 */
public interface WeiboListener {

	void onResult();
}
