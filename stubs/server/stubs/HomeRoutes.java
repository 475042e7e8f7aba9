/*
 * Stand-in server routes for the home screen's requests; see LocalServer.
 * - capi /Interface/Android/GetVersion.php: the latest release for the asking market_id
 *   (data/home/releases.json), plus a hashcode made from the device's imei.
 * - capi /Interface/Android/Installation.php: the install report (kept as every request is), answered
 *   with the same hashcode for the device.
 * - capi /Interface/AdPictureForMobile.php: the home ads (data/home/ads.json) for a request that names
 *   its market, its screen resolution ("WxH") and its version.
 * - img /ad/...: each ad's picture, a placeholder PNG in the ad's colour (3:2, as the ad bar).
 * - w /api/order/index_order_map.php: the order map's areas (data/home/order_map.json).
 * - w /api/order/last_order.php: the last order of the account the cookie is signed in as (a session
 *   the account routes issued, ServiceRoutes.accountForCookie), from data/home/last_orders.json.
 * Replies to requests that carry callback=... are wrapped as JSONP, as the app asks.
 */
package stubs;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeRoutes {
	private static final Pattern RESOLUTION = Pattern.compile("\\d+x\\d+");

	private HomeRoutes() {
	}

	static void register(LocalServer server) {
		server.route("capi", "/Interface/Android/GetVersion.php", req -> {
			String market = req.param("market_id");
			JSONObject releases = new JSONObject(LocalServer.readData("home/releases.json"));
			if (!"GET".equals(req.method) || req.param("channel") == null || market == null || !releases.has(market)) {
				return reply(req, new JSONObject().put("success", false).put("text", "未知的渠道"));
			}
			return reply(req, new JSONObject().put("success", true).put("info", releases.getJSONObject(market))
					.put("hashcode", hashcode(req)));
		});

		server.route("capi", "/Interface/Android/Installation.php", req -> {
			if (!"GET".equals(req.method) || req.param("imei") == null || req.param("market_id") == null
					|| !"0".equals(req.param("in"))) {
				return reply(req, new JSONObject().put("success", false).put("text", "参数错误"));
			}
			return reply(req, new JSONObject().put("success", true).put("hashcode", hashcode(req)));
		});

		server.route("capi", "/Interface/AdPictureForMobile.php", req -> {
			String resolution = req.param("resolution");
			if (!"GET".equals(req.method) || req.param("market_id") == null || req.param("version") == null
					|| resolution == null || !RESOLUTION.matcher(resolution).matches()) {
				return reply(req, new JSONObject().put("success", false).put("text", "参数错误"));
			}
			JSONArray ads = new JSONArray(LocalServer.readData("home/ads.json"));
			JSONArray data = new JSONArray();
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				data.put(new JSONObject().put("title", ad.getString("title")).put("picURL", ad.getString("picURL"))
						.put("linkURL", ad.getString("linkURL")));
			}
			return reply(req, new JSONObject().put("success", true).put("data", data));
		});

		server.route("img", "/ad/", req -> {
			JSONArray ads = new JSONArray(LocalServer.readData("home/ads.json"));
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				if (ad.getString("picURL").endsWith(req.host + req.path)) {
					return new LocalServer.Response(200, "image/png",
							LocalServer.png(360, 240, Integer.parseInt(ad.getString("color"), 16)));
				}
			}
			return LocalServer.Response.notFound();
		});

		server.route("w", "/api/order/index_order_map.php", req -> reply(req,
				new JSONObject().put("success", true).put("data", new JSONArray(LocalServer.readData("home/order_map.json")))));

		server.route("w", "/api/order/last_order.php", req -> {
			String number = ServiceRoutes.accountForCookie(req.cookie());
			if (number == null) {
				return reply(req, new JSONObject().put("success", false).put("text", "请先登录"));
			}
			JSONObject orders = new JSONObject(LocalServer.readData("home/last_orders.json"));
			JSONObject order = orders.optJSONObject(number);
			if (order == null) {
				// 没有订单：取车地点为空，首页显示标语
				JSONObject place = new JSONObject().put("name", "").put("date", "").put("list", new JSONArray());
				order = new JSONObject().put("is_same", 0)
						.put("order", new JSONObject().put("name", "").put("url", "").put("id", ""))
						.put("pickup", place).put("dropoff", place);
			}
			return reply(req, order.put("success", true));
		});
	}

	/** The device's hashcode: made from its imei and market. */
	private static String hashcode(LocalServer.Request req) {
		String imei = req.param("imei") == null ? "" : req.param("imei");
		return Integer.toHexString((imei + "/" + req.param("market_id")).hashCode());
	}

	private static LocalServer.Response reply(LocalServer.Request req, JSONObject reply) {
		return LocalServer.Response.json(req, reply.toString());
	}
}
