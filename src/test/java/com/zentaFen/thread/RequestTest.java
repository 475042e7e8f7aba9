/*
 * Tests the HTTP request threads against the local server, reached through the proxy.
 * CheckVersionThread's request carries the base parameters and user agent, and its reply is parsed
 * into a Version. The hashcode from a reply is stored in SysUtils and sent with later requests,
 * and the install report is sent once per version. BaseThread retries an error reply or an
 * unreachable server before calling onFailure with code 2. Listener records what the threads
 * report so the test thread can poll it.
 */
package com.zentaFen.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zentaFen.ServerTestBase;
import com.zentaFen.ZentaFenApplication;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Version;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpConnectionManager;
import com.zentaFen.utils.SysUtils;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.LocalServer;

/** A request thread reaches the local server through the proxy, with the base parameters, and its reply comes back. */
public class RequestTest extends ServerTestBase {

	/**
	 * The fields are volatile because the request threads write them while the test thread reads
	 * them in waitUntil.
	 */
	static class Listener implements OnFeedbackListener {
		volatile Object success;
		volatile Integer failureCode;
		volatile Object failure;

		@Override
		public void onSuccess(int requestCode, Object resultObj) {
			success = resultObj;
		}

		@Override
		public void onFailure(int requestCode, int resultCode, Object resultObj) {
			failure = resultObj;
			// failureCode is written last and is what the tests wait on, so failure is already
			// stored when it is seen.
			failureCode = resultCode;
		}
	}

	@Test
	public void versionCheckSendsBaseParamsAndParsesReply() {
		ZentaFenApplication app = (ZentaFenApplication) RuntimeEnvironment.getApplication();
		Listener first = new Listener();
		new CheckVersionThread(app, 100, first).doCheckingVersion(app.getMarketId());
		waitUntil(() -> first.success != null);

		LocalServer.Request req = server.requests("/Interface/Android/GetVersion.php").get(0);
		// The local server sees the real host name, since the request goes through the proxy.
		assertEquals("capi.carhire.example", req.host);
		assertEquals("5", req.param("terminal_type"));
		assertEquals("100", req.param("app_type"));
		assertEquals("1.0", req.param("app_ver"));
		assertEquals("100", req.param("n_market_id"));
		assertEquals("100", req.param("market_id"));
		assertNull(req.param("callback"));
		assertTrue(req.header("user-agent").endsWith("ZZCDLTRANSAndroid/1.0"));
		Version version = (Version) first.success;
		assertTrue(version.isNeedUpdate());
		assertEquals("2.0.0", version.getLastVerName());

		// the hashcode of the reply is kept and sent with the next request
		String hashcode = SysUtils.getInstance(app).getHashCode();
		assertFalse(hashcode.isEmpty());
		Listener second = new Listener();
		new CheckVersionThread(app, 100, second).doCheckingVersion(app.getMarketId());
		waitUntil(() -> second.success != null);
		assertEquals(hashcode, server.requests("/Interface/Android/GetVersion.php").get(1).param("hashcode"));
	}

	@Test
	public void theFirstStartReportsTheInstallOnceAndLaterRequestsCarryItsHashcode() {
		ZentaFenApplication app = (ZentaFenApplication) RuntimeEnvironment.getApplication();
		// the app's start, before the test, sent the report; the reply's hashcode is kept
		waitUntil(() -> !SysUtils.getInstance(app).getHashCode().isEmpty());
		List<LocalServer.Request> reports = server.requests("/Interface/Android/Installation.php");
		assertEquals(1, reports.size());
		assertEquals("0", reports.get(0).param("in"));
		assertEquals("100", reports.get(0).param("market_id"));

		// a second start of the same version reports nothing; a later request carries the hashcode
		app.onCreate();
		Listener later = new Listener();
		new CheckVersionThread(app, 100, later).doCheckingVersion(app.getMarketId());
		waitUntil(() -> later.success != null);
		assertEquals(SysUtils.getInstance(app).getHashCode(),
				server.requests("/Interface/Android/GetVersion.php").get(0).param("hashcode"));
		assertEquals(1, server.requests("/Interface/Android/Installation.php").size());
	}

	@Test
	public void errorReplyAndUnreachableServerFailAfterTheLastTry() throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		// an HTTP error: d0, d1, d0 are tried, then onFailure(2, message)
		Listener error = new Listener();
		// Request code 1; the listener ignores codes, and the missing path gives an HTTP error on
		// every try.
		new BaseThread("capi", "/Interface/Android/Missing.php", null, 1, error, app).doLoading();
		waitUntil(() -> error.failureCode != null);
		List<LocalServer.Request> tries = server.requests("/Interface/Android/Missing.php");
		// Three tries, switching from the main to the backup host and back, and only then one
		// onFailure.
		assertEquals(3, tries.size());
		assertEquals("capi.carhire.example", tries.get(0).host);
		assertEquals("capi.carhire-backup.example", tries.get(1).host);
		assertEquals("capi.carhire.example", tries.get(2).host);
		assertEquals(2, error.failureCode.intValue());
		assertEquals("很抱歉，加载失败，请稍后再试", error.failure);
		assertNull(error.success);
		// the error replies' connections go back to the shared pool
		PoolingClientConnectionManager pool =
				(PoolingClientConnectionManager) HttpConnectionManager.getHttpClient().getConnectionManager();
		// Leased 0 shows each error reply's connection was released, so failed requests do not use
		// up the shared client's pool.
		waitUntil(() -> pool.getTotalStats().getLeased() == 0);

		// no server answering: the last attempt's IOException ends in onFailure(2, message)
		int deadPort;
		// A free port that is closed again before use, so nothing answers at the proxy address.
		try (ServerSocket socket = new ServerSocket(0)) {
			deadPort = socket.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(deadPort));
		Listener unreachable = new Listener();
		new BaseThread("capi", "/Interface/Android/GetVersion.php", null, 2, unreachable, app).doLoading();
		waitUntil(() -> unreachable.failureCode != null);
		assertEquals(2, unreachable.failureCode.intValue());
		assertEquals("很抱歉，加载失败，请稍后再试", unreachable.failure);
		assertNull(unreachable.success);
	}
}
