package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app server stand-in's paths for orders of rooms, set meals, specialties and tickets, and
 * each member's orders. The orders are kept in memory; their totals are computed from the data
 * file's hotels (each night at its weekday's price of the room's first policy), combos
 * (discountPrices), goods (sellPrice) and the tickets of the scenic areas (price). The set
 * meal's check screen posts its set meals to /goods/book.htm, so that path books goods and set
 * meals alike.
 * <p>
 * Payment is a billing service that can't be had here: its pay page (/pay/pay_order.htm) answers
 * that the order is not paid, and only the billing service's notice (/pay/notify.htm, which no
 * screen of the app calls) marks an order paid.
 * <p>
 * An order's status is the set of actions the buyer may take, as the app's MyOrderListData reads
 * it: 1 pay, 2 cancel, 4 refund, 32 confirm, 64 delete.
 */
class Orders {

	static final int PAY = 1, CANCEL = 2, REFUND = 4, CONFIRM = 32, DELETE = 64;

	private final AppServer server;
	private final Data data;
	private final List<JsonObject> orders = new ArrayList<JsonObject>();
	private long lastId;

	Orders(AppServer server) {
		this.server = server;
		data = server.data;
		server.path("/hotel/book_room.htm", this::bookRoom);
		server.path("/hotel/book.htm", this::reserveRoom);
		server.path("/hotel/book_pay.htm", this::bookPay);
		server.path("/goods/book.htm", r -> bookItems(r, "goods", "combos"));
		server.path("/combo/book.htm", r -> bookItems(r, "combos"));
		server.path("/order/my_order.htm", this::myOrders);
		server.path("/order/my_order_status.htm", this::myOrderStatus);
		server.path("/order/my_refund.htm", this::myRefunds);
		server.path("/order/view.htm", this::view);
		server.path("/order/cancel.htm", this::cancel);
		server.path("/order/confirm.htm", this::confirm);
		server.path("/order/delete.htm", this::delete);
		server.path("/scenic/ticketdetail.htm", this::ticketDetail);
		server.path("/scenic/book.htm", this::bookTickets);
		server.path("/pay/pay_order.htm", this::payPage);
		server.path("/pay/notify.htm", this::paid);
	}

	// ---- hotel rooms

	/** The room type whose policy has the id, or null. */
	private JsonObject roomOfPolicy(long policyId) {
		for (JsonElement hotel : data.list("hotels"))
			for (JsonElement room : array(hotel.getAsJsonObject(), "rooms"))
				for (JsonElement policy : array(room.getAsJsonObject(), "policy"))
					if (policy.getAsJsonObject().get("id").getAsLong() == policyId)
						return room.getAsJsonObject();
		return null;
	}

	/**
	 * The price of one room of the policy from checkin to leave: each night at its weekday's
	 * price (prices: Monday to Sunday, colon-separated); -1 when the dates are not a stay.
	 */
	private static int stayPrice(JsonObject policy, String checkin, String leave) {
		LocalDate from, to;
		try {
			from = LocalDate.parse(checkin == null ? "" : checkin);
			to = LocalDate.parse(leave == null ? "" : leave);
		} catch (DateTimeParseException e) {
			return -1;
		}
		if (!to.isAfter(from))
			return -1;
		String[] prices = policy.get("prices").getAsString().split(":");
		int total = 0;
		for (LocalDate night = from; night.isBefore(to); night = night.plusDays(1))
			total += Integer.parseInt(prices[night.getDayOfWeek().getValue() - 1].trim());
		return total;
	}

	private JsonObject policy(JsonObject room, long policyId) {
		for (JsonElement policy : array(room, "policy"))
			if (policy.getAsJsonObject().get("id").getAsLong() == policyId)
				return policy.getAsJsonObject();
		return null;
	}

