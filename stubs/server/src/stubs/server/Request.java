package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the app server stand-in: the form fields of its query string and body
 * (url-encoded or multipart), the files of a multipart body, and the session it carries.
 */
class Request {

	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, List<String>> repeated = new HashMap<String, List<String>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final String cookie;
	/** The host and port the request came to (its Host header). */
	final String host;
	/** A session the reply hands the app as its JSESSIONID cookie, or null. */
	String newSession;
	/** The content type of the reply when it is not JSON, or null. */
	String type;

	Request(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
			form(query);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data"))
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		else if (body.length > 0)
			form(new String(body, StandardCharsets.UTF_8));
		cookie = exchange.getRequestHeaders().getFirst("Cookie");
		host = exchange.getRequestHeaders().getFirst("Host");
	}

	/** A form field, or null. */
	String param(String name) {
		return params.get(name);
	}

	/** Every value of a form field that the body repeats, in order (empty when none). */
	List<String> params(String name) {
		return repeated.getOrDefault(name, new ArrayList<String>());
	}

	String param(String name, String otherwise) {
		String value = params.get(name);
		return value == null || value.isEmpty() ? otherwise : value;
	}

	int intParam(String name, int otherwise) {
		return (int) doubleParam(name, otherwise);
	}

	long longParam(String name, long otherwise) {
		return (long) doubleParam(name, otherwise);
	}

	double doubleParam(String name, double otherwise) {
		String value = params.get(name);
		try {
			return value == null || value.isEmpty() ? otherwise : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** The JSON parameters (p) of an older-API request; empty when there are none. */
	JsonObject json() {
		String p = params.get("p");
		if (p == null || p.trim().isEmpty())
			return new JsonObject();
		return JsonParser.parseString(p).getAsJsonObject();
	}

	/** The file uploaded in the named part, or null. */
	byte[] file(String name) {
		return files.get(name);
	}

	/** Any uploaded file, or null. */
	byte[] anyFile() {
		return files.isEmpty() ? null : files.values().iterator().next();
	}

	/** The session id: the JSESSIONID cookie, else the cookie field. */
	String session() {
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals("JSESSIONID") && !pair[1].isEmpty())
					return pair[1];
			}
		}
		String field = params.get("cookie");
		if (field != null && field.startsWith("JSESSIONID="))
			field = field.substring("JSESSIONID=".length());
		return field == null || field.isEmpty() ? null : field;
	}

	private void form(String text) throws UnsupportedEncodingException {
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").trim();
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			repeated.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
			if (!params.containsKey(key))
				params.put(key, value);
		}
	}

	private void multipart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0)
				continue;
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n"))
				content = content.substring(0, content.length() - 2);
			String name = attribute(head, "name");
			if (name == null)
				continue;
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (attribute(head, "filename") != null)
				files.put(name, bytes);
			else if (!params.containsKey(name))
				params.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	private static String attribute(String head, String name) {
		int at = head.indexOf(" " + name + "=\"");
		if (at < 0)
			at = head.indexOf(";" + name + "=\"");
		if (at < 0)
			return null;
		int start = at + name.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
