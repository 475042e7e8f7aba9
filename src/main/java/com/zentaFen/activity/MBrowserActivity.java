/*
 * Hosts a Cordova web view whose pages reach native code through the plugins listed in the Cordova
 * config. onCreate initialises Config, wires the web view clients and loads the "url" extra.
 * Lifecycle events are forwarded to the web view. Plugins that need an activity result register
 * themselves in a single slot, and onActivityResult hands the result back to that plugin. A load
 * error reported through onMessage replaces this page with WebViewErrorActivity.
 */
package com.zentaFen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.cordovaPlugins.CordovaWebChromeClient;
import com.zentaFen.utils.DisplayAnimUtils;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网页浏览页：Cordova 3.7.2 的宿主，页面通过 res/xml/config.xml 里注册的插件调用本地功能。
 * 地址放在 extra "url" 里；以 "_version=" 结尾的地址后面接上当前版本号。
 */
public class MBrowserActivity extends BaseActivity implements CordovaInterface, View.OnClickListener {

	/**
	 * Handed to plugins through getThreadPool so they can run work off the UI thread.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	private CordovaWebView cordovaWebView;
	/** 调用了 startActivityForResult 的插件，结果交给它 */
	private CordovaPlugin activityResultCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbrowser);
		findViewById(R.id.return_iv).setOnClickListener(this);
		cordovaWebView = (CordovaWebView) findViewById(R.id.mbrowser_webview);

		// Must run before init, because the plugin entries, whitelists and preferences passed
		// there are read from Config.
		Config.init(this);
		cordovaWebView.init(this, new CordovaWebViewClient(this, cordovaWebView),
				new CordovaWebChromeClient(this, cordovaWebView), Config.getPluginEntries(),
				Config.getWhitelist(), Config.getExternalWhitelist(), Config.getPreferences());

		String url = getIntent().getStringExtra("url");
		// A URL such as "...?_version=" gets the version name appended, e.g. "...?_version=2.1".
		if (url.endsWith("_version=")) {
			url += getZentaFenApp().getCurrentVersionName();
		}
		cordovaWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_iv) {
			onBackPressed();
		}
	}

	/** 网页能后退就后退，否则关闭 */
	@Override
	public void onBackPressed() {
		// backHistory returns false when the web view has no page to go back to; only then does
		// the activity close.
		if (!cordovaWebView.backHistory()) {
			finish();
			DisplayAnimUtils.slideOutRight(this);
		}
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		// The plugin is stored before the activity is started, so the result can find it.
		setActivityResultCallback(command);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		// One slot only: a second registration replaces the first, and only the latest plugin gets
		// the result.
		activityResultCallback = plugin;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		CordovaPlugin callback = activityResultCallback;
		// Cleared before the callback runs, so a plugin that starts another activity from its
		// callback registers again instead of being dropped.
		activityResultCallback = null;
		if (callback != null) {
			callback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/** 网页加载失败（CordovaWebViewClient.onReceivedError）时打开错误页 */
	@Override
	public Object onMessage(String id, Object data) {
		if ("onReceivedError".equals(id)) {
			Intent intent = new Intent(getApplicationContext(), WebViewErrorActivity.class);
			// data is expected to be a JSONObject whose "url" is the failing address; optString
			// gives "" if it is absent.
			intent.putExtra("FAILING_URL", ((JSONObject) data).optString("url"));
			startActivity(intent);
			// Finishing here puts the error page in place of this one, so back from the error page
			// does not return to the failed page.
			finish();
		}
		// Every message, handled or not, returns null.
		return null;
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	protected void onPause() {
		super.onPause();
		cordovaWebView.handlePause(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cordovaWebView.handleResume(true, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The web view is torn down after the activity's own destroy steps.
		cordovaWebView.handleDestroy();
	}
}
