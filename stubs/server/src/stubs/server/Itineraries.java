package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app server stand-in's paths for itineraries: the recommended itineraries and their types
 * from the data file's sections travels and travelTypes, an itinerary made up for a type and a
 * number of days from the places of the section travelPlaces, and each member's saved
 * itineraries, kept in memory. An itinerary keeps its stops as "days": per day, the ids of its
 * places in order; its stops' times and costs come from the places.
 */
class Itineraries {

	/** A day's first stop starts at this hour; an hour passes between two stops. */
	private static final int DAY_START = 9;
	/** A made-up itinerary has at most this many stops a day. */
	private static final int STOPS_A_DAY = 3;

	private final AppServer server;
	/** Made-up itineraries not saved yet, by id. */
	private final Map<Long, JsonObject> drafts = new HashMap<Long, JsonObject>();
	/** The members' itineraries (each with the memId of its member), oldest first. */
	private final List<JsonObject> saved = new ArrayList<JsonObject>();
	private long nextId;
	/** How many itineraries have been made up: where the next one starts in the places. */
	private int made;

	Itineraries(AppServer server) {
		this.server = server;
		for (JsonElement e : server.data.list("travels"))
			nextId = Math.max(nextId, e.getAsJsonObject().get("id").getAsLong());
		nextId++;
		server.path("/travel/travel_type.htm", r -> AppServer.page(AppServer.items(server.data.list("travelTypes")), r));
		server.path("/travel/list.htm", this::list);
		server.path("/travel/my_list.htm", this::myList);
		server.path("/travel/detail.htm", this::detail);
		server.path("/travel/create.htm", this::create);
		server.path("/travel/create_complete.htm", this::complete);
		server.path("/travel/delete.htm", this::delete);
	}

	/** The recommended itineraries of typeId and dayNum when given; with memId, that member's. */
	private synchronized String list(Request request) {
		long memId = request.longParam("memId", 0);
		int typeId = request.intParam("typeId", 0);
		int dayNum = request.intParam("dayNum", 0);
		List<JsonElement> items = new ArrayList<JsonElement>();
		if (memId > 0) {
			for (int i = saved.size() - 1; i >= 0; i--)
				if (saved.get(i).get("memId").getAsLong() == memId)
					items.add(simple(saved.get(i)));
		} else {
			for (JsonElement e : server.data.list("travels")) {
				JsonObject travel = e.getAsJsonObject();
				if ((typeId <= 0 || travel.get("typeId").getAsInt() == typeId)
						&& (dayNum <= 0 || travel.get("dayNum").getAsInt() == dayNum))
					items.add(simple(travel));
			}
		}
		return AppServer.page(items, request);
	}

	/** The logged-in member's itineraries, newest first. */
	private synchronized String myList(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.fail(4, "请先登录");
		List<JsonElement> items = new ArrayList<JsonElement>();
		for (int i = saved.size() - 1; i >= 0; i--)
			if (saved.get(i).get("memId").getAsLong() == member)
				items.add(simple(saved.get(i)));
		return AppServer.page(items, request);
	}

	private synchronized String detail(Request request) {
		JsonObject travel = find(request.longParam("id", 0));
		return travel == null ? AppServer.fail(2, "该行程不存在") : AppServer.ok(detail(travel));
	}

	/** A new itinerary of dayNum days from the places that suit typeId. */
	private synchronized String create(Request request) {
		int typeId = request.intParam("typeId", 0);
		int dayNum = request.intParam("dayNum", 0);
		if (dayNum <= 0)
			return AppServer.fail(2, "请选择天数");
		List<Long> places = new ArrayList<Long>();
		for (JsonElement e : server.data.list("travelPlaces")) {
			JsonObject place = e.getAsJsonObject();
			for (JsonElement t : place.getAsJsonArray("typeIds"))
				if (t.getAsInt() == typeId)
					places.add(place.get("id").getAsLong());
		}
		JsonObject type = server.data.byId("travelTypes", typeId);
		if (places.isEmpty() || type == null)
			return AppServer.fail(2, "没有该类型的行程");
		int start = made++ % places.size();
		int count = Math.min(places.size(), STOPS_A_DAY * dayNum);
		JsonArray days = new JsonArray();
		for (int d = 0; d < dayNum; d++)
			days.add(new JsonArray());
		for (int j = 0; j < count; j++)
			days.get(j * dayNum / count).getAsJsonArray().add(places.get((start + j) % places.size()));
		JsonObject draft = new JsonObject();
		draft.addProperty("id", nextId++);
		draft.addProperty("name", dayNum + "日" + type.get("name").getAsString());
		draft.addProperty("typeId", typeId);
		draft.addProperty("dayNum", dayNum);
		draft.add("days", days);
		drafts.put(draft.get("id").getAsLong(), draft);
		return AppServer.ok(detail(draft));
	}

