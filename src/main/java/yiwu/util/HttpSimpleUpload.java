/*
 * Builds a multipart/form-data POST by hand over one HttpURLConnection: headers first, then one
 * text part per map entry, then the file part streamed in 4 KB chunks, then the closing delimiter.
 * The status is asked for only after the whole body is written, and the answer is read through
 * read. Every part starts with "--" plus the same boundary that the Content-Type header announces,
 * so the two must stay in step. The connection is always disconnected in the finally block,
 * whether the call returns or throws.
 */
package yiwu.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends one file and some text fields to a URL as a multipart/form-data POST and returns the
 * answer text. The file goes in the part named "file"; each map entry becomes a text part.
 */
public class HttpSimpleUpload {

	/**
	 * The server splits the body at each "--" plus this value, so it must not occur inside a field
	 * value or the file content; the same constant goes into the Content-Type header and into
	 * every delimiter.
	 */
	private static final String BOUNDARY = "----yiwuFormBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";
	private static final String CHARSET = "UTF-8";
	/**
	 * Milliseconds, used both for connecting and for each read, so a stalled upload fails after 30
	 * s instead of hanging.
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * @param url target address
	 * @param file the file to send
	 * @param params text fields, may be null
	 * @param sessionId member session, sent as the JSESSIONID cookie when not empty
	 * @return the answer body (UTF-8)
	 * @throws IOException when the file can't be read, the server can't be reached or it
	 *             answers with another status than 200
	 */
	public static String upload(String url, File file, Map<String, String> params,
			String sessionId) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			// TextUtils.isEmpty treats null and "" alike, so either one sends no cookie at all.
			if (!TextUtils.isEmpty(sessionId)) {
				conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
			}

			// Opening the output stream starts the request, so every request property must be set
			// before this line.
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder part = new StringBuilder();
					part.append("--").append(BOUNDARY).append(LINE_END);
					part.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"").append(LINE_END);
					part.append("Content-Type: text/plain; charset=").append(CHARSET)
							.append(LINE_END).append(LINE_END);
					// A null value becomes an empty part rather than the text "null"; the trailing
					// CRLF ends the part before the next delimiter.
					part.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
					out.write(part.toString().getBytes(CHARSET));
				}
			}

			StringBuilder head = new StringBuilder();
			head.append("--").append(BOUNDARY).append(LINE_END);
			head.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			head.append("Content-Type: application/octet-stream").append(LINE_END)
					.append(LINE_END);
			out.write(head.toString().getBytes(CHARSET));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// This CRLF ends the file part; the closing delimiter is the boundary followed by
			// "--", which tells the server that no more parts follow.
			out.write(LINE_END.getBytes(CHARSET));
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes(CHARSET));
			out.flush();
			out.close();

			// getResponseCode waits for the server's answer. Any status other than 200, including
			// other 2xx codes, becomes an IOException and the body is never read.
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
	 * Collects the whole stream in memory and decodes it as UTF-8 only once at the end, so a
	 * multi-byte character split across two 4 KB reads still decodes correctly; the stream is
	 * closed even when a read fails.
	 */
	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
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
