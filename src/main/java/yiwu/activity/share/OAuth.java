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
	 * The weibo services themselves can't be reached here, so this stands in for their sign-in
	 * page: it sends the WebView straight to ConfigUtil.callBackUrl with the OAuth2 error that a
	 * sign-in the user did not complete gets back (access_denied, with error_uri naming the
	 * sign-in page). WeIboDemo sees "error_uri" and closes without a result, so nothing is bound.
	 */
	public String getOAuth2AuthorizUrl() {
		String authorizeUrl = ConfigUtil.getInstance().getAuthorizeUrl();
		return ConfigUtil.callBackUrl + "?error_uri=" + Uri.encode(authorizeUrl == null ? "" : authorizeUrl)
				+ "&error=access_denied&error_code=21330";
	}
}
