/*
 * Wraps HttpURLConnection for the app's GET and POST calls; every request passes through open for
 * its timeouts, and read takes each body whole. The GET helpers either throw or turn errors into
 * null. All POST variants go through post, which fills a NetResultTwo and turns thread
 * interruption into InterruptedException; the NetResult variant then turns post's error code into
 * a text.
 */
package com.dalnovio.util;

import android.text.TextUtils;

import com.dalnovio.mapview.NetResult;
import com.dalnovio.mapview.NetResultTwo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Enumeration;

import yiwu.app.MyApp;

/**
 * 网络请求工具类
 * <p>
 * GET and POST over HttpURLConnection. Bodies are sent and read as UTF-8. A POST body is the
 * form-encoded string the caller built ("a=1&b=2&").
 */
public class HttpUtil {

	private static final String CHARSET = "UTF-8";

	/** Connect and read timeout, in milliseconds. */
	private static final int TIMEOUT = 20000;

	/** NetResultTwo error codes (the callers use 1 for success, 3 and 6 to 9 for their own checks). */
	private static final int ERROR_TIMEOUT = 2;
	/**
	 * Set when the server answered with any code other than 200; the body is then not read.
	 */
	private static final int ERROR_HTTP_STATUS = 4;
	/**
	 * Set for any other I/O failure in post, such as a refused connection or a malformed URL
	 * thrown by open.
	 */
	private static final int ERROR_IO = 5;

	/**
	 * GET 请求, 返回应答内容; 出错时返回 null. Never throws, so it can be called with an empty url.
	 */
	public static String query(String url) {
		return queryStringForGet(url);
	}

	/**
	 * GET 请求, 返回应答内容; 出错或应答码不是 200 时返回 null.
	 */
	public static String queryStringForGet(String url) {
		// Catching RuntimeException too means that a URL whose connection is not HTTP, which fails
		// the cast in open, also gives null.
		try {
			return getContent(url);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * GET 请求, 返回应答内容.
	 * 
	 * @throws IOException when the request fails or the answer is not 200
	 */
	public static String getContent(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			// getResponseCode sends the request; anything but 200 becomes an IOException, and the
			// disconnect in finally runs on every path.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * GET 请求, 返回应答的输入流 (图片下载用). The caller closes the stream.
	 */
	public static InputStream getInputstram(String url) throws IOException {
		// On success the connection is left open, because the returned stream reads from it; it is
		// disconnected here only when the answer is refused.
		HttpURLConnection conn = open(url);
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		return conn.getInputStream();
	}

	/**
	 * POST 请求, 返回应答内容; 网络出错或应答码不是 200 时返回 null.
	 * 
	 * @throws InterruptedException when the calling thread was interrupted (task cancelled)
	 */
	public static String queryStringForPost(String url, String content)
			throws InterruptedException {
		NetResultTwo netResult = post(url, content);
		return netResult.getResult();
	}

	/**
	 * POST 请求. codemsg is "ok" with the answer in result, "timeout" when the server did not
	 * answer in time, otherwise the reason of the failure.
	 */
	public static NetResult queryStringForPostNetResult(String url, String content)
			throws InterruptedException {
		NetResult netResult = new NetResult();
		NetResultTwo answer = post(url, content);
		// ERROR_IO and any unknown code fall through to "network error"; result is set only on
		// success.
		if (answer.isValidate()) {
			netResult.setCodemsg("ok");
			netResult.setResult(answer.getResult());
		} else if (answer.getErrorCode() == ERROR_TIMEOUT) {
			netResult.setCodemsg("timeout");
		} else if (answer.getErrorCode() == ERROR_HTTP_STATUS) {
			netResult.setCodemsg("http status error");
		} else {
			netResult.setCodemsg("network error");
		}
		return netResult;
	}

	/**
	 * POST 请求. validate is true with the answer in result, otherwise errorCode says why.
	 */
	public static NetResultTwo queryStringForPostNetResultTwo(String url, String content)
			throws InterruptedException {
		return post(url, content);
	}

	/**
	 * Same as queryStringForPostNetResultTwo.
	 */
	public static NetResultTwo queryStringForPostNetResultTwoCookie(String url, String content)
			throws InterruptedException {
		return post(url, content);
	}

	/**
	 * 获取本机 IP 地址: the first IPv4 address that is not the loopback, or null.
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces returns null when the device has no interfaces.
			while (en != null && en.hasMoreElements()) {
				Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					// A four-byte address is IPv4; the first such non-loopback address found
					// across the interfaces is returned.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every POST sends the member's session (the JSESSIONID cookie) once there is one, so the
	 * server knows who asks.
	 */
	private static NetResultTwo post(String url, String content)
			throws InterruptedException {
		NetResultTwo netResult = new NetResultTwo();
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + CHARSET);
			// When getSESSIOINID gives null or an empty string, the request goes out without a
			// cookie.
			String sessionId = MyApp.getInstance().getSESSIOINID();
			if (!TextUtils.isEmpty(sessionId)) {
				conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
			}
			// A null body is sent as an empty one. The UTF-8 byte count gives the Content-Length,
			// so a Chinese character counts as three bytes.
			byte[] body = (content == null ? "" : content).getBytes(CHARSET);
			// This must come before getOutputStream, which connects; it also makes the body stream
			// straight out instead of being buffered first.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				netResult.setResult(read(conn.getInputStream()));
				netResult.setValidate(true);
			} else {
				MyLog.i("HttpUtil: HTTP " + code + " for " + url);
				netResult.setErrorCode(ERROR_HTTP_STATUS);
			}
		} catch (SocketTimeoutException e) {
			// SocketTimeoutException extends InterruptedIOException, so this catch must stay above
			// the next one, or timeouts would be reported as interruptions.
			netResult.setErrorCode(ERROR_TIMEOUT);
		} catch (InterruptedIOException e) {
			// Other interrupted I/O is taken as cancellation of the calling task and rethrown
			// rather than turned into an error code.
			throw new InterruptedException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			netResult.setErrorCode(ERROR_IO);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Thread.interrupted also clears the flag. Because the check comes after the request, a
		// task cancelled while waiting throws even when the answer arrived.
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		return netResult;
	}

	private static HttpURLConnection open(String url) throws IOException {
		// The cast makes non-HTTP URLs fail with ClassCastException. Connecting and each read may
		// wait up to 20 s.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// All bytes are collected before decoding, so a multi-byte UTF-8 character split
			// across two 4096-byte reads still decodes correctly.
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString(CHARSET);
		} finally {
			in.close();
		}
	}
}
