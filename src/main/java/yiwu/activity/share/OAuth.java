/*
 * Builds the implicit-grant sign-in address for the weibo chosen in ConfigUtil, from its authorize
 * page, app key and the shared callback address. OAuth is a lazily created singleton with no state
 * of its own.
 */
package yiwu.activity.share;

import android.net.Uri;

/**
 * Builds the address WeIboDemo opens to sign in with the weibo chosen in ConfigUtil.
 */
public class OAuth {

	private static OAuth instance;

	private OAuth() {
	}

	public static synchronized OAuth getInstance() {
		if (instance == null) {
			instance = new OAuth();
		}
		return instance;
	}

	/**
	 * The OAuth2 sign-in page of the weibo chosen in ConfigUtil, asking for the token to come back
	 * after '#' in the address of ConfigUtil.callBackUrl (response_type=token), which WeIboDemo
	 * watches for.
	 */
	public String getOAuth2AuthorizUrl() {
		ConfigUtil config = ConfigUtil.getInstance();
		// Uri.encode escapes the callback's ':' and '/' characters so the callback travels as one
		// query value. The app key is appended as it stands.
		return config.getAuthorizeUrl() + "?client_id=" + config.getAppKey()
				+ "&response_type=token&display=mobile&redirect_uri=" + Uri.encode(ConfigUtil.callBackUrl);
	}
}
