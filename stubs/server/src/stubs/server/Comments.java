package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app server stand-in's paths for comments and their scores. Comments are kept in memory per
 * target ("hotel:1", "scenic:1", "provider:1", "point:1", "goods:1", "room:1", "img:1"), starting
 * with the data file's "comments" section; the score items come from its "commentSettings"
 * section (id, name, sellerType and, for goods, providerTypeId). A comment keeps the score of
 * each item; its own score and the target's summary (average, count, average per item) are
 * computed from them.
 */
class Comments {

	private final AppServer server;
	private final List<JsonObject> comments = new ArrayList<JsonObject>();
	private long lastId;

	Comments(AppServer server) {
		this.server = server;
		for (JsonElement e : server.data.list("comments"))
			add(e.getAsJsonObject().deepCopy());
		server.path("/comment/get_score_setting.htm", this::settings);
		server.path("/comment/seller_list.htm", r -> list(r, sellerKind(r.intParam("sellerType", 0)), "sellerId"));
		server.path("/comment/room_list.htm", r -> list(r, "room", "roomId"));
		server.path("/comment/scenic_point_list.htm", r -> list(r, "point", "scenicPointId"));
		server.path("/comment/goods_list.htm", r -> list(r, "goods", "goodsId"));
		server.path("/comment/travel_note_img_list.htm", r -> list(r, "img", "imgId"));
		server.path("/comment/self_list.htm", this::selfList);
		server.path("/comment/save_hotel.htm", r -> save(r, "hotel", "hotelId"));
		server.path("/comment/save_hotel_room.htm", r -> save(r, "room", "subId"));
		server.path("/comment/save_scenic.htm", r -> save(r, "scenic", "sellerId"));
		server.path("/comment/save_scenic_point.htm", r -> save(r, "point", "subId"));
		server.path("/comment/save_provider.htm", r -> save(r, "provider", "sellerId"));
		server.path("/comment/save_goods.htm", r -> save(r, "goods", "subId"));
		server.path("/comment/save_travel_note_img.htm", r -> save(r, "img", "imgId"));
		server.path("/comment/delete.htm", this::delete);
	}

	/** The seller list's sellerType: 1 a scenic area, 2 a hotel, any other a provider. */
	private static String sellerKind(int sellerType) {
		return sellerType == 1 ? "scenic" : sellerType == 2 ? "hotel" : "provider";
	}

	/**
	 * Sets the target's score summary on a place the app reads it from (a hotel, scenic area,
	 * point, provider or goods) from the comments kept: commentAvg, commentNum and commentNums,
	 * and comments (the average of each score item, as CommentMsg), the averages to one decimal.
	 */
	synchronized void addScores(JsonObject item, String kind, long id) {
		String target = kind + ":" + id;
		double sum = 0;
		int count = 0, scored = 0;
		List<String> names = new ArrayList<String>();
		List<double[]> items = new ArrayList<double[]>();
		for (JsonObject c : comments) {
			if (!target.equals(c.get("target").getAsString()))
				continue;
			count++;
			if (c.get("score").getAsInt() > 0) {
				sum += c.get("score").getAsInt();
				scored++;
			}
			for (JsonElement e : c.getAsJsonArray("items")) {
				JsonObject s = e.getAsJsonObject();
				JsonObject setting = server.data.byId("commentSettings", s.get("settingId").getAsLong());
				if (setting == null || s.get("score").getAsInt() <= 0)
					continue;
				int at = names.indexOf(setting.get("name").getAsString());
				if (at < 0) {
					names.add(setting.get("name").getAsString());
					items.add(new double[2]);
					at = names.size() - 1;
				}
				items.get(at)[0] += s.get("score").getAsInt();
				items.get(at)[1]++;
			}
		}
		JsonArray msgs = new JsonArray();
		for (int i = 0; i < names.size(); i++) {
			JsonObject msg = new JsonObject();
			msg.addProperty("commentTypeName", names.get(i));
			msg.addProperty("commentScore", Math.round(items.get(i)[0] / items.get(i)[1] * 10) / 10.0);
			msgs.add(msg);
		}
		item.addProperty("commentAvg", scored == 0 ? 0 : Math.round(sum / scored * 10) / 10.0);
		item.addProperty("commentNum", count);
		item.addProperty("commentNums", count);
		item.add("comments", msgs);
	}

