package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend, which can't be had here. A small HTTP server (the JDK's
 * com.sun.net.httpserver) that speaks the protocol the app writes and parses:
 * <ul>
 * <li>the app server: a POST (or GET) of form fields to a path such as /mem/login.htm, answered
 * with {"returnType":"1","data":...,"msg":...}, or with "list" and the paging fields for lists;</li>
 * <li>the older API: a POST to /api.htm with Vkey, req (a request code such as MCSScenic) and p
 * (the JSON parameters), answered with {"code":"1","codeT":...,"codeMsg":...,"list":...};</li>
 * <li>the weather service's /data/... pages;</li>
 * <li>the pictures: each picture uploaded, at the path the reply gave it, and for each picture
 * path of the data file the placeholder picture placeholder.png beside it; the size a path may
 * ask for (such as /upload/1.jpg_120X90_70.jpg) is not applied.</li>
 * </ul>
 * Members, sessions and what the app writes are kept in memory; the places come from
 * stubs/server/places.json. Each part of the app registers its paths from its own
 * class (Members, ...).
 * <p>
 * Start it on its own with {@code java stubs.server.AppServer [port]} (default 10130) on the test
 * class path, and point the app at it with -Dyiwu.server=http://127.0.0.1:port.
 */
public class AppServer {

	/** Answers one request with the text of the reply. */
	public interface Handler {
		String handle(Request request) throws Exception;
	}

	static final Gson GSON = new Gson();

	private final HttpServer http;
	private final Map<String, Handler> paths = new HashMap<String, Handler>();
	private final Map<String, Handler> codes = new HashMap<String, Handler>();
	/** Session id (the JSESSIONID the app sends back) to member id. */
	private final Map<String, Long> sessions = new ConcurrentHashMap<String, Long>();
	final Data data;
	final Members members;
	final Comments comments;
	/** The pictures uploaded, by the path the replies give them. */
	final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();
	private final byte[] placeholder;

	private AppServer(int port, File dataFile) throws IOException {
		data = new Data(dataFile);
		placeholder = Files.readAllBytes(new File(dataFile.getAbsoluteFile().getParentFile(), "placeholder.png").toPath());
		members = new Members(this);
		new Places(this);
		new Merchants(this);
		new Orders(this);
		comments = new Comments(this);
		new TravelNotes(this);
		new Itineraries(this);
		new Maps(this);
		new ScenicMaps(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::exchange);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "app-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	/** Starts a server on the port (0: a free one) with the places of the given data file. */
	public static AppServer start(int port, File dataFile) throws IOException {
		return new AppServer(port, dataFile);
	}

	/** Starts a server on the port (0: a free one) with stubs/server/places.json. */
	public static AppServer start(int port) throws IOException {
		return start(port, new File(System.getProperty("yiwu.server.data", "stubs/server/places.json")));
	}

	public static void main(String[] args) throws IOException {
		AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 10130);
		System.out.println("app server stand-in at " + server.getAddress());
	}

	/** http://127.0.0.1:port, the value for the app's yiwu.server setting. */
	public String getAddress() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Serves a path of the app server. */
	void path(String path, Handler handler) {
		paths.put(path, handler);
	}

	/** Serves a request code of the older API (api.htm). */
	void code(String req, Handler handler) {
		codes.put(req, handler);
	}

	// ---- sessions

	/** Opens a session for the member and gives its id. */
	String openSession(long memberId) {
		String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(sid, memberId);
		return sid;
	}

	/** Makes the session (such as one opened for a registration under way) the member's. */
	void bindSession(String sid, long memberId) {
		sessions.put(sid, memberId);
	}

	void closeSession(String sid) {
		if (sid != null)
			sessions.remove(sid);
	}

	/** The member whose session the request carries, or null. */
	Long memberOf(Request request) {
		String sid = request.session();
		return sid == null ? null : sessions.get(sid);
	}

	// ---- replies of the app server

	/** {"returnType":"1","data":data} */
	static String ok(Object data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("returnType", "1");
		if (data != null)
			reply.add("data", GSON.toJsonTree(data));
		return reply.toString();
	}

	/** {"returnType":type,"msg":msg}: the app shows msg. */
	static String fail(int type, String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("returnType", String.valueOf(type));
		reply.addProperty("msg", msg);
		return reply.toString();
	}

