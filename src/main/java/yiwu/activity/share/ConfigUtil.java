/*
 * Holds, in one lazily created instance, which weibo is being bound and that weibo's sign-in page
 * and app key. A caller picks a weibo with setCurWeibo and fills the other two fields by calling
 * initSinaData or initQqData. OAuth reads the page and key afterwards.
 */
package yiwu.activity.share;

/**
 * Which weibo the user is binding ("sina" or "qq_weibo") and where that weibo signs in. One
 * instance for the whole app; EditActivity_CheckIn sets it up before it opens WeIboDemo.
 */
public class ConfigUtil {
	/**
	 * The page a weibo sign-in returns to. WeIboDemo watches the WebView for it and reads the
	 * token from the part after '#', or closes when the address carries "error_uri".
	 */
	public static final String callBackUrl = "http://mobile.example/weibo/callback.htm";

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static ConfigUtil instance;

	/**
	 * Starts empty rather than null, because WeIboDemo compares it before anything may have
	 * been chosen.
	 */
	private String curWeibo = "";

	/** The OAuth2 sign-in page of the chosen weibo and the app's key there, set by initSinaData or initQqData. */
	private String authorizeUrl;
	private String appKey;

	private ConfigUtil() {
	}

	/**
	 * Synchronized, so two threads calling at once still get the same instance.
	 */
	public static synchronized ConfigUtil getInstance() {
		if (instance == null) {
			instance = new ConfigUtil();
		}
		return instance;
	}

	public String getCurWeibo() {
		return curWeibo;
	}

	public void setCurWeibo(String curWeibo) {
		this.curWeibo = curWeibo;
	}

	/** 新浪微博 */
	public void initSinaData() {
		// Each init method sets both fields together. getAuthorizeUrl and getAppKey return null
		// until one of them has run.
		authorizeUrl = "https://api.weibo.com/oauth2/authorize";
		appKey = "YOUR_SINA_APPKEY";
	}

	/** 腾讯微博 */
	public void initQqData() {
		authorizeUrl = "https://open.t.qq.com/cgi-bin/oauth2/authorize";
		appKey = "YOUR_QQ_APPKEY";
	}

	public String getAuthorizeUrl() {
		return authorizeUrl;
	}

	public String getAppKey() {
		return appKey;
	}
}
