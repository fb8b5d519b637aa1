package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app server stand-in's members: accounts kept in memory, registered by e-mail or phone,
 * logging in and out with a session.
 */
class Members {

	private final AppServer server;
	private final List<JsonObject> accounts = new ArrayList<JsonObject>();

	Members(AppServer server) {
		this.server = server;
		server.path("/mem/login.htm", this::login);
		server.path("/mem/reg.htm", this::register);
		server.path("/mem/self_info.htm", this::selfInfo);
		server.path("/mem/logout.htm", this::logout);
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
		if (login == null || login.isEmpty())
			return null;
		for (JsonObject account : accounts)
			if (login.equals(text(account, "email")) || login.equals(text(account, "bindPhone")))
				return account;
		return null;
	}

	/** Creates an account; email or bindPhone may be null. */
	synchronized JsonObject create(String email, String bindPhone, String password) {
		JsonObject account = new JsonObject();
		long id = accounts.size() + 1;
		account.addProperty("id", id);
		account.addProperty("loginId", email != null ? email : bindPhone);
		account.addProperty("nickName", "游客" + id);
		if (email != null)
			account.addProperty("email", email);
		if (bindPhone != null)
			account.addProperty("bindPhone", bindPhone);
		account.addProperty("password", password);
		accounts.add(account);
		return account;
	}

	/** The logged-in member of the request, or null. */
	JsonObject member(Request request) {
		Long id = server.memberOf(request);
		return id == null ? null : byId(id);
	}

	/** The account as the app reads it: without its password. */
	static JsonObject view(JsonObject account) {
		JsonObject view = account.deepCopy();
		view.remove("password");
		return view;
	}

	static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
	}

	private static JsonObject session(String sid) {
		JsonObject data = new JsonObject();
		data.addProperty("sessionId", sid);
		return data;
	}

	/** bindPhone or email, and password: the session of the member. */
	private String login(Request request) {
		String login = request.param("bindPhone", request.param("email"));
		String password = request.param("password");
		if (login == null || password == null || password.isEmpty())
			return AppServer.fail(2, "请输入用户名和密码");
		JsonObject account = byLogin(login.trim());
		if (account == null)
			return AppServer.fail(2, "用户不存在");
		if (!password.equals(text(account, "password")))
			return AppServer.fail(2, "密码错误");
		return AppServer.ok(session(server.openSession(account.get("id").getAsLong())));
	}

	/** email (or bindPhone), password and passwordConfirm: a new member, logged in. */
	private String register(Request request) {
		String email = request.param("email");
		String phone = request.param("bindPhone");
		String password = request.param("password", "");
		if ((email == null || email.isEmpty()) && (phone == null || phone.isEmpty()))
			return AppServer.fail(2, "请输入邮箱或手机号");
		if (password.isEmpty())
			return AppServer.fail(2, "请输入密码");
		if (!password.equals(request.param("passwordConfirm", password)))
			return AppServer.fail(2, "两次输入的密码不一致");
		if (byLogin(email) != null || byLogin(phone) != null)
			return AppServer.fail(2, "该账号已被注册");
		JsonObject account = create(email, phone, password);
		return AppServer.ok(session(server.openSession(account.get("id").getAsLong())));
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
}