	/** The answer when the request carries no session of a member. */
	static String notLoggedIn() {
		return fail(0, "请先登录");
	}

	/**
	 * One page of the items, as the lists read it: target_page (from 1) and page_size (default
	 * 10, also when the app sends 0) from the request; "list" and the paging fields.
	 */
	static String page(List<? extends JsonElement> items, Request request) {
		return page(items, request, 10);
	}

	/** page(), with the page size the list has when the request names none (or 0). */
	static String page(List<? extends JsonElement> items, Request request, int pageSize) {
		int size = request.intParam("page_size", 0) > 0 ? request.intParam("page_size", 0) : pageSize;
		int page = Math.max(1, request.intParam("target_page", 1));
		int total = items.size();
		int pages = (total + size - 1) / size;
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(total, page * size); i++)
			list.add(items.get(i));
		JsonObject reply = new JsonObject();
		reply.addProperty("returnType", "1");
		reply.add("list", list);
		reply.addProperty("totalSize", total);
		reply.addProperty("pageSize", size);
		reply.addProperty("currentPage", page);
		reply.addProperty("totalPage", pages);
		reply.addProperty("hasNext", page < pages);
		reply.addProperty("hasPre", page > 1);
		return reply.toString();
	}

	// ---- replies of the older API

	/** {"code":"1","codeT":"","codeMsg":"","list":list,"list_total":n,"list_count":n} */
	static String oldOk(Object list) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "1");
		reply.addProperty("codeT", "");
		reply.addProperty("codeMsg", "");
		JsonElement tree = GSON.toJsonTree(list);
		reply.add("list", tree);
		int n = tree.isJsonArray() ? tree.getAsJsonArray().size() : 1;
		reply.addProperty("list_total", n);
		reply.addProperty("list_count", n);
		return reply.toString();
	}

	/** {"code":"0","codeT":"","codeMsg":msg} */
	static String oldFail(String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "0");
		reply.addProperty("codeT", "");
		reply.addProperty("codeMsg", msg);
		return reply.toString();
	}

	// ---- HTTP

	private void exchange(HttpExchange exchange) throws IOException {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		String body;
		byte[] picture = null;
		try {
			Request request = new Request(exchange);
			String path = exchange.getRequestURI().getPath();
			Handler handler = path.endsWith("/api.htm") ? codes.get(request.param("req")) : paths.get(path);
			picture = handler == null ? picture(path) : null;
			if (picture != null) {
				body = "";
				type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(picture)),
						"application/octet-stream");
			} else if (handler == null) {
				status = 404;
				body = "no such page: " + path;
				type = "text/plain; charset=UTF-8";
			} else {
				body = handler.handle(request);
				if (request.type != null)
					type = request.type;
				if (request.newSession != null)
					exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + request.newSession + "; Path=/");
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e);
			type = "text/plain; charset=UTF-8";
		}
		byte[] bytes = picture != null ? picture : body.getBytes(StandardCharsets.UTF_8);
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (picture != null && range != null && range.matches("bytes=\\d+-\\d*")) {
			// the part asked for (as a download in parts asks for it), its last byte at most the picture's
			String[] ends = range.substring(6).split("-", -1);
			int first = Integer.parseInt(ends[0]);
			int last = ends[1].isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(ends[1]));
			exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + bytes.length);
			bytes = Arrays.copyOfRange(bytes, first, Math.max(first, last + 1));
			status = 206;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * The picture at the path (less the size asked for), the placeholder for one of the data file or
	 * for a weather icon (/m2/i/icon_weather/29x20/d1.gif), or null.
	 */
	private byte[] picture(String path) {
		String kept = path.replaceFirst("_\\d+X\\d+_\\d+\\.\\w+$", "");
		byte[] picture = pictures.get(kept);
		boolean served = data.pictures.contains(kept) || kept.matches("/m2/i/icon_weather/\\d+x\\d+/[dn]\\d+\\.gif");
		return picture == null && served ? placeholder : picture;
	}

	/** The items of a JSON array, for page(). */
	static List<JsonElement> items(JsonArray array) {
		List<JsonElement> items = new ArrayList<JsonElement>();
		for (JsonElement e : array)
			items.add(e);
		return items;
	}
}
