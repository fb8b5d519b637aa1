package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The app server stand-in's members: accounts kept in memory, registered by e-mail or by phone
 * and code, logging in and out with a session; the older API's login and register codes over the
 * same accounts. The member centre: password reset by phone and code, password change, profiles
 * (own and other members'), profile edits, head picture and background wall uploads (the pictures
 * kept in memory), private messages, following (older API), weibo sign-in and binding, and the
 * province / city / district lists of the data file (sections provinces, cities, areas). No SMS
 * is sent: the code a phone would get is printed on standard output.
 */
class Members {

	private final AppServer server;
	private final List<JsonObject> accounts = new ArrayList<JsonObject>();
	/** Session id to the registration by phone under way in it: bindPhone and code. */
	private final Map<String, JsonObject> pending = new HashMap<String, JsonObject>();
	private final SecureRandom random = new SecureRandom();
	/** Session id to the password reset under way in it: id (of the member), bindPhone, code, validated. */
	private final Map<String, JsonObject> resets = new HashMap<String, JsonObject>();
	/** The private messages: id, toId, fromId, content, createTime, status (1 new, 0 read). */
	private final List<JsonObject> messages = new ArrayList<JsonObject>();
	private long lastMessageId;
	/** Who follows whom, as "follower:followed" member ids. */
	private final Set<String> follows = new HashSet<String>();
	/** The number of the last picture a member uploaded. */
	private long lastPicture;

	Members(AppServer server) {
		this.server = server;
		server.path("/mem/login.htm", this::login);
		server.path("/mem/reg.htm", this::register);
		server.path("/mem/phone_check.htm", this::phoneCheck);
		server.path("/mem/reg_get_code.htm", this::sendCodeAgain);
		server.path("/mem/code_validate.htm", this::validateCode);
		server.path("/mem/self_info.htm", this::selfInfo);
		server.path("/mem/logout.htm", this::logout);
		server.code("MSULogin", this::oldLogin);
		server.code("REGISTER_USER_PLACEHOLDER", this::oldRegister);
		server.path("/mem/password_reset_code.htm", this::passwordResetCode);
		server.path("/mem/password_code_validate.htm", this::passwordCodeValidate);
		server.path("/mem/password_reset.htm", this::passwordReset);
		server.path("/mem/password_update.htm", this::passwordUpdate);
		server.path("/mem/info_detail.htm", this::infoDetail);
		server.path("/mem/update_self_info.htm", this::updateSelfInfo);
		server.path("/mem/update_head_img.htm", r -> picture(r, "image"));
		server.path("/mem/set_bground_wall.htm", r -> picture(r, "backgroundWall"));
		server.path("/upload_head_pic.htm", this::uploadHeadPic);
		server.path("/message/list.htm", this::messageList);
		server.path("/message/create.htm", this::messageCreate);
		server.path("/message/delete.htm", this::messageDelete);
		server.path("/sys/position/province.htm", r -> AppServer.page(AppServer.items(server.data.list("provinces")), r));
		server.path("/sys/position/city.htm", r -> positions("cities", "provinceId", r));
		server.path("/sys/position/area.htm", r -> positions("areas", "cityId", r));
		server.path("/weibo/check_weibo.htm", this::checkWeibo);
		server.path("/weibo/bind_exist.htm", this::bindExist);
		server.path("/weibo/create_user.htm", this::createUser);
		server.code("MSUUserInfoDetail", this::oldUserInfo);
		server.code("MSFFriendChange", this::oldFriendChange);
		server.code("MBDThridBind", this::oldThirdBind);
	}

	/** The member's account (its fields are those of the app's MemInfoDetail), or null. */
	synchronized JsonObject byId(long id) {
		for (JsonObject account : accounts)
			if (account.get("id").getAsLong() == id)
				return account;
		return null;
	}

