/*
 * Holds static final values shared across the app: numeric category, type, trip and result codes,
 * server hosts and URL prefixes, SD-card folder paths, and image size settings. There is no
 * mutable state and no call order; only localResourcePath is computed, once, when the class loads.
 * Several groups reuse the same small integers, so a code has meaning only together with the group
 * it came from.
 */
package com.dalnovio.util;

import android.os.Environment;

public class ConstantUtil {
	/**
	 * Full URL with scheme and trailing slash, unlike dns_UPDATE_SERVER further down, which is a
	 * bare host; Java names are case-sensitive, so these are two separate constants.
	 */
	public static final String Dns_UPDATE_SERVER = "http://mobile.tourguide.example/download/qiandaohu/";
	
	
	/**
	 * Category codes run from 0 to 11 with no gaps.
	 */
	public static final int OTHER = 0;
	public static final int AREA = 1;
	public static final int SCENIC = 2;
	public static final int ATTRACTION = 3;
	public static final int HOTEL = 4;
	public static final int RESTAURANT = 5;
	public static final int Entertainment = 6;
	public static final int ACTIVITY = 7;
	public static final int PROGRAM = 8;
	public static final int CREW = 9;
	public static final int TRAFFIC = 10;
	public static final int SHOPPING = 11;
	
	/**
	 * A second numbering that starts at 1 and overlaps the codes above: 3 is ATTRACTION there but
	 * TYPE_HOTEL here, so values from the two groups must not be compared.
	 */
	public static final int TYPE_SCENIC = 1;// 景点
	public static final int TYPE_FUN = 2;
	public static final int TYPE_HOTEL = 3;// 酒店
	public static final int TYPE_SHOPPING = 4;// 购物
	public static final int TYPE_RESTAURANT = 5;// 餐饮
	public static final int TYPE_RAIDERS = 6;// 攻略
	public static final int TYPE_SPECIALTY = 7;// 特产
	public static final int TYPE_TRAFFIC = 8;// 交通
	public static final int TYPE_INTRODUCE = 9;// 介绍前言
	public static final int TYPE_CONVENIENCE = 10;// 便民
	
	// 行程类型
	public static final int TRIP_TYPE_CLASSIC = 1;
	public static final int TRIP_TYPE_FAMILY = 2;
	public static final int TRIP_TYPE_LOVERS = 3;
	public static final int TRIP_TYPE_CUSTOMER = 4;
	public static final String TRIP_FILENAME_KEY = "filename";
	
	
	/**
	 * RESULT_GOOD is 1 and the error codes take each value from 2 to 9 exactly once, though they
	 * are declared out of order.
	 */
	public final static int ERROR_OTHER = 6;// 其他

	public final static int ERROR_TIMEOUT = 5;

	public final static int ERROR_EMPTY = 4;
	
	public final static int ERROR_EMPTY_REAL = 9;

	public final static int ERROR_NET = 3;

	public final static int ERROR_ENCODE = 2;
	
	public final static int ERROR_JSON = 8;
	
	public final static int ERROR_REQUEST = 7;

	public final static int RESULT_GOOD = 1;
	
	/**
	 * BASE_URL, LOCAL_URI, REMOTE_URI_NEW and the image prefixes below share one host and port,
	 * while REMOTE_URI uses another host on the same port. Each ends in a slash except
	 * REMOTE_URI_NEW, which ends in "?" so query parameters can follow directly.
	 */
	public static final String BASE_URL  ="http://192.168.16.104:8001/yc_0916_json_start/";
	public static final String LOCAL_URI = "http://192.168.16.104:8001/";
	public static final String REMOTE_URI = "http://203.0.113.10:8001/";
	public static final String REMOTE_URI_NEW = "http://192.168.16.104:8001/sns_web/api.htm?";
	public static final String PJ_GS_IP = "192.168.16.104";
	public static final String TEST_IP = "192.168.16.230";
	public static final String PJ_GS_IP_OUT = "203.0.113.10";
	public static final String BASE_IMG_URL  ="http://192.168.16.104:8001/img/";
	public static final String BASE_HEAD_IMG_URL  ="http://192.168.16.104:8001/img_head/";
	public static final String BASE_SCENIC_URL  ="http://192.168.16.104:8001/img_sce/";
	public static final String AUDIO_PRE = "http://res.tourguide.example";
	
