/* Stand-in server routes for the web screens' requests; see LocalServer. */
package stubs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the payment state in memory for each register call. /go.php hands out a signed order
 * string for a known order and records its sign. /alipayMobile_respond.php marks the order paid
 * only if the posted result echoes that sign, and /go.php then refuses the order. The sign is a
 * Base64 SHA-256 digest of the key followed by the string. It is not an RSA signature, although
 * sign_type says RSA.
 */
final class WebRoutes {
	/** Alipay's pay_id in the payment server's list (AlipayThread sends 6). */
	private static final String PAY_ID_ALIPAY = "6";
	private static final String SIGN_KEY = "local-test-key";

	private WebRoutes() {
	}

	static void register(LocalServer server) {
		// signed payment strings handed out (order -> sign), and orders whose payment was confirmed
		final Map<String, String> issued = new HashMap<>();
		final Set<String> paid = new HashSet<>();

		// AlipayThread: GET pay_id, channel, order_sn -> {success, data: signed order string} / {success:false, text}
		server.route("pay", "/go.php", req -> {
			JSONObject order = orders().optJSONObject(String.valueOf(req.param("order_sn")));
			if (!PAY_ID_ALIPAY.equals(req.param("pay_id"))) {
				return failure("不支持的支付方式");
			}
			if (order == null) {
				return failure("订单不存在");
			}
			if (paid.contains(req.param("order_sn"))) {
				return failure("订单已支付");
			}
			String info = "partner=\"2088000000000000\"&seller_id=\"pay@carhire.example\"&out_trade_no=\""
					+ req.param("order_sn") + "\"&subject=\"" + order.optString("subject") + "\"&body=\""
					+ req.param("channel") + "\"&total_fee=\"" + order.optString("total_fee")
					+ "\"&notify_url=\"http://pay.carhire.example/alipay_notify.php\"&service=\"mobile.securitypay.pay\""
					+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			String sign = sign(info);
			synchronized (issued) {
				issued.put(req.param("order_sn"), sign);
			}
			return json(new JSONObject().put("success", true).put("data",
					info + "&sign=\"" + sign + "\"&sign_type=\"RSA\""));
		});

		// CheckAlipayStatusThread: POST mode=1, data=PayTask's raw result. Paid when the result is 9000 and
		// echoes, with success="true", the signed string this server issued for the order.
		server.route("pay", "/alipayMobile_respond.php", req -> {
			String data = req.param("data");
			if (data == null || !"1".equals(req.param("mode"))) {
				return failure("参数错误");
			}
			String order = field(data, "out_trade_no");
			String sign;
			synchronized (issued) {
				sign = order == null ? null : issued.get(order);
			}
			if (sign == null || !data.startsWith("resultStatus={9000}") || !"true".equals(field(data, "success"))
					|| !sign.equals(field(data, "sign"))) {
				return failure("支付结果校验失败");
			}
			paid.add(order);
			return json(new JSONObject().put("success", true).put("text", "支付成功"));
		});
	}

	private static JSONObject orders() throws Exception {
		return new JSONObject(LocalServer.readData("web/orders.json"));
	}

	/** The value of name="value" in an Alipay order/result string, or null. */
	private static String field(String data, String name) {
		Matcher m = Pattern.compile("(?:^|[&{])" + name + "=\"([^\"]*)\"").matcher(data);
		return m.find() ? m.group(1) : null;
	}

	private static String sign(String info) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(SIGN_KEY.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(md.digest(info.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static LocalServer.Response failure(String text) throws JSONException {
		return json(new JSONObject().put("success", false).put("text", text));
	}

	private static LocalServer.Response json(JSONObject o) {
		return LocalServer.Response.json(o.toString());
	}
}