	/** The account whose e-mail or bound phone is the login name, or null. */
	synchronized JsonObject byLogin(String login) {
		if (login == null || login.trim().isEmpty())
			return null;
		for (JsonObject account : accounts)
			if (login.trim().equals(text(account, "email")) || login.trim().equals(text(account, "bindPhone")))
				return account;
		return null;
	}

	/** Creates an account; email or bindPhone and nickName may be null. */
	synchronized JsonObject create(String email, String bindPhone, String nickName, String pwdMd5) {
		JsonObject account = new JsonObject();
		long id = accounts.size() + 1;
		account.addProperty("id", id);
		account.addProperty("loginId", email != null ? email : bindPhone);
		account.addProperty("nickName", nickName != null && !nickName.isEmpty() ? nickName : "游客" + id);
		if (email != null)
			account.addProperty("email", email);
		if (bindPhone != null)
			account.addProperty("bindPhone", bindPhone);
		account.addProperty("pwdMd5", pwdMd5);
		accounts.add(account);
		return account;
	}

	/** Whether the plain password is the account's. */
	static boolean passwordIs(JsonObject account, String password) {
		return password != null && md5(password).equals(text(account, "pwdMd5"));
	}

	/** The MD5 of the password as the app writes it (MD5Code): 32 upper-case hex digits. */
	static String md5(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The logged-in member of the request, or null. */
	JsonObject member(Request request) {
		Long id = server.memberOf(request);
		return id == null ? null : byId(id);
	}

	/** The account as the app reads it: without its password and weibo ids, its nickname as userName. */
	static JsonObject view(JsonObject account) {
		JsonObject view = account.deepCopy();
		view.remove("pwdMd5");
		view.remove("sinaId");
		view.remove("qqId");
		view.addProperty("userName", text(account, "nickName"));
		return view;
	}

	static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static JsonObject session(String sid) {
		JsonObject data = new JsonObject();
		data.addProperty("sessionId", sid);
		return data;
	}

	private JsonObject opened(JsonObject account) {
		return session(server.openSession(account.get("id").getAsLong()));
	}

	// ---- the app server's paths

	/** email or bindPhone, and password: the session of the member. */
	private String login(Request request) {
		String login = request.param("email", request.param("bindPhone"));
		String password = request.param("password");
		if (empty(login) || empty(password))
			return AppServer.fail(2, "请输入用户名和密码");
		JsonObject account = byLogin(login);
		if (account == null)
			return AppServer.fail(2, "该用户不存在");
		if (!passwordIs(account, password))
			return AppServer.fail(2, "密码错误");
		return AppServer.ok(opened(account));
	}

	/**
	 * email, password and passwordConfirm: a new member, logged in. bindPhone alone: a
	 * registration by phone begins; its code is "sent" and the session it runs in answered.
	 */
	private String register(Request request) {
		String email = request.param("email");
		String phone = request.param("bindPhone");
		String password = request.param("password", "");
		if (empty(email) && empty(phone))
			return AppServer.fail(2, "请输入邮箱或手机号");
		if (byLogin(email) != null)
			return AppServer.fail(2, "该邮箱已被注册");
		if (byLogin(phone) != null)
			return AppServer.fail(2, "该手机号已被注册");
		if (empty(email) && password.isEmpty()) {
			String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			JsonObject registration = new JsonObject();
			registration.addProperty("bindPhone", phone.trim());
			synchronized (this) {
				pending.put(sid, registration);
			}
			sendCode(registration);
			return AppServer.ok(session(sid));
		}
		if (password.isEmpty())
			return AppServer.fail(2, "请输入密码");
		if (!password.equals(request.param("passwordConfirm", password)))
			return AppServer.fail(2, "两次输入的密码不一致");
		return AppServer.ok(opened(create(empty(email) ? null : email.trim(), empty(phone) ? null : phone.trim(),
				null, md5(password))));
	}

	/** returnType 2 when the phone is registered already. */
	private String phoneCheck(Request request) {
		String phone = request.param("bindPhone");
		if (empty(phone))
			return AppServer.fail(0, "请输入手机号");
		return byLogin(phone) != null ? AppServer.fail(2, "该手机号已被注册") : AppServer.ok(null);
	}

	/** A new code for the registration under way in the session. */
	private String sendCodeAgain(Request request) {
		JsonObject registration = pending(request);
		if (registration == null)
			return AppServer.fail(2, "请先输入手机号");
		sendCode(registration);
		return AppServer.ok(null);
	}

	/** code, password and passwordConfirm: the registration by phone ends; the session is the new member's. */
	private String validateCode(Request request) {
		JsonObject registration = pending(request);
		if (registration == null)
			return AppServer.fail(2, "请先获取验证码");
		if (!request.param("code", "").trim().equals(text(registration, "code")))
			return AppServer.fail(2, "验证码错误");
		String password = request.param("password", "");
		if (password.isEmpty())
			return AppServer.fail(2, "请输入密码");
		if (!password.equals(request.param("passwordConfirm", "")))
			return AppServer.fail(2, "两次输入的密码不一致");
		String phone = text(registration, "bindPhone");
		JsonObject account;
		synchronized (this) {
			if (byLogin(phone) != null)
				return AppServer.fail(2, "该手机号已被注册");
			account = create(null, phone, null, md5(password));
			pending.remove(request.session());
		}
		server.bindSession(request.session(), account.get("id").getAsLong());
		JsonObject data = new JsonObject();
		data.addProperty("loginId", text(account, "loginId"));
		return AppServer.ok(data);
	}

	private synchronized JsonObject pending(Request request) {
		String sid = request.session();
		return sid == null ? null : pending.get(sid);
	}

	/** Makes a new code for the registration and prints the text message that would carry it. */
	private void sendCode(JsonObject registration) {
		sendCode(registration, "您的注册验证码是 ");
	}

	private void sendCode(JsonObject to, String text) {
		String code = String.format("%06d", random.nextInt(1000000));
		synchronized (this) {
			to.addProperty("code", code);
		}
		System.out.println("SMS to " + text(to, "bindPhone") + ": " + text + code);
	}

	/** The member's own profile, with the number of new messages (messageNum). */
	private String selfInfo(Request request) {
		JsonObject account = member(request);
		if (account == null)
			return AppServer.notLoggedIn();
		JsonObject view = view(account);
		int news = 0;
		synchronized (this) {
			for (JsonObject message : messages)
				if (message.get("toId").getAsLong() == account.get("id").getAsLong() && message.get("status").getAsInt() == 1)
					news++;
		}
		view.addProperty("messageNum", news);
		return AppServer.ok(view);
	}

	private String logout(Request request) {
		if (member(request) == null)
			return AppServer.notLoggedIn();
		server.closeSession(request.session());
		return AppServer.ok(null);
	}

	// ---- the older API's codes (the password comes as its MD5)

	/** The account as the older API's Member; a member without a head picture has the default one. */
	private synchronized JsonObject oldMember(JsonObject account) {
		long id = account.get("id").getAsLong();
		JsonObject member = new JsonObject();
		member.addProperty("id", id);
		member.addProperty("memName", text(account, "nickName"));
		member.addProperty("memEmail", text(account, "email"));
		member.addProperty("memMobile", text(account, "bindPhone"));
		member.addProperty("memPassword", text(account, "pwdMd5"));
		member.addProperty("memPic", account.has("image") ? text(account, "image") : "newImages/default_head.jpg");
		member.addProperty("backgroundwall", text(account, "backgroundWall"));
		member.addProperty("memSignature", text(account, "oneWord"));
		member.addProperty("memSex", account.has("sex") ? account.get("sex").getAsInt() : 0);
		member.addProperty("memBirthday", text(account, "birth"));
		member.addProperty("proName", text(account, "proName"));
		member.addProperty("cityName", text(account, "cityName"));
		member.addProperty("homeTownName", text(account, "homeTownName"));
		String thirdbind = (account.has("sinaId") ? ",sina" : "") + (account.has("qqId") ? ",qq_weibo" : "");
		member.addProperty("thirdbind", thirdbind.isEmpty() ? null : thirdbind.substring(1));
		int fans = 0, attentions = 0;
		for (String follow : follows) {
			if (follow.endsWith(":" + id))
				fans++;
			if (follow.startsWith(id + ":"))
				attentions++;
		}
		member.addProperty("memFansCount", fans);
		member.addProperty("memAttentionsCount", attentions);
		return member;
	}

	/** {"code":"0","codeT":codeT,"codeMsg":msg}: the app tells the cases apart by codeT. */
	private static String oldFail(String codeT, String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "0");
		reply.addProperty("codeT", codeT);
		reply.addProperty("codeMsg", msg);
		return reply.toString();
	}