	/**
	 * Absolute path ending in a slash, so a file name can be appended without a separator.
	 */
	public static final String AUDIO_PRE_SDCARD = "/sdcard/gongwan/audio/";
	
	
	public static final boolean IS_LOGIN_AUTO = false;
	public static final boolean IS_TOBUY = false;

	
	final public static String OPERATION = "android";
	final public static String VERSION = "1.2";
	final public static String F = "JSON";
	/**
	 * Starts with a slash, so it joins onto a host written without a trailing slash.
	 */
	final public static String INTERFACE_END="/api.htm";
	public static final String IMAGE_ADDRESS_PREFIX = "http://res.tourguide.example";
	public static final String TEST_IMAGE_ADDRESS_PREFIX = "http://res.tourguide.example";
	public static final String SERVER_IP = "203.0.113.20";
	
	public final static String dns_photo_URI_PREFIX_POBING_SNS = "mobile.tourguide.example";
	public final static String dns_photo_URI_PREFIX_POBING_SNS_NEW = "203.0.113.30:10130";
	public final static String dns_photo_URI_PREFIX_POBING_SNS_TWO = "cms.partner.example/project_api_web";
	
	public final static String photo_URI_PREFIX = "http://192.168.16.30:8080";
	public final static String dns_photo_URI_PREFIX_POBING = "res.tourguide.example";
	public static final String dns_PRE = "http://";
	public static final String dns_UPDATE_SERVER = "img.citymaps.example";
	
	public static final String DOWN_PRE = "tourguide.example";
	
	public static final String BIAN_MING_TEST_HOST = "http://wap.tourguide.example";
	/**
	 * Most paths are absolute and end in a slash, but PHOTO_DOWN_SDCARD_PRE has no /sdcard root
	 * and no trailing slash, and PHOTO_DOWN_SDCARD_PRE_BACKGROUND has no trailing slash, so
	 * callers joining a file name to either must add the separator.
	 */
	public static final String FILE_DOWN_SDCARD_PRE = "/sdcard/gongwan/";
	public static final String PHOTO_DOWN_SDCARD_PRE = "/gongwan/picture/others";
	public static final String PHOTO_DOWN_SDCARD_PRE_ATTRACTION = "/sdcard/gongwan/picture/attraction/";
	public static final String PHOTO_DOWN_SDCARD_PRE_HEADPIC = "/sdcard/gongwan/picture/headpic/";
	public static final String PHOTO_DOWN_SDCARD_PRE_TOPIC = "/sdcard/gongwan/picture/topic/";
	
	public static final String PHOTO_DOWN_SDCARD_PRE_PROMOTION = "/sdcard/gongwan/picture/promotion/";
	public static final String PHOTO_DOWN_SDCARD_PRE_SCENIC = "/sdcard/gongwan/picture/scenic/";
	
	public static final String PHOTO_DOWN_SDCARD_PRE_SCENIC_SMALL = "/sdcard/gongwan/picture/scenic/s/";
	
	public static final String PHOTO_DOWN_SDCARD_PRE_FACILITY = "/sdcard/gongwan/picture/facility/";
	public static final String PHOTO_DOWN_SDCARD_PRE_BACKGROUND = "/sdcard/gongwan/picture/background";
	/**
	 * Unlike its neighbours, this path uses the top folder that localResourcePath uses, not the
	 * gongwan folder.
	 */
	public static final String PHOTO_DOWN_SDCARD_PRE_HOTEL = "/sdcard/qiandaohu/picture/hotel/";
	
	public static final String PHOTO_DOWN_SDCARD_PRE_MICROTOUR = "/sdcard/gongwan/picture/microtour/";
	public static final String PHOTO_DOWN_SDCARD_PRE_MICROTOUR_CUT = "/sdcard/gongwan/picture/microtour/cut/";
	