	/**
	 * Saves a made-up or a recommended itinerary (travelId) to the member's itineraries, under
	 * the name given, else under its own.
	 */
	private synchronized String complete(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.fail(4, "请先登录");
		long id = request.longParam("travelId", 0);
		JsonObject source = drafts.remove(id);
		if (source == null)
			source = server.data.byId("travels", id);
		if (source == null)
			return AppServer.fail(2, "该行程不存在");
		JsonObject travel = source.deepCopy();
		travel.addProperty("id", nextId++);
		travel.addProperty("memId", member);
		travel.addProperty("name", request.param("name", source.get("name").getAsString()));
		travel.addProperty("views", 0);
		travel.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		saved.add(travel);
		return AppServer.ok(detail(travel));
	}

	/** Deletes one of the member's itineraries. */
	private synchronized String delete(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.fail(4, "请先登录");
		long id = request.longParam("id", 0);
		for (JsonObject travel : saved)
			if (travel.get("id").getAsLong() == id && travel.get("memId").getAsLong() == member) {
				saved.remove(travel);
				return AppServer.ok(null);
			}
		return AppServer.fail(2, "该行程不存在");
	}

	/** The itinerary with the id: recommended, made up or a member's; or null. */
	private JsonObject find(long id) {
		JsonObject travel = server.data.byId("travels", id);
		if (travel == null)
			travel = drafts.get(id);
		for (int i = 0; travel == null && i < saved.size(); i++)
			if (saved.get(i).get("id").getAsLong() == id)
				travel = saved.get(i);
		return travel;
	}

	/** The itinerary as a list shows it (the app's XingChengSimple). */
	private static JsonObject simple(JsonObject travel) {
		JsonObject simple = new JsonObject();
		for (String field : new String[] { "id", "name", "intro", "image", "dayNum", "views", "starLevel", "createTime" })
			if (travel.has(field))
				simple.add(field, travel.get(field));
		return simple;
	}

	/** The itinerary with its stops (the app's XingChengDetail and XingChengGrandson). */
	private JsonObject detail(JsonObject travel) {
		JsonArray stops = new JsonArray();
		JsonArray days = travel.getAsJsonArray("days");
		for (int d = 0; d < days.size(); d++) {
			int hour = DAY_START;
			JsonArray ids = days.get(d).getAsJsonArray();
			for (int s = 0; s < ids.size(); s++) {
				JsonObject place = server.data.byId("travelPlaces", ids.get(s).getAsLong());
				int hours = place.get("hours").getAsInt();
				JsonObject stop = new JsonObject();
				stop.addProperty("dayIndex", d + 1);
				stop.addProperty("siteIndex", s + 1);
				stop.addProperty("startTime", String.format("%02d:00", hour));
				stop.addProperty("endTime", String.format("%02d:00", hour + hours));
				stop.add("refDesType", place.get("refDesType"));
				stop.add("desId", place.get("id"));
				stop.add("cost", place.get("cost"));
				stop.add("desName", place.get("name"));
				if (place.has("image"))
					stop.add("image", place.get("image"));
				stops.add(stop);
				hour += hours + 1;
			}
		}
		JsonObject detail = new JsonObject();
		detail.add("id", travel.get("id"));
		detail.add("name", travel.get("name"));
		detail.add("travelDetails", stops);
		return detail;
	}
}
