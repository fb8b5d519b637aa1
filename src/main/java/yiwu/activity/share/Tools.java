/*
 * Sends one file and a set of form fields to a server in a single multipart POST and returns the
 * raw response. The member's session is attached as a cookie, and reading the reply only starts
 * after the request body has been written and closed.
 */
package yiwu.activity.share;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import yiwu.app.MyApp;

/**
 * Upload helper for the member pictures (head image, background wall).
 */
public class Tools {

	/**
	 * Posts params and the file at filePath to url as multipart/form-data, the file in the part
	 * named "file", and returns the response body. Text parts are written in charset. The
	 * member's session goes along as the JSESSIONID cookie, so the server knows whose picture it
	 * is.
	 */
	public static byte[] postFromHttpClientByHttps2(String url, Map<String, String> params,
			String charset, String filePath) throws IOException {
		// The boundary is built from the current time and must not appear inside any part. Every
		// part, and the closing line, repeats it.
		String boundary = "----" + System.currentTimeMillis();
		File file = new File(filePath);

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// With no session id the upload goes out without a cookie, and the server gets no member
		// to attach it to.
		String sessionId = MyApp.getInstance().getSESSIOINID();
		if (!TextUtils.isEmpty(sessionId)) {
			conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
		}

		OutputStream out = conn.getOutputStream();
		try {
			StringBuilder sb = new StringBuilder();
			// Each field becomes its own part. For example, {"uid":"7"} is written as
			// "--boundary", then Content-Disposition: form-data; name="uid", then a blank line and
			// "7".
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append("--").append(boundary).append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
				sb.append(entry.getValue()).append("\r\n");
			}
			sb.append("--").append(boundary).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"\r\n");
			sb.append("Content-Type: application/octet-stream\r\n\r\n");
			// The headers and field values go out as bytes in the given charset. The file that
			// follows is copied as raw bytes.
			out.write(sb.toString().getBytes(charset));

			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			// The file part ends with a line break, and the body ends with the boundary followed
			// by "--", which marks the last part.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(charset));
		} finally {
			// Closing the output finishes the request body before the response is read.
			out.close();
		}

		// HttpURLConnection throws an IOException here for an error status, so the caller never
		// gets an error page as a body.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				body.write(buf, 0, len);
			}
			return body.toByteArray();
		} finally {
			in.close();
			conn.disconnect();
		}
	}
}
