/*
 * Drives the pay action of AlipayPlugin from an order page, with PayTask.answerNextPay choosing
 * what the next payment call returns. A "9000" answer is confirmed with the server and reported to
 * the page as "1". The default answer and an order the server does not know both report "0", and
 * an answer the server cannot confirm reports "-1", each with its own message. The result always
 * reaches the page as a JavaScript callback URL.
 */
package com.zentaFen.cordovaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.zentaFen.ServerTestBase;
import com.zentaFen.activity.CordovaPage;

import org.junit.Test;

import stubs.LocalServer;

/** A page's payment through AlipayPlugin: pay /go.php, PayTask, pay /alipayMobile_respond.php, zzcAppMoneyPayCallBack. */
public class AlipayPluginTest extends ServerTestBase {
	private static final String PAY_PAGE = "http://m.carhire.example/w/pay.php?order_sn=ZZC20160315001&sourse=android&terminal_type=5&_version=";
	/**
	 * The plugin reports by loading this URL with the order id, a status and a message.
	 */
	private static final String CALLBACK = "javascript:zzcAppMoneyPayCallBack(";

	private static String payCallback(CordovaPage page) {
		// Payment finishes off the calling thread, so the test waits until the callback URL is the
		// last one loaded.
		waitUntil(() -> page.lastLoadedUrl().startsWith(CALLBACK));
		return page.lastLoadedUrl();
	}

	@Test
	public void paidOrderIsCheckedByTheServerAndReportedToThePage() {
		CordovaPage page = CordovaPage.open(PAY_PAGE);
		// The answer is queued before exec, so this payment call consumes it.
		PayTask.answerNextPay("9000", "");
		String immediate = page.exec("AlipayPlugin", "pay", "ZZC20160315001", "w_deposit_app");

		assertEquals(CALLBACK + "\"ZZC20160315001\",\"1\",\"支付成功\")", payCallback(page));
		// the order id came back to the page at once
		assertTrue((immediate + page.poll()).contains(" S01 AlipayPlugin1 sZZC20160315001"));
		LocalServer.Request go = server.requests("/go.php").get(0);
		// The channel argument reaches the server unchanged.
		assertEquals("w_deposit_app", go.param("channel"));
		// The order info handed to PayTask carries the order number as out_trade_no.
		assertTrue(PayTask.lastOrderInfo().contains("out_trade_no=\"ZZC20160315001\""));
		// A successful payment is confirmed with the server using mode "1".
		assertEquals("1", server.requests("/alipayMobile_respond.php").get(0).param("mode"));
	}

	@Test
	public void unpaidUnknownAndUnconfirmedPaymentsAreReportedAsSuch() {
		// the payment SDK's default answer: the user cancelled (channel defaults to w_deposit_wap)
		CordovaPage page = CordovaPage.open(PAY_PAGE);
		// A null channel falls back to w_deposit_wap, as the next assertions show.
		page.exec("AlipayPlugin", "pay", "ZZC20160315001", null);
		assertEquals(CALLBACK + "\"ZZC20160315001\",\"0\",\"操作已经取消。\")", payCallback(page));
		assertEquals("w_deposit_wap", server.requests("/go.php").get(0).param("channel"));
		// A cancelled payment is never sent for confirmation.
		assertTrue(server.requests("/alipayMobile_respond.php").isEmpty());

		// an order the server does not know: no payment string
		page = CordovaPage.open(PAY_PAGE);
		page.exec("AlipayPlugin", "pay", "ZZC404");
		// Without a payment string the plugin reports failure with "0" before any payment call.
		assertEquals(CALLBACK + "\"ZZC404\",\"0\",\"App调用后台接口获取签名加密信息加密失败\")", payCallback(page));

		// a paid answer the server cannot confirm
		page = CordovaPage.open(PAY_PAGE);
		// The answer "8000" with a processing memo cannot be confirmed by the server, so it is
		// reported as "-1" rather than "0".
		PayTask.answerNextPay("8000", "正在处理中");
		page.exec("AlipayPlugin", "pay", "ZZC20160315002");
		assertEquals(CALLBACK + "\"ZZC20160315002\",\"-1\",\"支付结果校验失败\")", payCallback(page));
	}
}