	/** email and pwd: the member; codeT 0 for an unknown account or a wrong password. */
	private String oldLogin(Request request) {
		JsonObject p = request.json();
		JsonObject account = byLogin(text(p, "email"));
		String pwd = text(p, "pwd");
		if (account == null || pwd == null || !pwd.equalsIgnoreCase(text(account, "pwdMd5")))
			return oldFail("0", "用户名或密码错误");
		return AppServer.oldOk(oldMember(account));
	}

	/** email, nickName and pwd: a new member; codeT -1 for a nickname taken, -2 for an e-mail taken. */
	private String oldRegister(Request request) {
		JsonObject p = request.json();
		String email = text(p, "email");
		String nickName = text(p, "nickName");
		String pwd = text(p, "pwd");
		if (empty(email) || empty(pwd))
			return oldFail("0", "注册失败");
		synchronized (this) {
			for (JsonObject account : accounts)
				if (!empty(nickName) && nickName.trim().equals(text(account, "nickName")))
					return oldFail("-1", "该昵称已被使用");
			if (byLogin(email) != null)
				return oldFail("-2", "该邮箱已被注册");
			return AppServer.oldOk(oldMember(create(email.trim(), null, empty(nickName) ? null : nickName.trim(),
					pwd.toUpperCase())));
		}
	}

