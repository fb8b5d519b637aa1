package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The app server stand-in's paths for hotels, restaurants, entertainment, local specialties and
 * shops, convenience and traffic pages, travel guides. The places come from the data file's
 * sections hotels (with their rooms and each room's price policies), providerTypes, providers,
 * dishes, comboTypes, combos, goodsTypes, goods, trafficInfos, convTypes, convInfos and guides;
 * the likes of the specialty types are counted in memory.
 */
class Merchants {

	private final Data data;
	private final AppServer server;

	Merchants(AppServer server) {
		this.server = server;
		data = server.data;
		server.path("/hotel/list.htm", this::hotelList);
		server.path("/hotel/nearby.htm", this::hotelNearby);
		server.path("/hotel/detail.htm", this::hotelDetail);
		server.path("/hotel/room_status.htm", this::roomStatus);
		server.path("/hotel/ptotal.htm", this::priceTotal);
		server.path("/provider/list.htm", this::providerList);
		server.path("/provider/type.htm", r -> list(r, "providerTypes", t -> matches(r.param("code"), t, "category")));
		server.path("/provider/detail.htm", r -> scored(r, "providers", "provider", "商家不存在"));
		server.path("/provider/dish_list.htm", r -> list(r, "dishes", d -> same(r.param("providerId"), d, "providerId")));
		server.path("/provider/dish_detail.htm", r -> detail(r, "dishes", "菜品不存在"));
		server.path("/combo/list.htm", this::comboList);
		server.path("/combo/detail.htm", r -> detail(r, "combos", "套餐不存在"));
		server.path("/combo_type/list.htm", r -> list(r, "comboTypes", t -> matches(r.param("code"), t, "code")));
		server.path("/goods/list.htm", this::goodsList);
		server.path("/goods/detail.htm", r -> scored(r, "goods", "goods", "商品不存在"));
		server.path("/goods_type/list.htm", r -> list(r, "goodsTypes", t -> matches(r.param("code"), t, "category")));
		server.path("/goods_type/view.htm", this::likeGoodsType);
		server.path("/server/traffic_list.htm", r -> list(r, "trafficInfos", t -> true));
		server.path("/server/traffic_detail.htm", r -> detail(r, "trafficInfos", "交通信息不存在"));
		server.path("/serv/conv_type.htm", r -> list(r, "convTypes", t -> true));
		server.path("/serv/conv_list.htm", this::convList);
		server.path("/serv/conv_detail.htm", this::convDetail);
		server.path("/guide/list.htm", this::guideList);
		server.path("/guide/detail.htm", r -> detail(r, "guides", "攻略不存在"));
	}

	// ---- hotels

	/** A hotel as the lists and the detail read it: its lowest room price, its distance and its scores. */
	private JsonObject hotel(JsonObject hotel, Request request) {
		JsonObject view = scored(hotel, "hotel", request);
		double low = 0;
		for (JsonElement room : rooms(hotel)) {
			double price = firstPolicy(room.getAsJsonObject()).get("sellerPrice").getAsDouble();
			if (low == 0 || price < low)
				low = price;
		}
		view.addProperty("lowPrice", low);
		return view;
	}

	private static JsonArray rooms(JsonObject hotel) {
		return hotel.has("rooms") ? hotel.getAsJsonArray("rooms") : new JsonArray();
	}

	private static JsonObject firstPolicy(JsonObject room) {
		return room.getAsJsonArray("policy").get(0).getAsJsonObject();
	}

	/**
	 * keyword, starLevel (one level or a comma list), isGroup 1, a price range lowPrice1 to
	 * lowPrice2, _sort and paging.
	 */
	private String hotelList(Request request) {
		String keyword = request.param("keyword");
		String stars = request.param("starLevel", "");
		double price1 = request.doubleParam("lowPrice1", 0);
		double price2 = request.doubleParam("lowPrice2", 0);
		boolean group = request.intParam("isGroup", 0) == 1;
		List<JsonObject> hotels = new ArrayList<JsonObject>();
		for (JsonElement e : data.list("hotels")) {
			JsonObject h = hotel(e.getAsJsonObject(), request);
			double low = h.get("lowPrice").getAsDouble();
			if (contains(keyword, h, "name", "address")
					&& (stars.isEmpty() || ("," + stars + ",").contains("," + h.get("starLevel").getAsInt() + ","))
					&& (price2 <= 0 || (low >= price1 && low <= price2))
					&& (!group || h.get("isGroup").getAsInt() == 1))
				hotels.add(h);
		}
		sort(hotels, request.param("_sort"));
		return AppServer.page(hotels, request);
	}

	/** The hotels nearest to lon, lat; limit of them (all without a limit). */
	private String hotelNearby(Request request) {
		List<JsonObject> hotels = new ArrayList<JsonObject>();
		for (JsonElement e : data.list("hotels"))
			hotels.add(hotel(e.getAsJsonObject(), request));
		sort(hotels, "distance");
		int limit = request.intParam("limit", 0);
		return AppServer.page(limit > 0 && limit < hotels.size() ? hotels.subList(0, limit) : hotels, request);
	}

	private String hotelDetail(Request request) {
		JsonObject hotel = data.byId("hotels", request.longParam("id", 0));
		if (hotel == null)
			return AppServer.fail(2, "酒店不存在");
		return AppServer.ok(hotel(hotel, request));
	}

	/** The room types of hotel id, with the rooms left (leftNum). */
	private String roomStatus(Request request) {
		JsonObject hotel = data.byId("hotels", request.longParam("id", 0));
		if (hotel == null)
			return AppServer.fail(2, "酒店不存在");
		return AppServer.page(AppServer.items(rooms(hotel)), request);
	}

	/**
	 * The price of reserveNum rooms of room type id from checkinDate to leaveDate: each night at
	 * its weekday's price of the room's first policy (prices: Monday to Sunday, colon-separated).
	 */
	private String priceTotal(Request request) {
		JsonObject room = room(request.longParam("id", 0));
		if (room == null)
			return AppServer.fail(2, "房型不存在");
		LocalDate from, to;
		try {
			from = LocalDate.parse(request.param("checkinDate", ""));
			to = LocalDate.parse(request.param("leaveDate", ""));
		} catch (DateTimeParseException e) {
			return AppServer.fail(2, "请选择入住和离店日期");
		}
		if (!to.isAfter(from))
			return AppServer.fail(2, "离店日期须晚于入住日期");
		String[] prices = firstPolicy(room).get("prices").getAsString().split(":");
		int total = 0;
		for (LocalDate night = from; night.isBefore(to); night = night.plusDays(1))
			total += Integer.parseInt(prices[night.getDayOfWeek().getValue() - 1].trim());
		JsonObject info = new JsonObject();
		info.addProperty("totalPrice", total * Math.max(1, request.intParam("reserveNum", 1)));
		return AppServer.ok(info);
	}

	/** The room type with the id, in any hotel, or null. */
	JsonObject room(long id) {
		for (JsonElement hotel : data.list("hotels"))
			for (JsonElement room : rooms(hotel.getAsJsonObject()))
				if (room.getAsJsonObject().get("id").getAsLong() == id)
					return room.getAsJsonObject();
		return null;
	}

	// ---- providers, dishes, set meals, goods

	/** code (a category such as catering, or a provider type's code), keyword, _sort, paging. */
	private String providerList(Request request) {
		String code = request.param("code");
		String keyword = request.param("keyword");
		List<JsonObject> providers = new ArrayList<JsonObject>();
		for (JsonElement e : data.list("providers")) {
			JsonObject p = e.getAsJsonObject();
			JsonObject type = data.byId("providerTypes", p.get("typeId").getAsLong());
			if ((code == null || code.isEmpty() || code.equals(type.get("code").getAsString())
					|| code.equals(type.get("category").getAsString())) && contains(keyword, p, "name", "address"))
				providers.add(scored(p, "provider", request));
		}
		sort(providers, request.param("_sort"));
		return AppServer.page(providers, request);
	}

	/** type (a set-meal type's code), providerId, keywords, paging. */
	private String comboList(Request request) {
		String keywords = request.param("keywords");
		return list(request, "combos", c -> matches(request.param("type"), c, "type")
				&& same(request.param("providerId"), c, "providerId") && contains(keywords, c, "name"));
	}

	/**
	 * typeId, typeCode (a goods type's code, or the category of goods types such as specialty),
	 * providerId, keywords, _sort, paging.
	 */
	private String goodsList(Request request) {
		String typeCode = request.param("typeCode");
		String keywords = request.param("keywords");
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (JsonElement e : data.list("goods")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject type = data.byId("goodsTypes", g.get("typeId").getAsLong());
			if (same(request.param("typeId"), g, "typeId") && same(request.param("providerId"), g, "providerId")
					&& (typeCode == null || typeCode.isEmpty() || typeCode.equals(type.get("code").getAsString())
							|| typeCode.equals(type.get("category").getAsString()))
					&& contains(keywords, g, "name"))
				goods.add(scored(g, "goods", request));
		}
		sort(goods, request.param("_sort"));
		return AppServer.page(goods, request);
	}

	/** A like of the specialty type id: its prizeNum goes up by one. */
	private synchronized String likeGoodsType(Request request) {
		JsonObject type = data.byId("goodsTypes", request.longParam("id", 0));
		if (type == null)
			return AppServer.fail(2, "该特产不存在");
		type.addProperty("prizeNum", type.get("prizeNum").getAsInt() + 1);
		return AppServer.ok(null);
	}

	// ---- convenience, traffic, guides

	/** typeId, keyword, a position and maxDistance (metres), _sort, paging. */
	private String convList(Request request) {
		String keyword = request.param("keyword");
		int max = request.intParam("maxDistance", 0);
		List<JsonObject> infos = new ArrayList<JsonObject>();
		for (JsonElement e : data.list("convInfos")) {
			JsonObject c = near(e.getAsJsonObject(), request);
			if (same(request.param("typeId"), c, "typeId") && contains(keyword, c, "name", "address")
					&& (max <= 0 || !c.has("distance") || c.get("distance").getAsDouble() <= max))
				infos.add(c);
		}
		sort(infos, request.param("_sort"));
		return AppServer.page(infos, request);
	}

	/** The convenience service with the id, or else the one with the name. */
	private String convDetail(Request request) {
		String name = request.param("name");
		for (JsonElement e : data.list("convInfos")) {
			JsonObject c = e.getAsJsonObject();
			if (String.valueOf(c.get("id").getAsLong()).equals(request.param("id"))
					|| (name != null && name.equals(c.get("name").getAsString())))
				return AppServer.ok(near(c, request));
		}
		return AppServer.fail(2, "便民信息不存在");
	}

	/** type (0 or none: all), keyword, paging. */
	private String guideList(Request request) {
		int type = request.intParam("type", 0);
		String keyword = request.param("keyword");
		return list(request, "guides", g -> (type <= 0 || g.get("type").getAsInt() == type)
				&& contains(keyword, g, "name", "oneWord"));
	}

	// ---- lists, details and filters

	private String list(Request request, String section, Predicate<JsonObject> filter) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : data.list(section))
			if (filter.test(e.getAsJsonObject()))
				items.add(e.getAsJsonObject());
		return AppServer.page(items, request);
	}

	/** The item of the section with the score summary of its comments (kind as Comments keeps them). */
	private String scored(Request request, String section, String kind, String unknown) {
		JsonObject item = data.byId(section, request.longParam("id", 0));
		return item == null ? AppServer.fail(2, unknown) : AppServer.ok(scored(item, kind, request));
	}

	/** A copy of the item (near()) with the score summary of its kept comments, as its page shows it. */
	private JsonObject scored(JsonObject item, String kind, Request request) {
		JsonObject view = near(item, request);
		server.comments.addScores(view, kind, item.get("id").getAsLong());
		return view;
	}

	private String detail(Request request, String section, String unknown) {
		JsonObject item = data.byId(section, request.longParam("id", 0));
		return item == null ? AppServer.fail(2, unknown) : AppServer.ok(near(item, request));
	}

	/** No value asked for, or the item's field is that value. */
	private static boolean matches(String value, JsonObject item, String field) {
		return value == null || value.isEmpty() || (item.has(field) && value.equals(item.get(field).getAsString()));
	}

	/** No positive id asked for, or the item's field is that id. */
	private static boolean same(String id, JsonObject item, String field) {
		long want;
		try {
			want = id == null ? 0 : (long) Double.parseDouble(id);
		} catch (NumberFormatException e) {
			return false;
		}
		return want <= 0 || (item.has(field) && item.get(field).getAsLong() == want);
	}

	/** No keyword, or one of the fields holds it. */
	private static boolean contains(String keyword, JsonObject item, String... fields) {
		if (keyword == null || keyword.trim().isEmpty())
			return true;
		for (String field : fields)
			if (item.has(field) && item.get(field).getAsString().contains(keyword.trim()))
				return true;
		return false;
	}

	/** A copy of the item with its distance in metres from the request's lat, lon (when given). */
	private static JsonObject near(JsonObject item, Request request) {
		JsonObject view = item.deepCopy();
		double lat = request.doubleParam("lat", 0), lon = request.doubleParam("lon", 0);
		if (lat != 0 && lon != 0 && item.has("lat") && item.has("lon")) {
			double la1 = Math.toRadians(lat), la2 = Math.toRadians(item.get("lat").getAsDouble());
			double dLon = Math.toRadians(item.get("lon").getAsDouble() - lon);
			double a = Math.pow(Math.sin((la2 - la1) / 2), 2)
					+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
			view.addProperty("distance", Math.round(2 * 6371000 * Math.asin(Math.sqrt(a))));
		}
		return view;
	}

	/**
	 * Sorts by the field the sort key names (low_price, avg_cost, star_level ... as lowPrice,
	 * avgCost, starLevel); "-" in front: highest first. Scores (comment_avg, credit_level) go
	 * highest first without it, as the app's sort labels say. Any other key keeps the file's order.
	 */
	private static void sort(List<JsonObject> items, String key) {
		if (key == null || key.isEmpty())
			return;
		boolean down = key.startsWith("-");
		String name = down ? key.substring(1) : key;
		StringBuilder field = new StringBuilder();
		for (String part : name.split("_"))
			field.append(field.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
		String f = field.toString();
		if (items.isEmpty() || !items.get(0).has(f))
			return;
		Comparator<JsonObject> order = Comparator.comparingDouble(o -> o.has(f) ? o.get(f).getAsDouble() : 0);
		if (down || name.equals("comment_avg") || name.equals("credit_level"))
			order = order.reversed();
		items.sort(order);
	}
}
