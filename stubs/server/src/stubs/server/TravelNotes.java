/*
 * Handlers registered with the server read a Request, change in-memory lists filled with deep
 * copies of the data file's sections, and answer through AppServer's ok, fail, oldOk, oldFail or
 * page. One counter, whose first value is 1001, numbers new notes, photos, trips, check-ins and
 * the picture paths stored in server.pictures. A photo must be uploaded before the note or
 * check-in that uses it: saveNote accepts only imgIds of photos the member owns, and addCheckIn
 * rejects a pic path that server.pictures lacks. The handlers synchronize on the one instance, so
 * the lists and the counter change under a single lock.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The app server stand-in's paths for travel notes, trips and check-ins.
 * <ul>
 * <li>Travel notes with geotagged photos (/travel/*): listed and paged, read, written and edited
 * by their author; a photo is uploaded on its own (/travel/upload_img.htm) and then joined to a
 * note by its id.</li>
 * <li>Trips and their check-ins, the older request codes posted to api.htm (MSMTravel*,
 * MSMMicroTours*); a check-in's photo is uploaded first to /upload_pic.htm.</li>
 * </ul>
 * Everything is kept in memory, starting from the data file's sections travelNotes,
 * travelNoteImages, trips and checkIns.
 */
class TravelNotes {

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private final AppServer server;
	private final List<JsonObject> notes = new ArrayList<JsonObject>();
	private final Map<Long, JsonObject> images = new HashMap<Long, JsonObject>();
	private final List<JsonObject> trips = new ArrayList<JsonObject>();
	private final List<JsonObject> checkIns = new ArrayList<JsonObject>();
	private long lastId = 1000;

