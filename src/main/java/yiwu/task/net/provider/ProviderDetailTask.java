/*
 * Reads a provider id from the map and asks ProviderUtil for it; HandlerTask does the background
 * run and the hand-off.
 */
package yiwu.task.net.provider;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

import yiwu.task.net.HandlerTask;
import yiwu.util.ProviderUtil;

/**
 * Loads one provider (restaurant, shop, place to have fun) by id and posts the ProviderR to the
 * handler with msgWhat.
 */
public class ProviderDetailTask extends HandlerTask {

	/**
	 * @param map must hold the provider id as a Long under "id"
	 */
	public ProviderDetailTask(Map<String, Object> map, Handler handler, Activity mActivity, int msgWhat) {
		super(map, handler, mActivity, msgWhat);
	}

	@Override
	protected Object load(Map<String, Object> map) {
		// A value that is not a Long throws ClassCastException here, which HandlerTask catches,
		// and the handler then gets a null obj.
		return ProviderUtil.getProviderById((Long) map.get("id"));
	}
}