	/**
	 * A booking of reserveNum rooms of policyId from checkinDate to leaveDate for the guests
	 * (guest) and the contact (contact), or the reply that refuses it.
	 */
	private Object roomOrder(Request request, long memberId, String guest, String contact, String phone) {
		long policyId = request.longParam("policyId", 0);
		JsonObject room = roomOfPolicy(policyId);
		if (room == null)
			return AppServer.fail(2, "房型不存在");
		int rooms = Math.max(1, request.intParam("reserveNum", 1));
		if (room.get("leftNum").getAsInt() < rooms)
			return AppServer.fail(2, "该房型已满房");
		if (guest == null || guest.trim().isEmpty())
			return AppServer.fail(2, "请填写入住人");
		int price = stayPrice(policy(room, policyId), request.param("checkinDate"), request.param("leaveDate"));
		if (price < 0)
			return AppServer.fail(2, "请选择正确的入住和离店日期");
		JsonObject hotel = data.byId("hotels", room.get("hotelId").getAsLong());
		JsonObject order = order(memberId, "hotel", hotel.get("name").getAsString(), text(hotel, "tel"), guest,
				phone);
		order.add("detailList", new JsonArray());
		detail(order, room, room.get("name").getAsString(), (double) price * rooms, rooms);
		order.addProperty("checkinDate", request.param("checkinDate"));
		order.addProperty("leaveDate", request.param("leaveDate"));
		order.addProperty("checkinTime", request.intParam("checkinTime", 18));
		order.addProperty("customerNames", contact);
		return order;
	}

	/** The order of rooms made from WriteOrder: the order. */
	private String bookRoom(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.notLoggedIn();
		Object order = roomOrder(request, member, request.param("receiverName"), request.param("customerNames"),
				request.param("receiverPhone"));
		return order instanceof String ? (String) order : AppServer.ok(view(add((JsonObject) order)));
	}

	/** A reservation (realName, phone): the order as the app's RoomReserve reads it. */
	private String reserveRoom(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.notLoggedIn();
		Object made = roomOrder(request, member, request.param("realName"), request.param("realName"),
				request.param("phone"));
		if (made instanceof String)
			return (String) made;
		JsonObject order = add((JsonObject) made);
		JsonObject reserve = new JsonObject();
		reserve.addProperty("id", order.get("id").getAsLong());
		reserve.addProperty("realName", text(order, "receiverName"));
		JsonObject line = order.getAsJsonArray("detailList").get(0).getAsJsonObject();
		reserve.addProperty("sellPrice", line.get("donePrice").getAsDouble() / line.get("buyNum").getAsInt());
		reserve.addProperty("totalPrice", order.get("needMoney").getAsDouble());
		return AppServer.ok(reserve);
	}

	/**
	 * reserveId and payType (1 at the hotel, 2 online): the way of paying and the order, which may
	 * change until the order is paid or cancelled. Paying online goes on at the billing service's
	 * pay page.
	 */
	private String bookPay(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.notLoggedIn();
		JsonObject order = mine(member, request.longParam("reserveId", 0));
		if (order == null)
			return AppServer.fail(2, "订单不存在");
		int payType = request.intParam("payType", 0);
		if (payType != 1 && payType != 2)
			return AppServer.fail(2, "请选择支付方式");
		synchronized (this) {
			if (order.has("paid") || (order.get("status").getAsInt() & CANCEL) == 0)
				return AppServer.fail(2, "该订单不能再选择支付方式");
			order.addProperty("payType", payType);
			order.addProperty("status", payType == 1 ? CANCEL | CONFIRM : PAY | CANCEL);
			order.addProperty("statusToBuyer", payType == 1 ? "前台支付" : "待付款");
			order.addProperty("statusToSeller", payType == 1 ? "待入住" : "待付款");
		}
		JsonObject pay = new JsonObject();
		pay.addProperty("payType", payType);
		pay.add("orderInfo", view(order));
		return AppServer.ok(pay);
	}

	// ---- set meals and goods