	// ---- password reset and change

	/** bindPhone: a password reset begins in a new session (the reply's cookie) and its code is "sent". */
	private String passwordResetCode(Request request) {
		String phone = request.param("bindPhone", "").trim();
		JsonObject account = byLogin(phone);
		if (account == null || !phone.equals(text(account, "bindPhone")))
			return AppServer.fail(2, "该手机号未注册");
		String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		JsonObject reset = new JsonObject();
		reset.addProperty("id", account.get("id").getAsLong());
		reset.addProperty("bindPhone", phone);
		synchronized (this) {
			resets.put(sid, reset);
		}
		sendCode(reset, "您的密码重置验证码是 ");
		request.newSession = sid;
		return AppServer.ok(new JsonObject());
	}

	private synchronized JsonObject reset(Request request) {
		String sid = request.session();
		return sid == null ? null : resets.get(sid);
	}

	/** code: the reset under way in the session may set a new password once its code is given. */
	private String passwordCodeValidate(Request request) {
		JsonObject reset = reset(request);
		if (reset == null)
			return AppServer.fail(2, "请先获取验证码");
		synchronized (this) {
			if (!request.param("code", "").trim().equals(text(reset, "code")))
				return AppServer.fail(2, "验证码错误");
			reset.addProperty("validated", true);
		}
		return AppServer.ok(null);
	}

	/** password and passwordConfirm: the new password of the reset whose code was given. */
	private String passwordReset(Request request) {
		JsonObject reset = reset(request);
		if (reset == null || !reset.has("validated"))
			return AppServer.fail(2, "请先验证手机号");
		String password = request.param("password", "");
		if (password.isEmpty())
			return AppServer.fail(2, "请输入密码");
		if (!password.equals(request.param("passwordConfirm", "")))
			return AppServer.fail(2, "两次输入的密码不一致");
		synchronized (this) {
			byId(reset.get("id").getAsLong()).addProperty("pwdMd5", md5(password));
			resets.remove(request.session());
		}
		return AppServer.ok(null);
	}

