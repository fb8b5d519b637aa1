/*
 * Wraps android.util.Log so that all leveled logging is switched by one flag, and adds centered
 * Toast helpers. The single-message and Throwable overloads log under the fixed TAG and prefix
 * text with the calling class and method through buildMessage, while overloads taking an explicit
 * tag pass text through unchanged. testE and the Toast methods ignore the flag.
 */
package com.dalnovio.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class MyLog {

	protected static final String TAG = "virtualtour";

	/**
	 * Nothing here changes this, so every v, d, i, w and e call does nothing.
	 */
	private static boolean IS_ON = false;

	/**
	 * Logs under tag Test with a millisecond timestamp prefix, even when IS_ON is false.
	 */
	public static void testE(String msg) {
		Log.v("Test", System.currentTimeMillis() + ":" + msg);
	}

	public static void MyToastShort(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void MyToastLong(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void v(String msg) {
		if (IS_ON) {
			Log.v(TAG, buildMessage(msg));
		}
	}

	public static void v(String msg, Throwable thr) {
		if (IS_ON) {
			Log.v(TAG, buildMessage(msg), thr);
		}
	}

	public static void d(String msg) {
		if (IS_ON) {
			Log.d(TAG, buildMessage(msg));
		}
	}

	public static void d(String msg, Throwable thr) {
		if (IS_ON) {
			Log.d(TAG, buildMessage(msg), thr);
		}
	}

	public static void i(String msg) {
		if (IS_ON) {
			Log.i(TAG, buildMessage(msg));
		}
	}

	public static void i(String msg, Throwable thr) {
		if (IS_ON) {
			Log.i(TAG, buildMessage(msg), thr);
		}
	}

	public static void e(String msg) {
		if (IS_ON) {
			Log.e(TAG, buildMessage(msg));
		}
	}

	public static void w(String msg) {
		if (IS_ON) {
			Log.w(TAG, buildMessage(msg));
		}
	}

	public static void w(String msg, Throwable thr) {
		if (IS_ON) {
			Log.w(TAG, buildMessage(msg), thr);
		}
	}

	public static void w(Throwable thr) {
		if (IS_ON) {
			Log.w(TAG, buildMessage(""), thr);
		}
	}

	public static void e(String msg, Throwable thr) {
		if (IS_ON) {
			Log.e(TAG, buildMessage(msg), thr);
		}
	}

	public static void e(String tag, String msg, Throwable e) {
		if (IS_ON) {
			Log.e(tag, msg, e);
		}
	}

	public static void i(String tag, String msg) {
		if (IS_ON) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (IS_ON) {
			Log.w(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (IS_ON) {
			Log.d(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (IS_ON) {
			Log.v(tag, msg);
		}
	}

	// 在消息前加上调用者的类名和方法名
	protected static String buildMessage(String msg) {

		// Frame 0 is buildMessage and frame 1 the MyLog method, so frame 2 is that method's
		// caller; reaching buildMessage through a deeper or shallower path would name a different
		// frame.
		StackTraceElement caller = new Throwable().fillInStackTrace()
				.getStackTrace()[2];
		return caller.getClassName() + "." + caller.getMethodName() + "(): "
				+ msg;
	}

}