	/** Keeps a comment: its id, and its score as the rounded average of its items scored above 0. */
	private synchronized JsonObject add(JsonObject comment) {
		comment.addProperty("id", ++lastId);
		if (!comment.has("items"))
			comment.add("items", new JsonArray());
		int sum = 0, n = 0;
		for (JsonElement e : comment.getAsJsonArray("items")) {
			int score = e.getAsJsonObject().get("score").getAsInt();
			if (score > 0) {
				sum += score;
				n++;
			}
		}
		comment.addProperty("score", n == 0 ? 0 : Math.round((float) sum / n));
		comments.add(0, comment);
		return comment;
	}

	/** sellerType (and providerTypeId when given): the score items of such a place. */
	private String settings(Request request) {
		int sellerType = request.intParam("sellerType", 0);
		long typeId = request.longParam("providerTypeId", 0);
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (JsonElement e : server.data.list("commentSettings")) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("sellerType").getAsInt() == sellerType
					&& (typeId <= 0 || !s.has("providerTypeId") || s.get("providerTypeId").getAsLong() == typeId))
				list.add(s);
		}
		return AppServer.page(list, request);
	}

	/** The target's comments, newest first, a page of them. */
	private synchronized String list(Request request, String kind, String idField) {
		String target = kind + ":" + request.longParam(idField, 0);
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (JsonObject c : comments)
			if (target.equals(c.get("target").getAsString()))
				list.add(c);
		return AppServer.page(list, request);
	}

	/** The logged-in member's own comments, newest first. */
	private synchronized String selfList(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.fail(4, "没有登录或者登录超时");
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (JsonObject c : comments)
			if (c.has("memberId") && c.get("memberId").getAsLong() == member)
				list.add(c);
		return AppServer.page(list, request);
	}

	/**
	 * content, the target's id and, but for a photo, settingId/score pairs with a score above 0:
	 * a new comment of the logged-in member.
	 */
	private String save(Request request, String kind, String idField) {
		JsonObject member = server.members.member(request);
		if (member == null)
			return AppServer.fail(4, "没有登录或者登录超时");
		String content = request.param("content", "").trim();
		long id = request.longParam(idField, 0);
		if (content.isEmpty())
			return AppServer.fail(2, "评论内容不能为空");
		if (id <= 0)
			return AppServer.fail(2, "评论对象不存在");
		List<String> settingIds = request.params("settingId");
		List<String> scores = request.params("score");
		JsonArray items = new JsonArray();
		boolean scored = false;
		for (int i = 0; i < Math.min(settingIds.size(), scores.size()); i++) {
			JsonObject s = new JsonObject();
			s.addProperty("settingId", Long.parseLong(settingIds.get(i)));
			s.addProperty("score", Integer.parseInt(scores.get(i)));
			scored |= s.get("score").getAsInt() > 0;
			items.add(s);
		}
		if (!scored && !kind.equals("img"))
			return AppServer.fail(2, "请输入相关评分项");
		JsonObject comment = new JsonObject();
		comment.addProperty("target", kind + ":" + id);
		if (request.param("travelNoteId") != null)
			comment.addProperty("travelNoteId", request.longParam("travelNoteId", 0));
		comment.addProperty("memberId", member.get("id").getAsLong());
		comment.addProperty("content", content);
		comment.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		comment.addProperty("createUIdName", Members.text(member, "nickName"));
		if (Members.text(member, "image") != null)
			comment.addProperty("createUHeadImage", Members.text(member, "image"));
		comment.add("items", items);
		add(comment);
		return AppServer.ok(null);
	}

	/** id: deletes one of the logged-in member's own comments. */
	private synchronized String delete(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.fail(4, "没有登录或者登录超时");
		long id = request.longParam("id", 0);
		for (JsonObject c : comments) {
			if (c.get("id").getAsLong() == id) {
				if (!c.has("memberId") || c.get("memberId").getAsLong() != member)
					return AppServer.fail(2, "只能删除自己的评论");
				comments.remove(c);
				return AppServer.ok(null);
			}
		}
		return AppServer.fail(2, "评论不存在");
	}
}
