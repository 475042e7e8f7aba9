/*
 * Stand-in server routes for the push screens' requests; see LocalServer.
 * - w /api/app_push_msg/get_push_msg.php: the signed-in account's notifications (data/push/notifications.json,
 *   plus those sent with push()), newest first, ten a page ("page", from 1), with their "count".
 * - w /api/app_push_msg/set_push_msg.php: marks the account's notification "notifyid" read.
 * - w /api/app_push_msg/add_push_user.php: records the signed-in account as a push user.
 * The account is the one ServiceRoutes signed in (ServiceRoutes.accountForCookie). Every reply is wrapped
 * in the JSONP "callback" when the app sends one. State lives for one server: register() starts it afresh.
 */
package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushRoutes {
	public static final int PAGE_SIZE = 10;
	private static final String UNREAD = "-1";
	private static final String READ = "1";

	private static final class State {
		/** account number -> its notifications */
		final Map<String, List<JSONObject>> notifications = new HashMap<>();
		final Set<String> pushUsers = new LinkedHashSet<>();
	}

	private static State state = new State();

	private PushRoutes() {
	}

	static void register(LocalServer server) {
		state = new State();
		try {
			JSONObject all = new JSONObject(LocalServer.readData("push/notifications.json"));
			for (Iterator<String> it = all.keys(); it.hasNext();) {
				String number = it.next();
				JSONArray entries = all.getJSONArray(number);
				List<JSONObject> list = new ArrayList<>();
				for (int i = 0; i < entries.length(); i++) {
					list.add(entries.getJSONObject(i));
				}
				state.notifications.put(number, list);
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("push data", e);
		}

		on(server, "/api/app_push_msg/get_push_msg.php", (req, number) -> {
			int page;
			try {
				page = Integer.parseInt(req.param("page"));
			} catch (NumberFormatException e) {
				return failure("参数错误");
			}
			if (page < 1) {
				return failure("参数错误");
			}
			List<JSONObject> list;
			synchronized (state) {
				list = new ArrayList<>(state.notifications.getOrDefault(number, new ArrayList<>()));
			}
			list.sort(Comparator.comparing((JSONObject n) -> n.optString("time")).reversed());
			JSONArray onPage = new JSONArray();
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, list.size()); i++) {
				onPage.put(list.get(i));
			}
			// the count is sent as a string, as the database gives it
			return new JSONObject().put("success", true).put("count", String.valueOf(list.size()))
					.put("list", onPage);
		});

		on(server, "/api/app_push_msg/set_push_msg.php", (req, number) -> {
			JSONObject found = find(number, req.param("notifyid"));
			if (found == null) {
				return failure("通知不存在");
			}
			synchronized (state) {
				found.put("readstatus", READ);
			}
			return new JSONObject().put("success", true);
		});

		on(server, "/api/app_push_msg/add_push_user.php", (req, number) -> {
			synchronized (state) {
				state.pushUsers.add(number);
			}
			return new JSONObject().put("success", true);
		});
	}

	/** Sends the account a new, unread notification (as the back office does before the push). */
	public static void push(String number, String notifyId, String title, String content, String time,
			String serviceType, String serviceUrl) {
		try {
			JSONObject n = new JSONObject().put("notifyid", notifyId).put("notifytype", "1").put("title", title)
					.put("content", content).put("time", time).put("servicetype", serviceType)
					.put("serviceurl", serviceUrl).put("readstatus", UNREAD);
			synchronized (state) {
				state.notifications.computeIfAbsent(number, k -> new ArrayList<>()).add(n);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether the account's notification has been marked read. */
	public static boolean isRead(String number, String notifyId) {
		JSONObject n = find(number, notifyId);
		synchronized (state) {
			return n != null && READ.equals(n.optString("readstatus"));
		}
	}

	/** The accounts add_push_user has recorded, in order. */
	public static List<String> pushUsers() {
		synchronized (state) {
			return new ArrayList<>(state.pushUsers);
		}
	}

	private static JSONObject find(String number, String notifyId) {
		synchronized (state) {
			for (JSONObject n : state.notifications.getOrDefault(number, new ArrayList<>())) {
				if (n.optString("notifyid").equals(notifyId)) {
					return n;
				}
			}
		}
		return null;
	}

	private interface AccountRoute {
		JSONObject handle(LocalServer.Request request, String number) throws Exception;
	}

	/** A GET route for a signed-in account; without one the reply is a failure. */
	private static void on(LocalServer server, String path, AccountRoute route) {
		server.route("w", path, req -> {
			if (!"GET".equals(req.method)) {
				return new LocalServer.Response(405, "text/plain", "method not allowed".getBytes("UTF-8"));
			}
			String number = ServiceRoutes.accountForCookie(req.cookie());
			JSONObject reply = number == null ? failure("请先登录") : route.handle(req, number);
			return LocalServer.Response.json(req, reply.toString());
		});
	}

	private static JSONObject failure(String text) throws JSONException {
		return new JSONObject().put("success", false).put("text", text);
	}
}