	TravelNotes(AppServer server) {
		this.server = server;
		for (JsonElement e : server.data.list("travelNotes"))
			notes.add(e.getAsJsonObject().deepCopy());
		for (JsonElement e : server.data.list("travelNoteImages"))
			images.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject().deepCopy());
		for (JsonElement e : server.data.list("trips"))
			trips.add(e.getAsJsonObject().deepCopy());
		for (JsonElement e : server.data.list("checkIns"))
			checkIns.add(e.getAsJsonObject().deepCopy());
		server.path("/travel/travel_note_list.htm", r -> noteList(r, null));
		server.path("/travel/my_travel_note_list.htm", this::myNoteList);
		server.path("/travel/travel_note_detail.htm", this::noteDetail);
		server.path("/travel/upload_img.htm", this::uploadImage);
		server.path("/travel/save_travel_note.htm", this::saveNote);
		server.path("/travel/update_img.htm", this::updateImage);
		server.path("/travel/delete_img.htm", this::deleteImage);
		server.path("/travel/travel_note_delete.htm", this::deleteNote);
		server.path("/upload_pic.htm", this::uploadPicture);
		server.code("MSMTravelW", this::addTrip);
		server.code("MSMTravelNameM", this::renameTrip);
		server.code("MSMTravelEnd", this::endTrip);
		server.code("MSMTravelDel", this::deleteTrip);
		server.code("MSMTravelQUID", this::tripsOfMember);
		server.code("MSMTravelQNewUID", this::currentTrip);
		server.code("MSMTravelQId", this::tripById);
		server.code("MSMMicroToursW", this::addCheckIn);
		server.code("MSMMicroToursD", this::deleteCheckIn);
	}

	private long nextId() {
		return ++lastId;
	}

	private static String now(long offsetMillis) {
		return new SimpleDateFormat(TIME).format(new Date(System.currentTimeMillis() + offsetMillis));
	}

	private static Date date(String time) {
		try {
			return time == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Calendar days from the first time to the second, plus one. */
	private static int dayOf(String first, String time) {
		Date a = date(first), b = date(time);
		if (a == null || b == null)
			return 1;
		return (int) Math.round((b.getTime() - a.getTime()) / 86400000.0) + 1;
	}

	private static String text(JsonObject o, String field) {
		return Members.text(o, field);
	}

	private static long number(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsLong() : 0;
	}

	// ---- travel notes

	private JsonObject note(long id) {
		for (JsonObject note : notes)
			if (number(note, "id") == id)
				return note;
		return null;
	}

	/** The note's photos, by photo time. */
	private List<JsonObject> photos(JsonObject note) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement id : note.getAsJsonArray("imgIds")) {
			JsonObject img = images.get(id.getAsLong());
			if (img != null)
				list.add(img);
		}
		list.sort(Comparator.comparing(img -> String.valueOf(text(img, "photoTime"))));
		return list;
	}

	/** Days from the first photo to the last. */
	private int days(List<JsonObject> photos) {
		if (photos.isEmpty())
			return 1;
		return Math.max(1, dayOf(text(photos.get(0), "photoTime"),
				text(photos.get(photos.size() - 1), "photoTime")));
	}

	/** The note as the lists read it (TravelNoteSimple). */
	private JsonObject simple(JsonObject note) {
		JsonObject view = new JsonObject();
		List<JsonObject> photos = photos(note);
		for (String field : new String[] { "id", "title", "createTime", "createUId", "createUIdName",
				"createUHeadImage" })
			if (note.has(field))
				view.add(field, note.get(field));
		if (!photos.isEmpty())
			view.addProperty("image", text(photos.get(0), "filePath"));
		view.addProperty("days", days(photos));
		return view;
	}

	/** The note with its photos (TravelNoteDetail). */
	private JsonObject detail(JsonObject note) {
		JsonObject view = simple(note);
		view.remove("image");
		JsonArray list = new JsonArray();
		for (JsonObject img : photos(note)) {
			JsonObject copy = img.deepCopy();
			copy.remove("memId");
			list.add(copy);
		}
		view.add("detailList", list);
		return view;
	}

	/** keyword, _sort ("-views": most read first; otherwise newest first), memId, paging. */
	private synchronized String noteList(Request request, Long owner) {
		String keyword = request.param("keyword", "");
		long memId = owner != null ? owner : request.longParam("memId", 0);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject note : notes)
			if ((memId <= 0 || number(note, "createUId") == memId)
					&& String.valueOf(text(note, "title")).contains(keyword))
				found.add(note);
		if ("-views".equals(request.param("_sort")))
			found.sort(Comparator.comparingLong((JsonObject n) -> number(n, "views")).reversed());
		else
			found.sort(Comparator.comparing((JsonObject n) -> String.valueOf(text(n, "createTime")))
					.thenComparingLong(n -> number(n, "id")).reversed());
		List<JsonElement> page = new ArrayList<JsonElement>();
		for (JsonObject note : found)
			page.add(simple(note));
		return AppServer.page(page, request);
	}

	private String myNoteList(Request request) {
		Long member = server.memberOf(request);
		return member == null ? AppServer.fail(4, "请先登录") : noteList(request, member);
	}

	private synchronized String noteDetail(Request request) {
		JsonObject note = note(request.longParam("id", 0));
		if (note == null)
			return AppServer.fail(2, "游记不存在");
		note.addProperty("views", number(note, "views") + 1);
		return AppServer.ok(detail(note));
	}

	/** A photo (the part "file") with lon, lat, photoTime, description, photoAddress. */
	private synchronized String uploadImage(Request request) {
		JsonObject member = server.members.member(request);
		if (member == null)
			return AppServer.fail(4, "请先登录");
		byte[] file = request.file("file");
		if (file == null || file.length == 0)
			return AppServer.fail(2, "请上传图片");
		long refId = request.longParam("refId", 0);
		if (refId > 0 && !owns(member, note(refId)))
			return AppServer.fail(2, "不能修改别人的游记");
		if (request.param("lat", "").isEmpty() || request.param("lon", "").isEmpty())
			return AppServer.fail(2, "请选择位置信息");
		long id = nextId();
		String path = "/upload/travel/" + id + ".jpg";
		server.pictures.put(path, file);
		JsonObject img = new JsonObject();
		img.addProperty("id", id);
		img.addProperty("filePath", path);
		img.addProperty("description", request.param("description", ""));
		img.addProperty("photoTime", request.param("photoTime", now(0)));
		img.addProperty("photoAddress", request.param("photoAddress", ""));
		img.addProperty("lat", request.doubleParam("lat", 0));
		img.addProperty("lon", request.doubleParam("lon", 0));
		img.addProperty("memId", number(member, "id"));
		images.put(id, img);
		return AppServer.ok(img);
	}

	private static boolean owns(JsonObject member, JsonObject item) {
		return item != null && (number(item, "createUId") == number(member, "id")
				|| number(item, "memId") == number(member, "id"));
	}

	/** id (none: a new note), title, content and the note's photos, each as an imgId field. */
	private synchronized String saveNote(Request request) {
		JsonObject member = server.members.member(request);
		if (member == null)
			return AppServer.fail(4, "请先登录");
		long id = request.longParam("id", 0);
		JsonObject note = id > 0 ? note(id) : new JsonObject();
		if (note == null || (id > 0 && !owns(member, note)))
			return AppServer.fail(2, "游记不存在");
		String title = request.param("title", text(note, "title"));
		if (title == null || title.trim().isEmpty())
			return AppServer.fail(2, "游记名称不能为空");
		JsonArray imgIds = new JsonArray();
		for (String imgId : request.params("imgId")) {
			JsonObject img = images.get(Long.parseLong(imgId.trim()));
			if (!owns(member, img))
				return AppServer.fail(2, "图片不存在");
			imgIds.add(number(img, "id"));
		}
		if (imgIds.size() == 0)
			return AppServer.fail(2, "请上传图片信息");
		if (id <= 0) {
			note.addProperty("id", nextId());
			note.addProperty("createTime", now(0));
			note.addProperty("createUId", number(member, "id"));
			note.addProperty("views", 0);
			notes.add(note);
		}
		note.addProperty("createUIdName", text(member, "nickName"));
		if (member.has("image"))
			note.add("createUHeadImage", member.get("image"));
		note.addProperty("title", title);
		note.addProperty("content", request.param("content", ""));
		note.add("imgIds", imgIds);
		return AppServer.ok(detail(note));
	}

	/** The photo with the id, when the request's member took it. */
	private JsonObject ownPhoto(Request request) {
		JsonObject member = server.members.member(request);
		JsonObject img = images.get(request.longParam("id", 0));
		return member != null && owns(member, img) ? img : null;
	}

	private synchronized String updateImage(Request request) {
		if (server.memberOf(request) == null)
			return AppServer.fail(4, "请先登录");
		JsonObject img = ownPhoto(request);
		if (img == null)
			return AppServer.fail(2, "图片不存在");
		img.addProperty("description", request.param("description", ""));
		return AppServer.ok(null);
	}

	/** id (the photo) and travelNoteId: the photo leaves the note. */
	private synchronized String deleteImage(Request request) {
		if (server.memberOf(request) == null)
			return AppServer.fail(4, "请先登录");
		JsonObject img = ownPhoto(request);
		JsonObject note = note(request.longParam("travelNoteId", 0));
		if (img == null || note == null)
			return AppServer.fail(2, "图片不存在");
		JsonArray kept = new JsonArray();
		for (JsonElement id : note.getAsJsonArray("imgIds"))
			if (id.getAsLong() != number(img, "id"))
				kept.add(id);
		note.add("imgIds", kept);
		images.remove(number(img, "id"));
		server.pictures.remove(text(img, "filePath"));
		return AppServer.ok(null);
	}

	private synchronized String deleteNote(Request request) {
		JsonObject member = server.members.member(request);
		if (member == null)
			return AppServer.fail(4, "请先登录");
		JsonObject note = note(request.longParam("id", 0));
		if (!owns(member, note))
			return AppServer.fail(2, "游记不存在");
		notes.remove(note);
		return AppServer.ok(null);
	}

	// ---- trips and check-ins (the older request codes)

	/** A photo (any file part): where it is kept and its size, as the app's PhotoEntity. */
	private synchronized String uploadPicture(Request request) throws Exception {
		byte[] file = request.anyFile();
		BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
		if (image == null)
			return AppServer.fail(2, "请上传图片");
		String path = "/upload/checkin/" + nextId() + ".jpg";
		server.pictures.put(path, file);
		JsonObject photo = new JsonObject();
		photo.addProperty("photoBig", path);
		photo.addProperty("bigWidth", image.getWidth());
		photo.addProperty("bigHeight", image.getHeight());
		return photo.toString();
	}

	private JsonObject trip(long id) {
		for (JsonObject trip : trips)
			if (number(trip, "id") == id)
				return trip;
		return null;
	}

	/** The trip whose id and owner (uid) the request names, or null. */
	private JsonObject ownTrip(JsonObject p) {
		JsonObject trip = trip(number(p, "tId"));
		return trip != null && number(trip, "memId") == number(p, "uid") ? trip : null;
	}

	/** The trip's check-ins with an id above endid, at most num, oldest first. */
	private List<JsonObject> checkInsOf(JsonObject trip, long endid, int num) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : checkIns)
			if (number(c, "tId") == number(trip, "id") && number(c, "id") > endid)
				list.add(c);
		list.sort(Comparator.comparingLong(c -> number(c, "id")));
		return list.subList(0, Math.min(list.size(), Math.max(0, num)));
	}

	/** The trip as the app reads it (MyTravel), with the given check-ins in mtList, or none. */
	private JsonObject tripView(JsonObject trip, List<JsonObject> list) {
		JsonObject view = trip.deepCopy();
		List<JsonObject> all = checkInsOf(trip, 0, Integer.MAX_VALUE);
		int pictures = 0;
		for (JsonObject c : all) {
			String link = text(c, "mtLink");
			if (link != null && !link.isEmpty()) {
				pictures++;
				if (!view.has("travelPic"))
					view.addProperty("travelPic", link);
			}
		}
		view.addProperty("mtCount", all.size());
		view.addProperty("mtPicCount", pictures);
		String last = all.isEmpty() ? text(trip, "createTime") : text(all.get(all.size() - 1), "createTime");
		view.addProperty("travelDays", view.has("isEnd") && view.get("isEnd").getAsBoolean()
				? dayOf(text(trip, "createTime"), text(trip, "endTime")) : dayOf(text(trip, "createTime"), last));
		if (list != null) {
			JsonArray mt = new JsonArray();
			for (JsonObject c : list)
				mt.add(c);
			view.add("mtList", mt);
		}
		return view;
	}

	/** uid, tName, tDisp: a new trip of the member. */
	private synchronized String addTrip(Request request) {
		JsonObject p = request.json();
		JsonObject member = server.members.byId(number(p, "uid"));
		if (member == null)
			return AppServer.oldFail("请先登录");
		String name = p.has("tName") ? p.get("tName").getAsString().trim() : "";
		if (name.isEmpty())
			return AppServer.oldFail("行程名字不能为空");
		JsonObject trip = new JsonObject();
		trip.addProperty("id", nextId());
		trip.addProperty("createTime", now(0));
		trip.addProperty("travelName", name);
		trip.addProperty("travelDescription", p.has("tDisp") ? p.get("tDisp").getAsString() : "");
		trip.addProperty("memId", number(member, "id"));
		trip.addProperty("memName", text(member, "nickName"));
		if (member.has("image"))
			trip.add("memPic", member.get("image"));
		trip.addProperty("isEnd", false);
		trips.add(trip);
		return AppServer.oldOk(tripView(trip, new ArrayList<JsonObject>()));
	}

	/** uid, tId, travelName */
	private synchronized String renameTrip(Request request) {
		JsonObject p = request.json();
		JsonObject trip = ownTrip(p);
		String name = p.has("travelName") ? p.get("travelName").getAsString().trim() : "";
		if (trip == null || name.isEmpty())
			return AppServer.oldFail(trip == null ? "行程不存在" : "行程名字不能为空");
		trip.addProperty("travelName", name);
		return AppServer.oldOk(tripView(trip, null));
	}

	/** uid, tId: the trip ends now. */
	private synchronized String endTrip(Request request) {
		JsonObject trip = ownTrip(request.json());
		if (trip == null)
			return AppServer.oldFail("行程不存在");
		if (!trip.get("isEnd").getAsBoolean()) {
			trip.addProperty("isEnd", true);
			trip.addProperty("endTime", now(0));
		}
		return AppServer.oldOk(tripView(trip, null));
	}

	/** uid, tId: the trip and its check-ins are removed. */
	private synchronized String deleteTrip(Request request) {
		JsonObject trip = ownTrip(request.json());
		if (trip == null)
			return AppServer.oldFail("行程不存在");
		trips.remove(trip);
		checkIns.removeIf(c -> number(c, "tId") == number(trip, "id"));
		return AppServer.oldOk(new JsonArray());
	}

	/** uid, pagenum, num: the member's trips, newest first. */
	private synchronized String tripsOfMember(Request request) {
		JsonObject p = request.json();
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject trip : trips)
			if (number(trip, "memId") == number(p, "uid"))
				list.add(trip);
		list.sort(Comparator.comparingLong((JsonObject t) -> number(t, "id")).reversed());
		int num = Math.max(1, (int) number(p, "num"));
		int from = (int) Math.max(0, (number(p, "pagenum") - 1) * num);
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(list.size(), from + num); i++)
			page.add(tripView(list.get(i), null));
		return AppServer.oldOk(page);
	}

	/** uid, endid, num: the member's ongoing trip with its check-ins after endid; code 0 without one. */
	private synchronized String currentTrip(Request request) {
		JsonObject p = request.json();
		JsonObject current = null;
		for (JsonObject trip : trips)
			if (number(trip, "memId") == number(p, "uid") && !trip.get("isEnd").getAsBoolean()
					&& (current == null || number(trip, "id") > number(current, "id")))
				current = trip;
		if (current == null)
			return AppServer.oldFail("没有进行中的行程");
		return AppServer.oldOk(tripView(current, checkInsOf(current, number(p, "endid"), (int) number(p, "num"))));
	}

	/** tId, endid, num */
	private synchronized String tripById(Request request) {
		JsonObject p = request.json();
		JsonObject trip = trip(number(p, "tId"));
		if (trip == null)
			return AppServer.oldFail("行程不存在");
		return AppServer.oldOk(tripView(trip, checkInsOf(trip, number(p, "endid"), (int) number(p, "num"))));
	}

	/**
	 * uid, tId, Content, pic (from /upload_pic.htm), bigWidth, bigHeight, latitude, longitude,
	 * addressLines, attrId, title, beforeTime (seconds, negative: sent late): a check-in on the
	 * member's ongoing trip.
	 */
	private synchronized String addCheckIn(Request request) {
		JsonObject p = request.json();
		JsonObject member = server.members.byId(number(p, "uid"));
		if (member == null)
			return AppServer.oldFail("请先登录");
		JsonObject trip = ownTrip(p);
		if (trip == null)
			return AppServer.oldFail("行程不存在");
		if (trip.get("isEnd").getAsBoolean())
			return AppServer.oldFail("行程已结束");
		String pic = p.has("pic") && !p.get("pic").isJsonNull() ? p.get("pic").getAsString() : "";
		String content = p.has("Content") ? p.get("Content").getAsString() : "";
		if (pic.isEmpty() && content.trim().isEmpty())
			return AppServer.oldFail("内容不能为空");
		if (!pic.isEmpty() && !server.pictures.containsKey(pic))
			return AppServer.oldFail("图片不存在");
		JsonObject c = new JsonObject();
		c.addProperty("id", nextId());
		c.addProperty("tId", number(trip, "id"));
		c.addProperty("createTime", now(Math.min(0, number(p, "beforeTime")) * 1000));
		c.addProperty("memId", number(member, "id"));
		c.addProperty("memName", text(member, "nickName"));
		if (member.has("image"))
			c.add("memFace", member.get("image"));
		c.addProperty("mtName", p.has("title") ? p.get("title").getAsString() : "");
		c.addProperty("mtContent", content);
		c.addProperty("mtLink", pic);
		c.addProperty("mtLinkW", number(p, "bigWidth"));
		c.addProperty("mtLinkH", number(p, "bigHeight"));
		c.addProperty("latitude", p.has("latitude") ? p.get("latitude").getAsDouble() : 0);
		c.addProperty("longitude", p.has("longitude") ? p.get("longitude").getAsDouble() : 0);
		String lines = p.has("addressLines") && !p.get("addressLines").isJsonNull()
				? p.get("addressLines").getAsString() : "";
		c.addProperty("addressLines", lines);
		c.addProperty("addressStr", lines.replace('_', ' ').trim());
		c.addProperty("sceId", number(p, "attrId"));
		c.addProperty("mtClient", request.param("operation", ""));
		c.addProperty("commentCount", 0);
		c.addProperty("atDay", dayOf(text(trip, "createTime"), text(c, "createTime")));
		checkIns.add(c);
		return AppServer.oldOk(c);
	}

	/** id, uid: the member's own check-in is removed. */
	private synchronized String deleteCheckIn(Request request) {
		JsonObject p = request.json();
		for (JsonObject c : checkIns)
			if (number(c, "id") == number(p, "id") && number(c, "memId") == number(p, "uid")) {
				checkIns.remove(c);
				return AppServer.oldOk(new JsonArray());
			}
		return AppServer.oldFail("微游不存在");
	}
}