	/**
	 * The items of goodsStr (goodsId and reserveNum pairs), looked up in the sections in turn, sent
	 * to receiverName at receiverPhone and the address: one order for each seller, as a list.
	 */
	private String bookItems(Request request, String... sections) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.notLoggedIn();
		List<String> ids = request.params("goodsId");
		List<String> nums = request.params("reserveNum");
		if (ids.isEmpty())
			return AppServer.fail(2, "请选择要预订的商品");
		if (request.param("receiverName", "").trim().isEmpty())
			return AppServer.fail(2, "请填写购买人");
		if (request.param("receiverAddress", "").trim().isEmpty())
			return AppServer.fail(2, "请填写收货地址");
		List<JsonObject> made = new ArrayList<JsonObject>();
		for (int i = 0; i < ids.size(); i++) {
			JsonObject item = null;
			String section = null;
			long id = parse(ids.get(i));
			for (String s : sections)
				if (item == null && (item = data.byId(s, id)) != null)
					section = s;
			if (item == null)
				return AppServer.fail(2, "商品不存在");
			int num = i < nums.size() ? (int) parse(nums.get(i)) : 1;
			if (num <= 0)
				return AppServer.fail(2, "请选择购买数量");
			if (!item.has("stock") || item.get("stock").getAsInt() < num)
				return AppServer.fail(2, item.get("name").getAsString() + "已售完");
			JsonObject provider = data.byId("providers", item.get("providerId").getAsLong());
			String seller = provider != null ? provider.get("name").getAsString() : text(item, "providerName");
			JsonObject order = null;
			for (JsonObject o : made)
				if (o.get("refSellerName").getAsString().equals(seller))
					order = o;
			if (order == null) {
				order = order(member, section.equals("combos") ? "combo" : "goods", seller,
						provider != null ? text(provider, "tel") : null, request.param("receiverName"),
						request.param("receiverPhone"));
				order.add("detailList", new JsonArray());
				order.addProperty("receiverAddress", request.param("receiverProvince", "")
						+ request.param("receiverCity", "") + request.param("receiverArea", "")
						+ request.param("receiverAddress"));
				made.add(order);
			}
			double price = item.get(section.equals("combos") ? "discountPrices" : "sellPrice").getAsDouble();
			detail(order, item, item.get("name").getAsString(), price * num, num);
		}
		List<JsonObject> views = new ArrayList<JsonObject>();
		for (JsonObject order : made)
			views.add(view(add(order)));
		return AppServer.page(views, request);
	}

	// ---- the member's orders

	/** The member's orders, newest first, as lists read them. */
	private List<JsonObject> ordersOf(long member, java.util.function.Predicate<JsonObject> filter) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		synchronized (this) {
			for (JsonObject order : orders)
				if (order.get("memberId").getAsLong() == member && filter.test(order))
					list.add(0, view(order));
		}
		return list;
	}

	private String myOrders(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.fail(2, "请先登录");
		String keyword = request.param("keyword", "");
		return AppServer.page(ordersOf(member, o -> keyword.isEmpty()
				|| o.get("refSellerName").getAsString().contains(keyword)), request);
	}

	/** The orders made from startTime to endTime (yyyy-MM-dd, either may be left out). */
	private String myOrderStatus(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.fail(2, "请先登录");
		String from = request.param("startTime", "");
		String to = request.param("endTime", "");
		return AppServer.page(ordersOf(member, o -> {
			String day = o.get("createTime").getAsString().substring(0, 10);
			return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
		}), request);
	}

	/** The orders whose payment was given back. */
	private String myRefunds(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.fail(2, "请先登录");
		return AppServer.page(ordersOf(member, o -> o.has("refunded")), request);
	}

	/** orderId, or else orderNo: the member's order. */
	private String view(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.notLoggedIn();
		JsonObject order = mine(member, request.longParam("orderId", 0));
		if (order == null) {
			synchronized (this) {
				for (JsonObject o : orders)
					if (o.get("memberId").getAsLong() == member
							&& o.get("orderNo").getAsString().equals(request.param("orderNo")))
						order = o;
			}
		}
		return order == null ? AppServer.fail(2, "订单不存在") : AppServer.ok(view(order));
	}

	/** Cancels the order: an unpaid one is cancelled, a paid one refunded. */
	private String cancel(Request request) {
		return act(request, CANCEL | REFUND, "该订单不能取消", order -> {
			if (order.has("paid")) {
				order.addProperty("refunded", true);
				order.addProperty("statusToBuyer", "已退款");
			} else {
				order.addProperty("statusToBuyer", "已取消");
			}
			order.addProperty("statusToSeller", "已取消");
			if (request.param("reason") != null)
				order.addProperty("reason", request.param("reason"));
			order.addProperty("status", DELETE);
		});
	}

	/** The buyer confirms the stay, meal or delivery. */
	private String confirm(Request request) {
		return act(request, CONFIRM, "该订单不能确认", order -> {
			order.addProperty("statusToBuyer", "已完成");
			order.addProperty("statusToSeller", "已完成");
			order.addProperty("status", DELETE);
		});
	}

	/** A cancelled or completed order leaves the member's lists. */
	private String delete(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.notLoggedIn();
		synchronized (this) {
			JsonObject order = mine(member, request.longParam("orderId", 0));
			if (order == null)
				return AppServer.fail(2, "订单不存在");
			if ((order.get("status").getAsInt() & DELETE) == 0)
				return AppServer.fail(2, "该订单不能删除");
			orders.remove(order);
		}
		return AppServer.ok(null);
	}

	private String act(Request request, int action, String refused, java.util.function.Consumer<JsonObject> change) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.notLoggedIn();
		synchronized (this) {
			JsonObject order = mine(member, request.longParam("orderId", 0));
			if (order == null)
				return AppServer.fail(2, "订单不存在");
			if ((order.get("status").getAsInt() & action) == 0)
				return AppServer.fail(2, refused);
			change.accept(order);
		}
		return AppServer.ok(null);
	}

	// ---- scenic tickets

	/** The scenic area that sells the ticket with the id, or null. */
	private JsonObject areaOfTicket(long id) {
		for (JsonElement area : data.list("scenicAreas"))
			for (JsonElement ticket : array(area.getAsJsonObject(), "tickets"))
				if (ticket.getAsJsonObject().get("id").getAsLong() == id)
					return area.getAsJsonObject();
		return null;
	}

	private static JsonObject ticket(JsonObject area, long id) {
		for (JsonElement ticket : array(area, "tickets"))
			if (ticket.getAsJsonObject().get("id").getAsLong() == id)
				return ticket.getAsJsonObject();
		return null;
	}

	/** The ticket with its scenic area and the range of the area's ticket prices. */
	private String ticketDetail(Request request) {
		long id = request.longParam("id", 0);
		JsonObject area = areaOfTicket(id);
		if (area == null)
			return AppServer.fail(2, "门票不存在");
		JsonObject detail = ticket(area, id).deepCopy();
		double low = Double.MAX_VALUE, high = 0;
		for (JsonElement t : array(area, "tickets")) {
			low = Math.min(low, t.getAsJsonObject().get("price").getAsDouble());
			high = Math.max(high, t.getAsJsonObject().get("price").getAsDouble());
		}
		detail.addProperty("scenicId", area.get("id").getAsLong());
		detail.addProperty("scenicName", area.get("name").getAsString());
		detail.addProperty("priceInterval", "￥" + (int) low + "-" + (int) high);
		return AppServer.ok(detail);
	}

	/**
	 * The tickets (ticketId and reserveNum pairs) for visitTime (today when not given), for
	 * receiverName or realName at receiverPhone or phone: one order of the scenic area.
	 */
	private String bookTickets(Request request) {
		Long member = server.memberOf(request);
		if (member == null)
			return AppServer.notLoggedIn();
		List<String> ids = request.params("ticketId");
		List<String> nums = request.params("reserveNum");
		String name = request.param("receiverName", request.param("realName"));
		if (ids.isEmpty())
			return AppServer.fail(2, "请选择门票");
		if (name == null || name.trim().isEmpty())
			return AppServer.fail(2, "请填写游客姓名");
		String visit = request.param("visitTime", LocalDate.now().toString());
		try {
			if (LocalDate.parse(visit).isBefore(LocalDate.now()))
				return AppServer.fail(2, "游玩日期已过");
		} catch (DateTimeParseException e) {
			return AppServer.fail(2, "请选择游玩日期");
		}
		JsonObject order = null;
		for (int i = 0; i < ids.size(); i++) {
			long id = parse(ids.get(i));
			JsonObject area = areaOfTicket(id);
			if (area == null)
				return AppServer.fail(2, "门票不存在");
			if (order == null) {
				order = order(member, "ticket", area.get("name").getAsString(), text(area, "tel"), name,
						request.param("receiverPhone", request.param("phone")));
				order.add("detailList", new JsonArray());
				order.addProperty("visitTime", visit);
			} else if (!order.get("refSellerName").getAsString().equals(area.get("name").getAsString())) {
				return AppServer.fail(2, "一次只能预订一个景区的门票");
			}
			int num = i < nums.size() ? (int) parse(nums.get(i)) : 1;
			if (num <= 0)
				return AppServer.fail(2, "请选择门票数量");
			JsonObject ticket = ticket(area, id);
			detail(order, ticket, ticket.get("name").getAsString(), ticket.get("price").getAsDouble() * num, num);
		}
		return AppServer.ok(view(add(order)));
	}

	// ---- the billing service

	/** The billing service's page for paying orderId: it is not paid. */
	private String payPage(Request request) {
		JsonObject order;
		synchronized (this) {
			order = byId(request.longParam("orderId", 0));
		}
		if (order == null)
			return AppServer.fail(2, "订单不存在");
		JsonObject reply = new JsonObject();
		reply.addProperty("returnType", "2");
		reply.addProperty("msg", "未支付");
		reply.addProperty("orderNo", order.get("orderNo").getAsString());
		reply.addProperty("needMoney", order.get("needMoney").getAsDouble());
		return reply.toString();
	}

	/** The billing service's notice that orderId was paid. */
	private String paid(Request request) {
		synchronized (this) {
			JsonObject order = byId(request.longParam("orderId", 0));
			if (order == null)
				return AppServer.fail(2, "订单不存在");
			if ((order.get("status").getAsInt() & PAY) == 0)
				return AppServer.fail(2, "该订单不能支付");
			order.addProperty("paid", true);
			order.addProperty("status", REFUND | CONFIRM);
			order.addProperty("statusToBuyer", "已付款");
			order.addProperty("statusToSeller", "待确认");
		}
		return AppServer.ok(null);
	}

	// ---- orders

	/** A new order of the member, not yet kept. */
	private JsonObject order(long memberId, String kind, String seller, String sellerTel, String receiver,
			String phone) {
		JsonObject order = new JsonObject();
		order.addProperty("memberId", memberId);
		order.addProperty("kind", kind);
		order.addProperty("refSellerName", seller);
		if (sellerTel != null)
			order.addProperty("sellerTel", sellerTel);
		order.addProperty("receiverName", receiver);
		if (phone != null)
			order.addProperty("receiverPhone", phone);
		order.addProperty("status", PAY | CANCEL);
		order.addProperty("statusToBuyer", "待付款");
		order.addProperty("statusToSeller", "待付款");
		order.addProperty("needMoney", 0.0);
		order.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		return order;
	}

	/** Adds a line of num of the item at the total to the order. */
	private static void detail(JsonObject order, JsonObject item, String name, double total, int num) {
		JsonObject line = new JsonObject();
		line.addProperty("refId", item.get("id").getAsLong());
		line.addProperty("refName", name);
		if (item.has("image"))
			line.addProperty("refImage", item.get("image").getAsString());
		line.addProperty("donePrice", total);
		line.addProperty("goodsPrice", total);
		line.addProperty("buyNum", num);
		order.getAsJsonArray("detailList").add(line);
		order.addProperty("needMoney", order.get("needMoney").getAsDouble() + total);
	}

	/** Keeps the order with the next id and its order number. */
	private synchronized JsonObject add(JsonObject order) {
		long id = ++lastId;
		order.addProperty("id", id);
		order.addProperty("orderNo", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", id));
		orders.add(order);
		return order;
	}

	private JsonObject byId(long id) {
		for (JsonObject order : orders)
			if (order.get("id").getAsLong() == id)
				return order;
		return null;
	}

	/** The member's order with the id, or null. */
	private synchronized JsonObject mine(long member, long id) {
		JsonObject order = byId(id);
		return order != null && order.get("memberId").getAsLong() == member ? order : null;
	}

	/** The order as the app reads it. */
	private synchronized JsonObject view(JsonObject order) {
		JsonObject view = order.deepCopy();
		view.remove("memberId");
		return view;
	}

	private static JsonArray array(JsonObject o, String field) {
		return o.has(field) ? o.getAsJsonArray(field) : new JsonArray();
	}

	private static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
	}

	private static long parse(String number) {
		try {
			return (long) Double.parseDouble(number.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
