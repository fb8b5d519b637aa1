package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app server stand-in's paths for home page, scenic areas and points, news, weather, settings
 * (replies to comments) and update check.
 * Data sections: adPositions (the advert positions and their adverts), scenicAreas (with their
 * tickets), scenicPoints, articles (with the body of each one's page), weatherCities (by city code)
 * and appVersion.
 */
class Places {

	/** The orders of the lists' _sort values. */
	private static final Map<String, Comparator<JsonObject>> SORTS = new HashMap<String, Comparator<JsonObject>>();

	static {
		SORTS.put("distance", Comparator.comparingDouble(o -> number(o, "distance")));
		SORTS.put("low_price", Comparator.comparingDouble(o -> number(o, "ticketPrice")));
		SORTS.put("comment_avg", Comparator.comparingDouble((JsonObject o) -> number(o, "commentAvg")).reversed());
		SORTS.put("-comment_avg", SORTS.get("comment_avg"));
		SORTS.put("sort_default", Comparator.comparingDouble((JsonObject o) -> number(o, "levels")).reversed());
		SORTS.put("price", Comparator.comparingDouble(o -> number(o, "price")));
		SORTS.put("-price", SORTS.get("price").reversed());
	}

	private final Data data;
	private final AppServer server;
	/** The replies (回复) written to comments, kept in memory. */
	private final List<JsonObject> replies = new ArrayList<JsonObject>();

	Places(AppServer server) {
		this.server = server;
		data = server.data;
		server.path("/advert/list.htm", this::advertList);
		server.path("/advert/detail.htm", this::advertDetail);
		server.path("/scenic/list.htm", this::scenicList);
		server.path("/scenic/pointlist.htm", this::pointList);
		server.path("/scenic/detail.htm", this::scenicDetail);
		server.path("/scenic/pointdetail.htm", this::pointDetail);
		server.path("/scenic/view.htm", this::like);
		server.path("/scenic/ticketlist.htm", this::ticketList);
		server.path("/article/arti_list.htm", this::articles);
		server.path("/news/news_detail.html", this::articlePage);
		server.path("/version/version_info.htm", r -> AppServer.ok(version().get("verName").getAsString()));
		server.path("/download/qiandaohu/veryiwu.json", this::versionFile);
		server.path("/comment/feedback.htm", this::feedback);
		for (String city : data.object("weatherCities").keySet()) {
			server.path("/data/" + city + ".html", r -> forecast(city));
			server.path("/data/sk/" + city + ".html", r -> live(city));
		}
	}

	// ---- adverts

	/** The positions whose code is the one asked (all without one), a page of them. */
	private String advertList(Request request) {
		String code = request.param("code", null);
		List<JsonElement> items = new ArrayList<JsonElement>();
		for (JsonElement e : data.list("adPositions"))
			if (code == null || code.equals(text(e.getAsJsonObject(), "code")))
				items.add(onThisServer(e.getAsJsonObject(), request));
		return AppServer.page(items, request);
	}

	private String advertDetail(Request request) {
		String code = request.param("code", "");
		for (JsonElement e : data.list("adPositions"))
			if (code.equals(text(e.getAsJsonObject(), "code")))
				return AppServer.ok(onThisServer(e.getAsJsonObject(), request));
		return AppServer.fail(2, "没有该广告位");
	}

	/** The position with each advert's picture at its path on this server (the address the request came to). */
	private static JsonObject onThisServer(JsonObject position, Request request) {
		JsonObject copy = position.deepCopy();
		if (copy.has("adInfos"))
			for (JsonElement e : copy.getAsJsonArray("adInfos")) {
				String image = text(e.getAsJsonObject(), "image");
				if (image != null)
					e.getAsJsonObject().addProperty("image", "http://" + request.host + image.replaceFirst("^https?://[^/]+", ""));
			}
		return copy;
	}

	// ---- scenic areas and points

	/** type (1 scenic areas, 2 leisure), Keyword, lon and lat (the distances), _sort, paging. */
	private String scenicList(Request request) {
		int type = request.intParam("type", 0);
		String keyword = request.param("Keyword", null);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : data.list("scenicAreas")) {
			JsonObject area = e.getAsJsonObject();
			if ((type == 0 || type == area.get("type").getAsInt()) && matches(area, keyword))
				items.add(scored(area, "scenic", request));
		}
		return AppServer.page(sorted(items, request, "distance"), request, 20);
	}

	/** The points of the area scenicId (all without one), by keyword, nearest first when a position is given. */
	private String pointList(Request request) {
		long scenicId = request.longParam("scenicId", 0);
		String keyword = request.param("keyword", null);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : data.list("scenicPoints")) {
			JsonObject point = e.getAsJsonObject();
			if ((scenicId == 0 || point.get("scenicId").getAsLong() == scenicId) && matches(point, keyword))
				items.add(scored(point, "point", request));
		}
		return AppServer.page(sorted(items, request, "distance"), request, 20);
	}

	/** The area with its points and its tickets. */
	private String scenicDetail(Request request) {
		JsonObject area = data.byId("scenicAreas", request.longParam("id", 0));
		if (area == null)
			return AppServer.fail(2, "该景区不存在");
		JsonObject detail = area.deepCopy();
		JsonArray points = new JsonArray();
		for (JsonElement e : data.list("scenicPoints"))
			if (e.getAsJsonObject().get("scenicId").getAsLong() == area.get("id").getAsLong())
				points.add(e);
		detail.add("points", points);
		server.comments.addScores(detail, "scenic", area.get("id").getAsLong());
		return AppServer.ok(detail);
	}

	private String pointDetail(Request request) {
		JsonObject point = data.byId("scenicPoints", request.longParam("id", 0));
		if (point == null)
			return AppServer.fail(2, "该景点不存在");
		JsonObject detail = scored(point, "point", request);
		JsonObject area = data.byId("scenicAreas", point.get("scenicId").getAsLong());
		detail.addProperty("scenicName", text(area, "name"));
		return AppServer.ok(detail);
	}

	/** A like (赞) of the area: its views count goes up by one. */
	private String like(Request request) {
		JsonObject area = data.byId("scenicAreas", request.longParam("id", 0));
		if (area == null)
			return AppServer.fail(2, "该景区不存在");
		synchronized (area) {
			area.addProperty("views", area.get("views").getAsInt() + 1);
		}
		return AppServer.ok(null);
	}

	/**
	 * The tickets of every area, by type (0: all) and keyword, in the order of _sort (price,
	 * -price), a page of them.
	 */
	private String ticketList(Request request) {
		int type = request.intParam("type", 0);
		String keyword = request.param("keyword", null);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : data.list("scenicAreas"))
			for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tickets")) {
				JsonObject ticket = t.getAsJsonObject();
				if ((type == 0 || type == ticket.get("type").getAsInt()) && matches(ticket, keyword))
					items.add(ticket);
			}
		return AppServer.page(sorted(items, request, null), request);
	}

	// ---- news

	/** The articles, newest first, a page of them. */
	private String articles(Request request) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : data.list("articles"))
			items.add(e.getAsJsonObject());
		items.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
		return AppServer.page(new ArrayList<JsonElement>(items), request);
	}

	/** id: the article's page, with its title, time and body. */
	private String articlePage(Request request) {
		request.type = "text/html; charset=UTF-8";
		JsonObject article = data.byId("articles", request.longParam("id", 0));
		if (article == null)
			return "<html><body><p>该文章不存在</p></body></html>";
		return "<html><head><meta charset=\"UTF-8\"><title>" + text(article, "title") + "</title></head><body><h1>"
				+ text(article, "title") + "</h1><p>" + text(article, "createTime") + "</p>" + text(article, "body")
				+ "</body></html>";
	}

	// ---- version

	private JsonObject version() {
		return data.object("appVersion");
	}

	/** The update site's version file: [{"verCode":..,"verName":..}]. */
	private String versionFile(Request request) {
		JsonObject entry = new JsonObject();
		entry.addProperty("verCode", version().get("verCode").getAsString());
		entry.addProperty("verName", version().get("verName").getAsString());
		JsonArray file = new JsonArray();
		file.add(entry);
		return file.toString();
	}

	// ---- feedback

	/** A reply to the comment commentId: kept with its own id. */
	private String feedback(Request request) {
		long commentId = request.longParam("commentId", 0);
		String content = request.param("content", "").trim();
		if (commentId <= 0)
			return AppServer.fail(2, "没有要回复的评论");
		if (content.isEmpty())
			return AppServer.fail(2, "请输入回复内容");
		JsonObject reply = new JsonObject();
		synchronized (replies) {
			reply.addProperty("id", replies.size() + 1);
			reply.addProperty("commentId", commentId);
			reply.addProperty("content", content);
			replies.add(reply);
		}
		return AppServer.ok(reply);
	}

	// ---- weather

	/**
	 * The city's forecast for today and the next three days: the month's usual high and low,
	 * and the city's days of weather, which follow one another from a fixed date, one a day,
	 * round and round, each a little warmer or cooler than usual.
	 */
	private String forecast(String code) {
		JsonObject city = data.object("weatherCities").getAsJsonObject(code);
		LocalDate today = LocalDate.now();
		JsonObject info = new JsonObject();
		info.addProperty("city", text(city, "city"));
		info.addProperty("cityid", code);
		info.addProperty("date_y", today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日");
		for (int i = 0; i < 4; i++) {
			LocalDate date = today.plusDays(i);
			JsonObject day = day(city, date);
			int[] temps = temps(city, date);
			info.addProperty("weather" + (i + 1), text(day, "weather"));
			info.addProperty("temp" + (i + 1), temps[0] + "℃~" + temps[1] + "℃");
			info.addProperty("img" + (2 * i + 1), text(day, "img"));
		}
		info.addProperty("wind1", text(day(city, today), "wind"));
		int high = temps(city, today)[0];
		info.addProperty("index_d", high >= 28 ? "炎热" : high >= 20 ? "舒适" : high >= 10 ? "较冷" : "寒冷");
		info.addProperty("adivise", high >= 28 ? "建议穿短衫、短裤等清凉夏季服装。"
				: high >= 20 ? "建议穿长袖衬衫、单裤等服装。"
						: high >= 10 ? "建议穿夹克、毛衣等服装。" : "建议穿羽绒服、棉衣等冬季服装。");
		info.addProperty("index_tr", text(day(city, today), "weather").contains("雨") ? "较不适宜" : "适宜");
		return weatherInfo(info);
	}

	/** The city's live conditions: the temperature of the hour between today's low and high. */
	private String live(String code) {
		JsonObject city = data.object("weatherCities").getAsJsonObject(code);
		LocalDateTime now = LocalDateTime.now();
		JsonObject day = day(city, now.toLocalDate());
		int[] temps = temps(city, now.toLocalDate());
		double warmth = 1 - Math.abs(now.getHour() - 14) / 14.0;
		String[] wind = text(day, "wind").split("(?=\\d)", 2);
		JsonObject info = new JsonObject();
		info.addProperty("city", text(city, "city"));
		info.addProperty("cityid", code);
		info.addProperty("temp", String.valueOf(Math.round(temps[1] + (temps[0] - temps[1]) * warmth)));
		info.addProperty("WD", wind[0]);
		info.addProperty("WS", wind.length > 1 ? wind[1] : "");
		info.addProperty("SD", text(day, "SD"));
		info.addProperty("time", String.format("%02d:00", now.getHour()));
		return weatherInfo(info);
	}

	private static JsonObject day(JsonObject city, LocalDate date) {
		JsonArray days = city.getAsJsonArray("days");
		return days.get((int) Math.floorMod(date.toEpochDay(), (long) days.size())).getAsJsonObject();
	}

	/** The high and low of the date: the month's usual ones, moved by the day's delta. */
	private static int[] temps(JsonObject city, LocalDate date) {
		JsonArray month = city.getAsJsonArray("months").get(date.getMonthValue() - 1).getAsJsonArray();
		int delta = day(city, date).get("delta").getAsInt();
		return new int[] { month.get(0).getAsInt() + delta, month.get(1).getAsInt() + delta };
	}

	private static String weatherInfo(JsonObject info) {
		JsonObject reply = new JsonObject();
		reply.add("weatherinfo", info);
		return reply.toString();
	}

	// ---- helpers

	/** A copy of the place with its distance in metres from the request's lat and lon (0 without them). */
	private static JsonObject placed(JsonObject place, Request request) {
		JsonObject copy = place.deepCopy();
		double lat = request.doubleParam("lat", 0);
		double lon = request.doubleParam("lon", 0);
		double distance = 0;
		if (lat != 0 && lon != 0) {
			double dLat = Math.toRadians(number(place, "lat") - lat);
			double dLon = Math.toRadians(number(place, "lon") - lon);
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
					* Math.cos(Math.toRadians(number(place, "lat"))) * Math.pow(Math.sin(dLon / 2), 2);
			distance = Math.round(6371000 * 2 * Math.asin(Math.sqrt(a)));
		}
		copy.addProperty("distance", distance);
		return copy;
	}

	/** The place (placed()) with the score summary of its kept comments (kind as Comments keeps them). */
	private JsonObject scored(JsonObject place, String kind, Request request) {
		JsonObject copy = placed(place, request);
		server.comments.addScores(copy, kind, place.get("id").getAsLong());
		return copy;
	}

	/** The items in the order of the request's _sort (absent or "null": the given one). */
	private static List<JsonElement> sorted(List<JsonObject> items, Request request, String otherwise) {
		String sort = request.param("_sort", otherwise);
		if ("null".equals(sort))
			sort = otherwise;
		Comparator<JsonObject> order = sort == null ? null : SORTS.get(sort);
		if (order != null)
			items.sort(order);
		return new ArrayList<JsonElement>(items);
	}

	private static boolean matches(JsonObject item, String keyword) {
		return keyword == null || keyword.trim().isEmpty() || text(item, "name").contains(keyword.trim());
	}

	private static String text(JsonObject o, String field) {
		return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
	}

	private static double number(JsonObject o, String field) {
		return o.has(field) ? o.get(field).getAsDouble() : 0;
	}
}
