package com.dalnovio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取工具类
 * 
 */
public class SharedPreferencesUtil {

	/**
	 * 保存用户信息在SharePreferences中的文件名
	 */
	public static final String SP_FILE_USERINFO = "com.dalnovio.virtualtour_preferences";
	
	/**
	 * These keys are stored in the SP_FILE_USERINFO file.
	 */
	public static final String SP_KEY_USERINFO_USEREMAIL = "userEmail";
	public static final String SP_KEY_USERINFO_USERPWD = "userPwd";
	
	/**
	 * 保存wiff状态配置在SharePreferences中的文件名
	 */
	public static final String SP_FILE_WIFF_STADE_SETTING = "com_dalnovio_virtualtour_preferences_wiff_stade_setting";
	
	/**
	 * This key is stored in the SP_FILE_WIFF_STADE_SETTING file.
	 */
	public static final String SP_KEY_WIFF_STADE = "wiffStade";
	
	/**
	 * 绑定新浪微博配置在SharePreferences中的文件名
	 */
	public static final String SINAWEIBO_BIND_FILE_NAME = "sina_weibo_bind";
	
	/**
	 * 绑定腾讯微博配置在SharePreferences中的文件名
	 */
	public static final String QQWEIBO_BIND_FILE_NAME = "qq_weibo_bind";
	
	///****************************************************新浪与腾讯微博绑定相关sp******************************************************
	/**
	 * 绑定微博access_token
	 */
	public static final String access_token = "access_token";
	
	/**
	 * 创建时间 long
	 */
	public static final String bind_time = "bind_time";
	
	/**
	 * openid
	 * QQ微博openid和新浪微博uid对应该字段
	 */
	public static final String openid = "openid";
	
	/**
	 * 过期时间s
	 */
	public static final String expires_in = "expires_in";
	/**
	 * 
	 * 
	 * 保存字符串类型到属性文件
	 * 
	 * @param context
	 *            上下文
	 * @param SPFileKey
	 *            保存到哪个属性文件的key
	 * @param key
	 *            要保存属性的key
	 * @param value
	 *           要保存属性的value
	 * 
	 * 
	 */
	public static void saveStringSPValue(Context context, String SPFileKey,
			String key, String value) {
		// A null context makes this a silent no-op. commit() writes to disk on the calling thread,
		// and its result is ignored.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(SPFileKey,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	/**
	 * 
	 * 保存int类型到属性文件
	 * 
	 * @param context
	 *            上下文
	 * @param SPFileKey
	 *            保存到哪个属性文件的key
	 * @param key
	 *            要保存属性的key
	 * @param value
	 *            要保存属性的value
	 *            
	 */
	public static void saveIntSPValue(Context context, String SPFileKey,
			String key, int value) {
		// A null context makes this a silent no-op. commit() runs on the calling thread.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(SPFileKey,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	/**
	 * 保存long类型到属性文件
	 * @param context
	 * @param SPFileKey
	 * @param key
	 * @param value
	 */
	public static void saveLongSPValue(Context context, String SPFileKey,
			String key, long value) {
		// A null context makes this a silent no-op. commit() runs on the calling thread.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(SPFileKey,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}
	/**
	 * 得到属性文件中long值
	 * @param context
	 * @param SPFileKey
	 * @param key
	 * @return long类型值
	 */
	public static long getLongSPValue(Context context, String SPFileKey,
			String key) {
		// The result is 0 when context or key is null, when the key is absent, or when 0 is
		// stored, and these cases cannot be told apart. A non-long value stored under the key
		// throws ClassCastException.
		long vaule = 0;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(SPFileKey,
					Context.MODE_PRIVATE);
			if (sp != null) {
				if (key != null) {
					vaule = sp.getLong(key, 0);
				}
			}
		}
		return vaule;
	}
	/**
	 * 得到属性文件中String值
	 * @param context
	 * @param SPFileKey
	 * @param key
	 * @return String类型值
	 */
	public static String getStringSPValue(Context context, String SPFileKey,
			String key) {
		// The result is null when context or key is null or the key is absent. A non-string value
		// stored under the key throws ClassCastException.
		String vaule = null;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(SPFileKey,
					Context.MODE_PRIVATE);
			if (sp != null) {
				if (key != null) {
					vaule = sp.getString(key, null);
				}
			}
		}
		return vaule;
	}
	/**
	 * 得到属性文件中int值
	 * @param context
	 * @param SPFileKey
	 * @param key
	 * @param defaultValue 默认值
	 * @return int类型值
	 */
	public static int getIntSPValue(Context context, String SPFileKey,
			String key, int defaultValue) {
		// The default is returned when context is null or the key is absent. Unlike the long and
		// String getters, the key is not null-checked here.
		int vaule = defaultValue;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(SPFileKey,
					Context.MODE_PRIVATE);
			if (sp != null) {
				vaule = sp.getInt(key, defaultValue);
			}
		}
		return vaule;
	}
	/**
	 * 得到属性文件中boolean值
	 * @param context
	 * @param SPFileKey
	 * @param key
	 * @param defaultValue 默认值
	 * @return boolean类型值
	 */
	public static boolean getBooleanSPValue(Context context, String SPFileKey,
			String key, boolean defaultValue) {
		// The default is returned when context is null or the key is absent. A non-boolean value
		// stored under the key throws ClassCastException.
		boolean vaule = defaultValue;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(SPFileKey,
					Context.MODE_PRIVATE);
			if (sp != null) {
				vaule = sp.getBoolean(key, defaultValue);
			}
		}
		return vaule;
	}
	/**
	 * 保存boolean类型到属性文件
	 * 
	 * @param context
	 *            上下文
	 * @param SPFileKey
	 *            保存到哪个属性文件的key
	 * @param key
	 *            要保存属性的key
	 * @param value
	 *            要保存属性的value
	 * 
	 */
	public static void saveBooleanSPValue(Context context, String SPFileKey,
			String key, boolean value) {
		// A null context makes this a silent no-op. commit() runs on the calling thread.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(SPFileKey,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}
	
	/**
	 * 移除属性
	 * 
	 * @param context
	 * @param SPFileKey
	 * @param key
	 */
	public static void removeSPValue(Context context, String SPFileKey,
			String key) {
		// Removing a key that is absent changes nothing. A null context makes this a no-op.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(SPFileKey,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(key);
			editor.commit();
		}
	}

}
