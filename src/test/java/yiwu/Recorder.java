package yiwu;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A server for the tests that keeps what the app sends: while it is open, the app's yiwu.server
 * setting points at it, and it answers each request with a refusal.
 */
public final class Recorder implements AutoCloseable {

	private final HttpServer http;
	private final String before = System.getProperty("yiwu.server");
	private final Map<String, String> addresses = new ConcurrentHashMap<String, String>();
	private final Map<String, String> bodies = new ConcurrentHashMap<String, String>();

	public Recorder() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			bodies.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			addresses.put(path, exchange.getRequestURI().toString());
			byte[] reply = "{\"returnType\":\"2\",\"msg\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		http.start();
		System.setProperty("yiwu.server", "http://127.0.0.1:" + http.getAddress().getPort());
	}

	/** The address (path and query) of the last request to the path, or null when none came. */
	public String address(String path) {
		return addresses.get(path);
	}

	/** The body of the last request to the path, or null when none came. */
	public String body(String path) {
		return bodies.get(path);
	}

	@Override
	public void close() {
		System.setProperty("yiwu.server", before);
		http.stop(0);
	}
}
