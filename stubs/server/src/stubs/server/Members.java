package stubs.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app server stand-in's members: accounts kept in memory, registered by e-mail or by phone
 * and code, logging in and out with a session; the older API's login and register codes over the
 * same accounts. No SMS is sent: the code a phone would get is printed on standard output.
 */
class Members {

	private final AppServer server;
	private final List<JsonObject> accounts = new ArrayList<JsonObject>();
	/** Session id to the registration by phone under way in it: bindPhone and code. */
	private final Map<String, JsonObject> pending = new HashMap<String, JsonObject>();
	private final SecureRandom random = new SecureRandom();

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

	/** The account as the app reads it: without its password. */
	static JsonObject view(JsonObject account) {
		JsonObject view = account.deepCopy();
		view.remove("pwdMd5");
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
		String code = String.format("%06d", random.nextInt(1000000));
		synchronized (this) {
			registration.addProperty("code", code);
		}
		System.out.println("SMS to " + text(registration, "bindPhone") + ": 您的注册验证码是 " + code);
	}

	private String selfInfo(Request request) {
		JsonObject account = member(request);
		return account == null ? AppServer.notLoggedIn() : AppServer.ok(view(account));
	}

	private String logout(Request request) {
		if (member(request) == null)
			return AppServer.notLoggedIn();
		server.closeSession(request.session());
		return AppServer.ok(null);
	}

	// ---- the older API's codes (the password comes as its MD5)

	/** The account as the older API's Member. */
	private static JsonObject oldMember(JsonObject account) {
		JsonObject member = new JsonObject();
		member.addProperty("id", account.get("id").getAsLong());
		member.addProperty("memName", text(account, "nickName"));
		member.addProperty("memEmail", text(account, "email"));
		member.addProperty("memMobile", text(account, "bindPhone"));
		member.addProperty("memPassword", text(account, "pwdMd5"));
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
}
