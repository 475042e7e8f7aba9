/*
 * Drives the Cordova prompt bridge of a browser screen from a test, standing in for the page's
 * script. The constructor fires the page start and then sends gap_init to learn the bridge secret.
 * After that, every exec or poll goes through the chrome client's onJsPrompt carrying that secret.
 * All calls share three things: the origin taken from the loaded URL, the secret, and a per-page
 * call counter. So the constructor must finish before exec or poll are used.
 */
package com.zentaFen.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;

import com.zentaFen.R;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the part of a page's cordova.js (3.7.2) in MBrowserActivity's web view, since under Robolectric the
 * WebView runs no script: the page starts, then calls the prompt bridge (CordovaChromeClient.onJsPrompt) as
 * the script does — gap_init (polling mode), gap: for cordova.exec, gap_poll: for queued results — and
 * returns what the page receives (encoded as "len S01 callbackId sText").
 */
public final class CordovaPage {
	public final MBrowserActivity browser;
	public final CordovaWebView webView;
	private final String origin;
	/**
	 * Number returned by the gap_init prompt and sent back with every gap: and gap_poll: call; a
	 * non-numeric reply makes construction fail in parseInt.
	 */
	private final int secret;
	/**
	 * Counter shared by all services for callback ids: the first exec on "Echo" gets "Echo1", and
	 * a following exec on any other service ends in 2.
	 */
	private int calls;

	/** Opens url in MBrowserActivity as the app's screens do and lets the page start. */
	public static CordovaPage open(String url) {
		return new CordovaPage(Robolectric.buildActivity(MBrowserActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MBrowserActivity.class).putExtra("url", url)).setup().get());
	}

	public CordovaPage(MBrowserActivity activity) {
		browser = activity;
		webView = (CordovaWebView) activity.findViewById(R.id.mbrowser_webview);
		String url = shadowOf(webView).getLastLoadedUrl();
		// Fired before gap_init, in the order a real page reaches the bridge.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
		Uri uri = Uri.parse(url);
		// Scheme and host only, so a port or path in the loaded URL is left out of the origin
		// passed to onJsPrompt.
		origin = uri.getScheme() + "://" + uri.getHost();
		// The command travels in the default value; the prompt's result string is the secret.
		secret = Integer.parseInt(prompt("0", "gap_init:0"));
	}

	/** cordova.exec(ok, fail, service, action, args); returns what comes back at once. */
	public String exec(String service, String action, Object... args) {
		// Head is [secret, service, action, callbackId]; with secret 5 and a first call
		// exec("Echo", "say", "hi"), the default value is gap:[5,"Echo","say","Echo1"] and the
		// message is ["hi"].
		JSONArray head = new JSONArray().put(secret).put(service).put(action).put(service + (++calls));
		return prompt(new JSONArray(java.util.Arrays.asList(args)).toString(), "gap:" + head);
	}

	/** The results that have reached the page since the last call. */
	public String poll() {
		return prompt("0", "gap_poll:" + secret);
	}

	/** The last javascript: URL (or page) loaded into the web view. */
	public String lastLoadedUrl() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	private String prompt(String message, String defaultValue) {
		// The confirm callback does nothing; the answer is read straight from the result after
		// onJsPrompt returns.
		JsPromptResult result = new JsPromptResult(r -> {
		});
		webView.getWebChromeClient().onJsPrompt(webView, origin, message, defaultValue, result);
		return result.getStringResult();
	}
}