	/**
	 * Rooted at /mnt/sdcard rather than /sdcard like the other paths.
	 */
	public static final String PHOTO_DOWN_SDCARD_PRE_UPLOADQUERE ="/mnt/sdcard/gongwan/uploadpooltemp/";//上传请求队列文件
	public final static String PHOTO_FTP_IP="192.168.16.104"; 
	public final static String DETAIL_IMAGE = "detail";
	public final static String PHOTO_FTP_USERNAME="YOUR_FTP_USERNAME";
	public final static String PHOTO_FTP_PASSWORD="YOUR_FTP_PASSWORD";
	
	public final static String CHECKIN_ZIP_FILEPATH="/sdcard/gongwan/picture/checkin.zip";
	public final static String COMMENT_ZIP_FILEPATH="/sdcard/gongwan/picture/comment.zip";
	public final static String HEAD_ZIP_FILEPATH="/sdcard/gongwan/picture/head.zip";
	
	public final static String PHOTO_DOWN_SDCARD_PRE_APK = "/sdcard/gongwan/apk/";
	
	/**
	 * Read from the external storage directory once, at class load, and has no trailing slash.
	 */
	public static final String localResourcePath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/qiandaohu";
	
	public static final boolean IS_TEST = false;
	
	public static final int HEAD_SIZE = 175;
	public static final int HEAD_WIDTH = 175;
	public static final int HEAD_HEIGHT = 175;
	

	/**
	 * Each _REMOTE group below is a width, height and quality triple, and every quality in them is
	 * 70.
	 */
	public static final int HEAD_WIDTH_REMOTE = 160;
	public static final int HEAD_HEIGHT_REMOTE = 160;
	public static final int HEAD_QUATITY_REMOTE = 70;
	
	public static final int ATTRACTION_WIDTH_REMOTE = 192;
	public static final int ATTRACTION_HEIGHT_REMOTE = 0;
	public static final int ATTRACTION_QUATITY_REMOTE = 70;
	
	public static final int ATTRACTION_WIDTH_REMOTE_TWO = 200;
	public static final int ATTRACTION_HEIGHT_REMOTE_TWO = 230;
	public static final int ATTRACTION_QUATITY_REMOTE_TWO = 70;
	
	public static final int ATTRACTION_WIDTH_REMOTE_THREE = 640;
	public static final int ATTRACTION_HEIGHT_REMOTE_THREE = 295;
	public static final int ATTRACTION_QUATITY_REMOTE_THREE = 70;
	
	public static final int FULL_WIDTH_REMOTE = 600;
	public static final int FULL_HEIGHT_REMOTE = 0;
	public static final int FULL_QUATITY_REMOTE = 70;
	
	public static final int MEDIUM_WIDTH_REMOTE = 440;
	public static final int MEDIUM_HEIGHT_REMOTE = 0;
	public static final int MEDIUM_QUATITY_REMOTE = 70;
	
	public static final int SCENIC_WIDTH_REMOTE = 120;
	public static final int SCENIC_HEIGHT_REMOTE = 90;
	public static final int SCENIC_QUATITY_REMOTE = 70;
	
	public static final int MYTRAVEL_WIDTH_REMOTE = 160;
	public static final int MYTRAVEL_HEIGHT_REMOTE = 120;
	public static final int MYTRAVEL_QUATITY_REMOTE = 70;
	
	public static final int MAX_HEIGHT = 1500;

	/**
	 * Includes the ".jpg" extension, so the base name it is appended to should not carry one.
	 */
	public static final String THUMBNAIL_STUFFIX = "_120X120_70.jpg";
	
	public static final String MY_MAP = "MY_MAP";

	/**
	 * Degrees; DataUtil.getDistance takes both latitudes first, then both longitudes.
	 */
	public static final double MAP_CENTER_LONG = 120.1155135143;
	/**
	 * Passing MAP_CENTER_LAT and a point's latitude as the first two arguments to getDistance
	 * gives that point's distance from the centre in kilometres.
	 */
	public static final double MAP_CENTER_LAT = 29.3485898062;
	
	public static final int MAX_CHECKIN_LENGTH = 73;


	public static final int ROUTE_UPDATE_INTERVAL = 8;
	
	public static final int MYACTIVITY_ID = 4634;
	
	public static final int BACKGROUND_WALL_SIZE = 500;
	
	public static final String MYPLAN_FILE_PREFIX = "myplan_";
}
