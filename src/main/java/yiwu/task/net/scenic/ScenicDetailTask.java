/*
 * Supplies the loading step of a HandlerTask: load reads the "aid" entry of the query map and
 * looks the scenic area up through ScenicUtil, and the returned object is what the task posts.
 */
package yiwu.task.net.scenic;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

import yiwu.task.net.HandlerTask;
import yiwu.util.ScenicUtil;

/**
 * Loads one scenic area by id and posts the ScenicR to the handler with msgWhat.
 */
public class ScenicDetailTask extends HandlerTask {

	/**
	 * @param map must hold the scenic id as a Long under "aid"; "lat" and "lon" are not used
	 */
	public ScenicDetailTask(Map<String, Object> map, Handler handler, Activity mActivity, int msgWhat) {
		super(map, handler, mActivity, msgWhat);
	}

	@Override
	protected Object load(Map<String, Object> map) {
		// The cast throws ClassCastException if aid was stored as another type, such as an
		// Integer; a missing entry passes null on.
		return ScenicUtil.getScenicById((Long) map.get("aid"));
	}
}
