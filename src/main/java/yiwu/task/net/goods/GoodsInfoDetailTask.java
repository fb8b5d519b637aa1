/*
 * Reads the id from the map and asks GoodsInfoUtil for that item; HandlerTask runs it in the
 * background and forwards the answer.
 */
package yiwu.task.net.goods;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

import yiwu.task.net.HandlerTask;
import yiwu.util.GoodsInfoUtil;

/**
 * Loads one goods item by id and posts the GoodsInfoR to the handler with msgWhat.
 */
public class GoodsInfoDetailTask extends HandlerTask {

	/**
	 * @param map must hold the goods id as a Long under "id"
	 */
	public GoodsInfoDetailTask(Map<String, Object> map, Handler handler, Activity mActivity, int msgWhat) {
		super(map, handler, mActivity, msgWhat);
	}

	@Override
	protected Object load(Map<String, Object> map) {
		// A value that is not a Long throws ClassCastException, which HandlerTask catches, so the
		// handler gets null.
		return GoodsInfoUtil.getGoodsInfoById((Long) map.get("id"));
	}
}
