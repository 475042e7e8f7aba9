/*
 * Routes a WebView's link clicks through its own HTTP fetch and reports whether loading succeeded
 * through hooks that subclasses override. shouldOverrideUrlLoading fetches each link on a
 * background thread. It uses the status code and Content-Type to choose whether to hand the link
 * to another app, show its body, or show a notice. A 4xx/5xx status, a null response or an
 * exception clears isURLOk, and so does onReceivedError. onPageFinished reads isURLOk to show or
 * hide the view and call onSuccess or onFailure. The flag returns to true only after a fetch with
 * a body or through retry(), so callers call retry() before reloading after a failure.
 */
package com.zentaFen.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 自定义webviewclient，处理Webview加载页面失败
 */
public class SelfWVClient extends WebViewClient {
	private static final String TAG = "SelfWVClient";
	private Context mContext;
	/**
	 * Written by the fetch thread and by UI-thread callbacks. It starts true and stays false after
	 * any failure until something resets it.
	 */
	private boolean isURLOk = true;
	/**
	 * Responses whose type contains one of these are passed to another app through
	 * openWithBrownser instead of being shown in the WebView.
	 */
	private String[] brownserContentTypeAry = { "application/vnd.android.package-archive",
			"application/octet-stream", "application/zip" };
	/**
	 * Responses of these types are read whole and loaded as text/html, including rtf and plain
	 * text.
	 */
	private String[] webviewContentTypeAry = { "application/rtf", "text/html",
			"text/plain" };

	public SelfWVClient(Context context) {
		this.mContext = context;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		ZZCDebug.i(TAG, "onPageFinished()... [" + isURLOk + "]");
		
		// The flag holds the result of every failure recorded so far, so one earlier error keeps
		// the view hidden on later finishes too.
		if (isURLOk) {
			view.setVisibility(View.VISIBLE);
			onSuccess();
			
		} else {
			view.setVisibility(View.INVISIBLE);
			onFailure();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		ZZCDebug.i(TAG, "onReceivedError()... [" + errorCode + "=" + description + "]");
		// Nothing here sets the flag back to true; only a later fetch with a body or retry() does.
		isURLOk = false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// Each link is fetched here first, on a new thread because a network call on the UI thread
		// throws, and the method always returns true, so the WebView never loads the URL itself.
		// The result goes to the browser, is injected as HTML, or is replaced by a notice page; the
		// WebView calls and a failure's onFailure() are posted back to the UI thread.
		final HttpGet httpRequest = new HttpGet(url);

		// Runs on the calling UI thread before the fetch thread starts, so a subclass can show
		// progress here.
		onBeginLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String statusCode = "";
				InputStream inputStream = null;

				try {
					HttpResponse response = new DefaultHttpClient().execute(httpRequest);

					if (response != null) {
						statusCode = String.valueOf(response.getStatusLine()
								.getStatusCode());

						// The status code is tested by its first digit: 404 gives "404", which
						// counts as failure, while 200 or 302 goes on to the entity checks.
						if (statusCode.startsWith("4") || statusCode.startsWith("5")) {
							isURLOk = false;
						} else {
							HttpEntity httpEntity = response.getEntity();

							// With no entity, the flag is left as it was and nothing is loaded or
							// posted.
							if (httpEntity != null) {
								isURLOk = true;
								Header contentType = httpEntity.getContentType();
								// The .apk suffix is used only when the server sends no
								// Content-Type header at all.
								boolean apkSuffix = contentType == null && url.endsWith(".apk");

								if (apkSuffix || (contentType != null && inBrownserContentTypeAry(contentType.getValue()))) {
									// 如果是附件，用浏览器下载
									openWithBrownser(url);

								} else if (contentType != null && inWebviewContentTypeAry(contentType.getValue())) {

									inputStream = httpEntity.getContent();
									// new String(byte[]) decodes with the platform default
									// charset. The result is loaded with the link as base URL so
									// that relative links and resources resolve against it.
									final String html = new String(IOUtils.readBuffer(inputStream));

									view.post(new Runnable() {
										@Override
										public void run() {
											WebSettings ws = view.getSettings();
											ws.setDefaultTextEncodingName("UTF-8");
											view.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
										}
									});

								} else {
									// Any other type, e.g. image/png, shows this notice while the
									// flag stays true.
									final String htmlContent = "<html><body><h4>很抱歉，不支持该资源类型哦！</h4></body></html>";
									view.post(new Runnable() {
										@Override
										public void run() {
											view.loadData(htmlContent, "text/html", "utf-8");
										}
									});
								}
							}
						}
					} else {
						isURLOk = false;
					}
				} catch (Exception e) {
					isURLOk = false;
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				ZZCDebug.i(TAG, url + " shouldOverrideUrlLoading()... [" + statusCode + "]");
				// Failure is reported from the fetch thread by posting to the view, because
				// onFailure may touch UI.
				if (!isURLOk) {
					view.post(new Runnable() {
						@Override
						public void run() {
							onFailure();
						}
					});
				}
			}
		}).start();
		return true;
	}
	
	public boolean inBrownserContentTypeAry(String contentType) {
		return inContentTypeAry(contentType, brownserContentTypeAry);
	}
	
	public boolean inWebviewContentTypeAry(String contentType) {
		return inContentTypeAry(contentType, webviewContentTypeAry);
	}

	/**
	 * Matching is by substring, so "text/html; charset=UTF-8" matches "text/html". A null or empty
	 * type, or a null array, gives false.
	 */
	protected boolean inContentTypeAry(String ct, String[] ctAry) {
		if (ct != null && !"".equals(ct) && ctAry != null) {
			for (String contentType : ctAry) {
				if (ct.equals(contentType) || ct.contains(contentType)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Only clears the failure flag; the caller still has to start the reload.
	 */
	public void retry() {
		isURLOk = true;
	}
	
	/**
	 * Empty hooks for subclasses. onSuccess and onFailure are reached from onPageFinished, and
	 * onFailure also from the posted fetch result.
	 */
	protected void onBeginLoading() {
	}

	protected void onSuccess() {
	}
	
	protected void onFailure() {
	}
	
	/**
	 * Sends an ACTION_VIEW intent for the URL through the stored context. Here it is called from
	 * the fetch thread.
	 */
	protected void openWithBrownser(String linkURL) {
		Uri uri = Uri.parse(linkURL);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		mContext.startActivity(it);
	}
	
}
