/*
 * The application object, which keeps app-wide state. onCreate stores the instance for getInstance
 * and creates and starts the BMapManager with mStrKey and a listener that only logs. The session
 * id and the shopping cart are instance fields, reached through getInstance(). The signed-in
 * member, the tourists being viewed, the screen flags and the image-loading context are static
 * fields that last as long as the process. Every screen reads and writes them directly, with no
 * locking. clearCacheMap empties the cache map kept by MyApplication.
 */
package yiwu.app;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.dalnovio.util.MyApplication;

import java.util.HashMap;
import java.util.List;

import yiwu.datastruct.Tourist;
import yiwu.datastruct.mem.MemInfoDetail;
import yiwu.datastruct.provider.ShoppingCartItem;

/**
 * 全局变量类: the application. Holds the signed-in member, the login id (sessionId), the
 * shopping cart and the map manager shared by the map screens. It extends MyApplication, so the
 * app directory, the cache flags, the scene-data flag and the photo host are the same ones the
 * map engine code uses.
 */
public class MyApp extends MyApplication {

	private static final String TAG = "MyApp";

	/**
	 * Set only in onCreate, so getInstance returns null if it is called before the application has
	 * been created.
	 */
	private static MyApp instance;

	/** 地图管理器, created in onCreate and started/stopped by the map screens. */
	public BMapManager mBMapMan;

	/** 地图 key handed to BMapManager.init. */
	public String mStrKey = "yiwu-map-key";

	private String sessionId;

	private List<ShoppingCartItem> shoppingCartItemList;

	/** 当前登录的游客, null when nobody is signed in. */
	private static Tourist tourist;
	/** 正在查看的游客 */
	private static Tourist lookforTourist;
	/** 从签到详情进入的对方主页的游客 */
	private static Tourist lookforHomeOthers;
	private static MemInfoDetail loginMemInfoDetail;
	private static String loginMemPassword;
	private static String loginMemBindPhone;
	private static String username;
	/** Whether the screens should locate the user on their own. */
	private static boolean needLocate = true;
	/** Whether the member page being shown is the user's own. */
	private static boolean mine;
	private static boolean joinAdmireBtnVisible;
	private static boolean deleteAdmireBtnVisible;
	/** The screen that image loading reports to. */
	private static Context CONTEXT;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The manager lives as long as the application. The map screens share this one instance
		// through the public field.
		mBMapMan = new BMapManager(this);
		mBMapMan.init(mStrKey, new MyGeneralListener());
	}

	public static MyApp getInstance() {
		return instance;
	}

	/** 地图缓存清除: forgets every cache flag, so the data is fetched again. */
	public static void clearCacheMap() {
		// getCacheMap comes from MyApplication. The null check lets this be called before that map
		// exists.
		HashMap<String, Boolean> cacheMap = getCacheMap();
		if (cacheMap != null) {
			cacheMap.clear();
		}
	}

	public String getSESSIOINID() {
		// Null until setSESSIOINID is called. It belongs to the instance, so callers go through
		// getInstance().
		return sessionId;
	}

	public void setSESSIOINID(String sessionId) {
		this.sessionId = sessionId;
	}

	public List<ShoppingCartItem> getShoppingCartItemList() {
		return shoppingCartItemList;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes are visible through the
	 * getter.
	 */
	public void setShoppingCartItemList(List<ShoppingCartItem> shoppingCartItemList) {
		this.shoppingCartItemList = shoppingCartItemList;
	}

	public static Tourist getTourist() {
		return tourist;
	}

	public static void setTourist(Tourist tourist) {
		// Setting null signs the user out, as far as isLogin is concerned.
		MyApp.tourist = tourist;
	}

	/** Signed in when a tourist is set. */
	public static boolean isLogin() {
		// Depends only on tourist. The member detail, password and phone fields are not checked.
		return tourist != null;
	}

	public static Tourist getLookforTourist() {
		return lookforTourist;
	}

	public static void setLookforTourist(Tourist lookforTourist) {
		MyApp.lookforTourist = lookforTourist;
	}

	public static void setLookforHomeOthers(Tourist lookforHomeOthers) {
		MyApp.lookforHomeOthers = lookforHomeOthers;
	}

	public static MemInfoDetail getLoginMemInfoDetail() {
		return loginMemInfoDetail;
	}

	public static void setLoginMemInfoDetail(MemInfoDetail loginMemInfoDetail) {
		MyApp.loginMemInfoDetail = loginMemInfoDetail;
	}

	public static String getLoginMemPassword() {
		return loginMemPassword;
	}

	public static void setLoginMemPassword(String loginMemPassword) {
		MyApp.loginMemPassword = loginMemPassword;
	}

	public static String getLoginMemBindPhone() {
		return loginMemBindPhone;
	}

	public static void setLoginMemBindPhone(String loginMemBindPhone) {
		MyApp.loginMemBindPhone = loginMemBindPhone;
	}

	public static void setUsername(String username) {
		MyApp.username = username;
	}

	public static void setNeedLocate(boolean needLocate) {
		MyApp.needLocate = needLocate;
	}

	public static void setMine(boolean mine) {
		MyApp.mine = mine;
	}

	public static void setJoinAdmireBtnVisible(boolean visible) {
		joinAdmireBtnVisible = visible;
	}

	public static void setDeleteAdmireBtnVisible(boolean visible) {
		deleteAdmireBtnVisible = visible;
	}

	public static Context getCONTEXT() {
		return CONTEXT;
	}

	public static void setCONTEXT(Context context) {
		// The last caller wins: a screen that sets this replaces the one that set it before.
		CONTEXT = context;
	}

	/** 地图引擎的网络和授权回调 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Only logs the error code. The map screens are not told about network failures
			// through this listener.
			Log.d(TAG, "map network error: " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			// A rejected map key is only logged here, so the map screens get no signal that the
			// key failed.
			Log.d(TAG, "map key error: " + iError);
		}
	}
}