	/** passwordOld, passwordNew and passwordConfirm: the logged-in member's new password. */
	private String passwordUpdate(Request request) {
		JsonObject account = member(request);
		if (account == null)
			return AppServer.notLoggedIn();
		if (!passwordIs(account, request.param("passwordOld")))
			return AppServer.fail(2, "原密码错误");
		String password = request.param("passwordNew", "");
		if (password.isEmpty())
			return AppServer.fail(2, "请输入新密码");
		if (!password.equals(request.param("passwordConfirm", "")))
			return AppServer.fail(2, "两次输入的密码不一致");
		synchronized (this) {
			account.addProperty("pwdMd5", md5(password));
		}
		return AppServer.ok(null);
	}

	// ---- profiles

	/** memId: another member's profile. */
	private String infoDetail(Request request) {
		JsonObject account = byId(request.longParam("memId", 0));
		return account == null ? AppServer.fail(2, "该用户不存在") : AppServer.ok(view(account));
	}

	/**
	 * The fields the member screens send: the logged-in member's, or (the older screens, which
	 * log in without a session) those of the member uid names. cityId names a city (or a
	 * district) of the data file; a birth date is kept as yyyy-MM-dd 00:00:00.
	 */
	private String updateSelfInfo(Request request) {
		JsonObject account = member(request);
		if (account == null)
			account = byId(request.longParam("uid", 0));
		if (account == null)
			return AppServer.notLoggedIn();
		String mobile = request.param("mobile");
		if (mobile != null && byLogin(mobile) != null && byLogin(mobile) != account)
			return AppServer.fail(2, "该手机号已被注册");
		String birth = request.param("birth", request.param("birthday", ""));
		if (!empty(birth))
			try {
				String[] ymd = birth.trim().split("[- :]");
				birth = String.format("%04d-%02d-%02d 00:00:00", Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]),
						Integer.parseInt(ymd[2]));
			} catch (RuntimeException e) {
				return AppServer.fail(2, "生日格式不正确");
			}
		JsonObject city = server.data.byId("cities", request.longParam("cityId", 0));
		if (city == null)
			city = server.data.byId("areas", request.longParam("cityId", 0));
		synchronized (this) {
			String[][] fields = { { "nickName", "nickName" }, { "address", "address" }, { "mailCode", "mailCode" },
					{ "oneWord", "oneWord" }, { "proName", "proName" }, { "cityname", "cityName" },
					{ "homeTownName", "homeTownName" }, { "mobile", "bindPhone" }, { "memPic", "image" } };
			for (String[] field : fields)
				if (request.param(field[0]) != null)
					account.addProperty(field[1], request.param(field[0]).trim());
			if (request.param("sex") != null)
				account.addProperty("sex", request.intParam("sex", 0));
			if (!empty(birth))
				account.addProperty("birth", birth);
			if (city != null)
				account.addProperty("cityName", text(city, "name"));
		}
		return AppServer.ok(null);
	}

	/** Keeps an uploaded picture: its path, width and height (the app's PhotoEntity). */
	private synchronized JsonObject store(byte[] file) {
		String path = "/upload/" + (++lastPicture) + ".jpg";
		server.pictures.put(path, file);
		JsonObject photo = new JsonObject();
		photo.addProperty("photoBig", path);
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
			photo.addProperty("bigWidth", image == null ? 0 : image.getWidth());
			photo.addProperty("bigHeight", image == null ? 0 : image.getHeight());
		} catch (IOException e) {
			photo.addProperty("bigWidth", 0);
		}
		return photo;
	}

	/** The picture of the part "file" becomes the logged-in member's head image or background wall. */
	private String picture(Request request, String field) {
		JsonObject account = member(request);
		if (account == null)
			return AppServer.notLoggedIn();
		byte[] file = request.file("file");
		if (file == null || file.length == 0)
			return AppServer.fail(2, "请选择图片");
		JsonObject photo = store(file);
		synchronized (this) {
			account.addProperty(field, text(photo, "photoBig"));
		}
		return AppServer.ok(photo);
	}

	/** A head picture of the older screens: kept, and answered as a bare PhotoEntity (empty when none came). */
	private String uploadHeadPic(Request request) {
		byte[] file = request.file("file");
		return file == null || file.length == 0 ? "" : store(file).toString();
	}

	// ---- private messages

	/** The logged-in member's messages, newest first; those listed are read from then on. */
	private String messageList(Request request) {
		JsonObject account = member(request);
		if (account == null)
			return AppServer.notLoggedIn();
		long id = account.get("id").getAsLong();
		List<JsonElement> mine = new ArrayList<JsonElement>();
		synchronized (this) {
			for (int i = messages.size() - 1; i >= 0; i--) {
				JsonObject message = messages.get(i);
				if (message.get("toId").getAsLong() != id)
					continue;
				JsonObject item = message.deepCopy();
				JsonObject from = byId(message.get("fromId").getAsLong());
				item.addProperty("msgMemid", from.get("id").getAsLong());
				item.addProperty("msgMemname", text(from, "nickName"));
				item.addProperty("msgMempic", text(from, "image"));
				mine.add(item);
				message.addProperty("status", 0);
			}
		}
		return AppServer.page(mine, request);
	}

	/** memId and content: a message from the logged-in member to that member. */
	private String messageCreate(Request request) {
		JsonObject account = member(request);
		if (account == null)
			return AppServer.notLoggedIn();
		JsonObject to = byId(request.longParam("memId", 0));
		if (to == null)
			return AppServer.fail(2, "该用户不存在");
		String content = request.param("content", "").trim();
		if (content.isEmpty())
			return AppServer.fail(2, "请输入内容");
		synchronized (this) {
			JsonObject message = new JsonObject();
			message.addProperty("id", ++lastMessageId);
			message.addProperty("toId", to.get("id").getAsLong());
			message.addProperty("fromId", account.get("id").getAsLong());
			message.addProperty("content", content);
			message.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			message.addProperty("status", 1);
			messages.add(message);
		}
		return AppServer.ok(null);
	}

	/** id: one of the logged-in member's messages, deleted. */
	private String messageDelete(Request request) {
		JsonObject account = member(request);
		if (account == null)
			return AppServer.notLoggedIn();
		long id = request.longParam("id", 0);
		synchronized (this) {
			for (JsonObject message : messages)
				if (message.get("id").getAsLong() == id && message.get("toId").getAsLong() == account.get("id").getAsLong()) {
					messages.remove(message);
					return AppServer.ok(null);
				}
		}
		return AppServer.fail(2, "该消息不存在");
	}

	/** The data file section's places under the one the parent field names (all without one). */
	private String positions(String section, String parent, Request request) {
		long id = request.longParam(parent, 0);
		List<JsonElement> items = new ArrayList<JsonElement>();
		for (JsonElement item : server.data.list(section))
			if (id <= 0 || item.getAsJsonObject().get(parent).getAsLong() == id)
				items.add(item);
		return AppServer.page(items, request);
	}

	// ---- weibo sign-in (sinaId or qqId: the account's uid or open id at that weibo)

	private static String weiboField(Request request) {
		return request.param("sinaId") != null ? "sinaId" : "qqId";
	}

	/** The account the weibo account is bound to, or null. */
	private synchronized JsonObject byWeibo(String field, String weiboId) {
		for (JsonObject account : accounts)
			if (weiboId.equals(text(account, field)))
				return account;
		return null;
	}

	/** sinaId or qqId: the session of the member it is bound to; data without one when it is not bound. */
	private String checkWeibo(Request request) {
		String weiboId = request.param(weiboField(request), "");
		if (weiboId.isEmpty())
			return AppServer.fail(2, "微博授权失败，请重试");
		JsonObject account = byWeibo(weiboField(request), weiboId);
		return AppServer.ok(account == null ? new JsonObject() : opened(account));
	}

	/** sinaId or qqId, bindPhone (or e-mail) and password: the weibo account bound to that member, logged in. */
	private String bindExist(Request request) {
		String weiboId = request.param(weiboField(request), "");
		if (weiboId.isEmpty())
			return AppServer.fail(2, "微博授权失败，请重试");
		JsonObject account = byLogin(request.param("bindPhone"));
		if (account == null)
			return AppServer.fail(2, "该用户不存在");
		if (!passwordIs(account, request.param("password")))
			return AppServer.fail(2, "密码错误");
		synchronized (this) {
			JsonObject bound = byWeibo(weiboField(request), weiboId);
			if (bound != null && bound != account)
				return AppServer.fail(2, "该微博已绑定其他账号");
			account.addProperty(weiboField(request), weiboId);
		}
		return AppServer.ok(opened(account));
	}

	/** sinaId or qqId: a new member bound to the weibo account, logged in. */
	private String createUser(Request request) {
		String weiboId = request.param(weiboField(request), "");
		if (weiboId.isEmpty())
			return AppServer.fail(2, "微博授权失败，请重试");
		JsonObject account;
		synchronized (this) {
			if (byWeibo(weiboField(request), weiboId) != null)
				return AppServer.fail(2, "该微博已绑定其他账号");
			account = create(null, null, null, null);
			account.addProperty("loginId", (weiboField(request).equals("sinaId") ? "sina_" : "qq_") + weiboId);
			account.addProperty(weiboField(request), weiboId);
		}
		return AppServer.ok(opened(account));
	}

	// ---- the older API's member codes

	/** uid and id: member id as uid sees it (fried: whether uid follows id). */
	private String oldUserInfo(Request request) {
		JsonObject p = request.json();
		JsonObject account = p.has("id") ? byId(p.get("id").getAsLong()) : null;
		if (account == null)
			return oldFail("0", "该用户不存在");
		JsonObject member = oldMember(account);
		synchronized (this) {
			member.addProperty("fried", p.has("uid") && follows.contains(p.get("uid").getAsLong() + ":" + account.get("id").getAsLong()));
		}
		return AppServer.oldOk(member);
	}

	/** uid and id: uid follows id, or no longer follows. */
	private String oldFriendChange(Request request) {
		JsonObject p = request.json();
		long uid = p.has("uid") ? p.get("uid").getAsLong() : 0;
		long id = p.has("id") ? p.get("id").getAsLong() : 0;
		if (byId(uid) == null || byId(id) == null || uid == id)
			return oldFail("0", "操作失败");
		synchronized (this) {
			if (!follows.remove(uid + ":" + id))
				follows.add(uid + ":" + id);
		}
		return AppServer.oldOk(new JsonArray());
	}

	/** uid, type (sina or qq_weibo), openId, token and expires_in: the weibo account bound to the member. */
	private String oldThirdBind(Request request) {
		JsonObject p = request.json();
		JsonObject account = p.has("uid") ? byId(p.get("uid").getAsLong()) : null;
		String field = "sina".equals(text(p, "type")) ? "sinaId" : "qq_weibo".equals(text(p, "type")) ? "qqId" : null;
		String openId = text(p, "openId");
		if (account == null || field == null || empty(openId))
			return oldFail("0", "绑定失败");
		synchronized (this) {
			JsonObject bound = byWeibo(field, openId);
			if (bound != null && bound != account)
				return oldFail("0", "该微博已绑定其他账号");
			account.addProperty(field, openId);
		}
		return AppServer.oldOk(oldMember(account));
	}
}
