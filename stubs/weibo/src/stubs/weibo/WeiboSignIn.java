package stubs.weibo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Sina Weibo and Tencent Weibo (QQ) sign-in services, which can't be reached
 * here. A real sign-in shows the weibo's page, the user signs in there and the app gets back the
 * account's id (Sina's uid, QQ's open id), an access token and its lifetime in seconds. Here
 * nobody signs in: a sign-in ends as one the user cancelled, unless an account has been named for
 * that weibo's next sign-in with signInNextAs (only the tests do that). The weibos are named as
 * the app names them: "sina" and "qq_weibo".
 */
public final class WeiboSignIn {

	/** How a sign-in ends. */
	public interface Listener {
		void onComplete(String uid, String accessToken, String expiresIn);

		void onCancel();
	}

	private static final String EXPIRES_IN = "86400";

	/** Weibo to the account its next sign-in completes as. */
	private static final Map<String, String> next = new HashMap<String, String>();

	private WeiboSignIn() {
	}

	/** The weibo's next sign-in completes as the account uid. */
	public static synchronized void signInNextAs(String weibo, String uid) {
		next.put(weibo, uid);
	}

	private static synchronized String take(String weibo) {
		return next.remove(weibo);
	}

	/** A sign-in at the weibo, as its SDK runs one. */
	public static void authorize(String weibo, Listener listener) {
		String uid = take(weibo);
		if (uid == null) {
			listener.onCancel();
		} else {
			// The token is a random UUID and the lifetime is always 86400, where the real SDK
			// returns what the weibo's service issues.
			listener.onComplete(uid, UUID.randomUUID().toString(), EXPIRES_IN);
		}
	}

	/**
	 * Where the weibo's OAuth2 sign-in page at the address (its response_type=token form) sends
	 * the browser on to: its redirect_uri with the token after '#' (with Sina's uid or QQ's
	 * openid), or with error_uri and access_denied when nobody signed in.
	 */
	public static String page(String address) {
		try {
			String weibo = address.contains("api.weibo.com") ? "sina" : "qq_weibo";
			String redirect = "";
			for (String pair : address.substring(address.indexOf('?') + 1).split("&"))
				if (pair.startsWith("redirect_uri="))
					redirect = URLDecoder.decode(pair.substring("redirect_uri=".length()), "UTF-8");
			String uid = take(weibo);
			if (uid == null)
				return redirect + "?error_uri=" + URLEncoder.encode(address.substring(0, address.indexOf('?')), "UTF-8")
						+ "&error=access_denied&error_code=21330";
			// Unlike the real service, no page is shown or fetched: the redirect is built at once.
			return redirect + "#access_token=" + UUID.randomUUID() + "&expires_in=" + EXPIRES_IN
					+ ("sina".equals(weibo) ? "&uid=" : "&openid=") + uid;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
