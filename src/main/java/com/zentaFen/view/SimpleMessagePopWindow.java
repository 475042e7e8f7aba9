/*
 * Shows a popup with a title, a plain message and an optional web page. Loading goes through
 * mHandler: a non-empty url queues MSG_LOADING, and the web view client reports success or failure
 * as further messages. The handler then shows either the web view or the message text in its
 * place. The close button either dismisses the popup or hands the click to a caller's listener.
 */
package com.zentaFen.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.utils.SelfWVClient;
import com.zentaFen.utils.StringUtils;

/**
 * 这是一个自定义PopupWindow，用来弹窗展示消息文字或网页内容。
 */
public class SimpleMessagePopWindow extends DragablePopupWindow implements
		View.OnClickListener {
	private TextView titleTV;
	private TextView messageTV;
	private WebView webView;
	private Button knownBtn;

	private String title;
	private String message;
	private String url;

	private SelfWVClient webViewClient;

	private View.OnClickListener listener;

	public SimpleMessagePopWindow(Context context) {
		super(context);
		init();
	}

	/**
	 * The title given here is used only by the one-argument showMessageAtLocation; a non-empty url
	 * starts loading as soon as init runs.
	 */
	public SimpleMessagePopWindow(String title, String msg, String url,
			Context context) {
		super(context);
		this.title = title;
		this.message = msg;
		this.url = url;
		init();
	}

	protected void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, then made the popup content through the superclass.
		View v = inflater.inflate(R.layout.pop_window_simple, null);
		titleTV = (TextView) v.findViewById(R.id.titleTV);
		messageTV = (TextView) v.findViewById(R.id.messageTV);
		webView = (WebView) v.findViewById(R.id.webView);
		knownBtn = (Button) v.findViewById(R.id.knownBtn);

		knownBtn.setOnClickListener(this);

		super.setContentView(v);

		initWebView();
	}

	protected void initWebView() {
		webViewClient = new SelfWVClient(getContext()) {
			// 页面加载成功时候回调的方法
			protected void onSuccess() {
				mHandler.sendEmptyMessage(MSG_LOADING_SUCCESS);
			}

			// 页面加载出错的时候回调的方法
			protected void onFailure() {
				mHandler.sendEmptyMessage(MSG_LOADING_FAIL);
			}

			// Every link the page follows is handed to an external app through ACTION_VIEW;
			// returning true keeps the web view from loading it, and when no app matches, the
			// exception is printed and nothing opens.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//使用外部浏览器
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					SimpleMessagePopWindow.this.getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
		};

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);// 支持缩放
		// Caching is off and the cache is cleared, so each load fetches the page again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.clearCache(true);

		loadWebViewIfNeed();
	}

	protected void loadWebViewIfNeed() {
		if (!StringUtils.isEmpty(url)) {
			mHandler.sendEmptyMessage(MSG_LOADING);
		}
	}

	public void showMessageAtLocation(View parentView) {
		// Passes the stored title, message and url, centred with no offset.
		showMessageAtLocation(title, message, url, parentView,
				Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
	}

	public void showMessageAtLocation(String title, String msg, String url,
			View parentView, int gravity, int x, int y) {
		// The title argument is not stored, so setTitle remains the only source for the
		// one-argument overload.
		this.message = msg;
		this.url = url;

		// A null title falls back to the promotional-activities string, and a null message shows
		// as empty text.
		titleTV.setText((title == null) ? getContext().getResources()
				.getString(R.string.title_promotational_activities) : title);
		messageTV.setText((msg == null) ? "" : msg);

		// Each show with a non-empty url queues a fresh load.
		loadWebViewIfNeed();

		showAtLocation(parentView, gravity, x, y);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String msg) {
		this.message = msg;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setOnClickListener(View.OnClickListener l) {
		this.listener = l;
	}

	public int getCloseButtonId() {
		return R.id.knownBtn;
	}

	private static final int MSG_LOADING = 1;
	private static final int MSG_LOADING_SUCCESS = 2;
	private static final int MSG_LOADING_FAIL = 3;

	/**
	 * Field initializers run before the constructor body, so mHandler exists by the time init
	 * calls loadWebViewIfNeed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LOADING:
				webViewClient.retry();
				webView.setWebViewClient(webViewClient);// 设置监听
				webView.getSettings().setDefaultTextEncodingName("UTF-8");// 设置编码
				// The url field is read when the message is handled, so a setUrl between queuing
				// and handling changes which page loads.
				webView.loadUrl(url);
				break;
			case MSG_LOADING_SUCCESS:
				// On success the web view replaces the message; on failure the message comes back
				// and the web view is hidden.
				messageTV.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				break;
			case MSG_LOADING_FAIL:
				messageTV.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				break;
			}
		}
	};

	public void onClick(View v) {
		if (v.getId() == R.id.knownBtn) {
			// A caller's listener replaces the default dismiss, so it must close the popup itself,
			// and getCloseButtonId gives the id to compare against; resetLocation runs in both
			// cases.
			if (listener != null) {
				listener.onClick(v);
			} else {
				dismiss();
			}
			resetLocation();
		}

	}
}
