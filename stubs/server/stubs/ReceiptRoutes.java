/* Stand-in server routes for the receipt screens' requests; see LocalServer. */
package stubs;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReceiptRoutes {
	private ReceiptRoutes() {
	}

	static void register(LocalServer server) {
		// GetReceiptListThread: GET (callback=android, terminal_type, ...) -> {success, data: [country...]},
		// wrapped as android(...) when a callback is named
		server.route("w", "/api/translation/get_ticket_list.php", req -> {
			return LocalServer.Response.json(req, new JSONObject().put("success", true).put("data", tickets()).toString());
		});

		// company icons and receipt pictures named in tickets.json: a small picture of a colour of its own
		server.route("img", "/receipt/", req -> {
			if (!pictures().contains(req.path)) {
				return LocalServer.Response.notFound();
			}
			int rgb = req.path.hashCode() & 0xffffff;
			return new LocalServer.Response(200, "image/png", LocalServer.png(24, 16, rgb));
		});
	}

	private static JSONArray tickets() throws Exception {
		return new JSONArray(LocalServer.readData("receipt/tickets.json"));
	}

	/** The paths of every icon_url and receipt_url in the data file. */
	private static Set<String> pictures() throws Exception {
		Set<String> paths = new HashSet<>();
		JSONArray countries = tickets();
		for (int i = 0; i < countries.length(); i++) {
			JSONArray companies = countries.optJSONObject(i).optJSONArray("companies");
			for (int j = 0; j < companies.length(); j++) {
				JSONObject company = companies.optJSONObject(j);
				paths.add(URI.create(company.optString("icon_url")).getPath());
				JSONArray receipts = company.optJSONArray("receipts");
				for (int k = 0; k < receipts.length(); k++) {
					paths.add(URI.create(receipts.optJSONObject(k).optString("receipt_url")).getPath());
				}
			}
		}
		return paths;
	}
}
