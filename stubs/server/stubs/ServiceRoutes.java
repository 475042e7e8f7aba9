/*
 * Stand-in server routes for the service screens' requests; see LocalServer.
 * - w /mobile/telephone_number_list.php: the customer-service phones (data/service/telephone_number_list.json).
 * - capi /Interface/Android/Feedback.php, FeedbackList.php: feedback kept per signed-in account; the list
 *   is that account's conversation from data/service/feedback.json (staff replies) plus what it posted.
 * - account /api/...: a plain stand-in for the sign-in service (not rebuilt here). It keeps the accounts
 *   of data/service/accounts.json (number and password), issues a code per number (read it with
 *   codeFor), changes a password only for the right code, and answers login with a Set-Cookie that
 *   the other routes accept (accountForCookie); a failed login clears that cookie, and an account
 *   without an email gets a userinfo without one.
 * State lives for one server: register() starts it afresh.
 */
package stubs;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceRoutes {
	/** Name of the session cookie that login sets. */
	public static final String SESSION_COOKIE = "zzc_sess";

	private static final class State {
		final Map<String, JSONObject> accounts = new HashMap<>();
		final Map<String, String> codes = new HashMap<>();
		/** session value -> account number */
		final Map<String, String> sessions = new HashMap<>();
		/** account number -> conversation, oldest first: {u: 0 client / 1 staff, m: text} */
		final Map<String, List<JSONObject>> feedback = new HashMap<>();
		/** account number -> how many entries of its conversation it has been sent */
		final Map<String, Integer> seen = new HashMap<>();
		/** the session of the last sign-in: the account this (single) device is signed in as */
		String deviceSession;
	}

	private static State state = new State();
	private static final SecureRandom RANDOM = new SecureRandom();

	private ServiceRoutes() {
	}

	static void register(LocalServer server) {
		state = new State();
		try {
			JSONArray accounts = new JSONArray(LocalServer.readData("service/accounts.json"));
			for (int i = 0; i < accounts.length(); i++) {
				JSONObject a = accounts.getJSONObject(i);
				state.accounts.put(a.getString("mobile"), a);
			}
			JSONObject talks = new JSONObject(LocalServer.readData("service/feedback.json"));
			for (java.util.Iterator<String> it = talks.keys(); it.hasNext();) {
				String number = it.next();
				List<JSONObject> talk = new ArrayList<>();
				JSONArray entries = talks.getJSONArray(number);
				for (int i = 0; i < entries.length(); i++) {
					talk.add(entries.getJSONObject(i));
				}
				state.feedback.put(number, talk);
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("service data", e);
		}

		server.route("w", "/mobile/telephone_number_list.php", req -> {
			if (!"GET".equals(req.method)) {
				return methodNotAllowed();
			}
			JSONObject reply = new JSONObject();
			reply.put("success", true);
			reply.put("data", new JSONArray(LocalServer.readData("service/telephone_number_list.json")));
			return LocalServer.Response.json(req, reply.toString());
		});

		server.route("capi", "/Interface/Android/Feedback.php", req -> {
			if (!"POST".equals(req.method)) {
				return methodNotAllowed();
			}
			String text = req.param("view");
			if (text == null || text.trim().isEmpty()) {
				return reply(false, "message", "请填写您的意见");
			}
			if (text.length() > 200) {
				return reply(false, "message", "意见内容不能超过200字");
			}
			JSONObject entry = new JSONObject();
			entry.put("u", 0);
			entry.put("m", text);
			String number = accountForCookie(req.cookie());
			if (number != null) {
				synchronized (state) {
					state.feedback.computeIfAbsent(number, n -> new ArrayList<>()).add(entry);
				}
			}
			return reply(true, "message", "提交成功");
		});

		// all=1: the whole conversation; all=0 (MessageService): the staff replies not sent yet.
		// MessageService's poll sends no cookie: a request without a session cookie is taken as the
		// device's signed-in account; a session never issued is refused. A failure carries its text in "data".
		server.route("capi", "/Interface/Android/FeedbackList.php", req -> {
			if (!"GET".equals(req.method)) {
				return methodNotAllowed();
			}
			String number = accountForCookie(req.cookie());
			if (number == null && sessionOf(req.cookie()) == null) {
				synchronized (state) {
					number = state.deviceSession == null ? null : state.sessions.get(state.deviceSession);
				}
			}
			if (number == null) {
				return reply(false, "data", "请先登录");
			}
			boolean all = "1".equals(req.param("all"));
			JSONArray data = new JSONArray();
			synchronized (state) {
				List<JSONObject> talk = state.feedback.getOrDefault(number, new ArrayList<>());
				int seen = state.seen.getOrDefault(number, 0);
				for (int i = all ? 0 : seen; i < talk.size(); i++) {
					if (all || talk.get(i).getInt("u") == 1) {
						data.put(talk.get(i));
					}
				}
				state.seen.put(number, talk.size());
			}
			JSONObject reply = new JSONObject();
			reply.put("success", true);
			reply.put("data", data);
			return LocalServer.Response.json(reply.toString());
		});

		server.route("account", "/api/forget_password.php", req -> {
			if (!"POST".equals(req.method)) {
				return methodNotAllowed();
			}
			return issueCode(req.param("un"));
		});

		server.route("account", "/api/retry.php", req -> {
			if (!"POST".equals(req.method)) {
				return methodNotAllowed();
			}
			if (!"forget".equals(req.param("t"))) {
				return reply(false, "text", "验证码类型错误");
			}
			return issueCode(req.param("un"));
		});

		server.route("account", "/api/reset_password.php", req -> {
			if (!"POST".equals(req.method)) {
				return methodNotAllowed();
			}
			String number = req.param("m");
			String password = req.param("npw");
			synchronized (state) {
				JSONObject account = number == null ? null : state.accounts.get(number);
				if (account == null) {
					return reply(false, "text", "该手机号尚未注册");
				}
				String code = state.codes.get(number);
				if (code == null || !code.equals(req.param("co"))) {
					return reply(false, "text", "验证码错误");
				}
				if (password == null || password.isEmpty() || !password.equals(req.param("spw"))) {
					return reply(false, "text", "两次输入的密码不一致");
				}
				account.put("password", password);
				state.codes.remove(number);
			}
			return reply(true, "text", "密码重置成功");
		});

		server.route("account", "/api/login.php", req -> {
			if (!"POST".equals(req.method)) {
				return methodNotAllowed();
			}
			String number = req.param("un");
			String cookie = signIn(number, req.param("pw"));
			if (cookie == null) {
				return reply(false, "text", "用户名或密码错误").header("Set-Cookie",
						SESSION_COOKIE + "=; Path=/; Max-Age=0");
			}
			JSONObject account = state.accounts.get(number);
			JSONObject userinfo = new JSONObject();
			userinfo.put("userid", account.getString("userid"));
			userinfo.put("mobile", account.getString("mobile"));
			userinfo.putOpt("email", account.opt("email"));
			userinfo.put("nickname", account.getString("nickname"));
			JSONObject reply = new JSONObject();
			reply.put("success", true);
			reply.put("data", new JSONObject().put("userinfo", userinfo));
			return LocalServer.Response.json(reply.toString()).header("Set-Cookie",
					cookie.substring(0, cookie.length() - 1) + "; Path=/");
		});

	}

	/** The code last issued to this number (forgotten password), or null. */
	public static String codeFor(String number) {
		synchronized (state) {
			return state.codes.get(number);
		}
	}

	/**
	 * The account number that a request's cookie header (e.g. "zzc_sess=...;") is signed in as, or
	 * null when it holds no session this server issued (or one that has logged out).
	 */
	public static String accountForCookie(String cookie) {
		String session = sessionOf(cookie);
		synchronized (state) {
			return session == null ? null : state.sessions.get(session);
		}
	}

	/**
	 * Signs an account in as the login route does: a new session for the right number and password,
	 * returned as the app keeps it ("zzc_sess=...;", what LoginThread builds), or null.
	 */
	public static String signIn(String number, String password) {
		synchronized (state) {
			JSONObject account = number == null ? null : state.accounts.get(number);
			if (account == null || !account.optString("password").equals(password)) {
				return null;
			}
			String session = UUID.randomUUID().toString().replace("-", "");
			state.sessions.put(session, number);
			state.deviceSession = session;
			return SESSION_COOKIE + "=" + session + ";";
		}
	}

	private static String sessionOf(String cookie) {
		if (cookie == null) {
			return null;
		}
		for (String part : cookie.split(";")) {
			String[] pair = part.trim().split("=", 2);
			if (pair.length == 2 && SESSION_COOKIE.equals(pair[0])) {
				return pair[1];
			}
		}
		return null;
	}

	private static LocalServer.Response issueCode(String number) {
		if (number == null || number.isEmpty()) {
			return reply(false, "text", "请输入手机号");
		}
		synchronized (state) {
			if (!state.accounts.containsKey(number)) {
				return reply(false, "text", "该手机号尚未注册");
			}
			state.codes.put(number, String.format("%06d", RANDOM.nextInt(1000000)));
		}
		return reply(true, "text", "验证码已发送");
	}

	private static LocalServer.Response reply(boolean success, String key, String text) {
		try {
			return LocalServer.Response.json(new JSONObject().put("success", success).put(key, text).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static LocalServer.Response methodNotAllowed() {
		return new LocalServer.Response(405, "text/plain", "method not allowed".getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}
}
