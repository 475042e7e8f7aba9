/*
 * Shows a notice or ad banner made of a prompt text, a close button and a WebView inflated from
 * ad_bar. setURL posts MSG_LOADING to mHandler, which loads the page; the client's load callbacks
 * post back to the same handler, and on success the prompt hides and, in ad mode, the close button
 * appears. The bar starts hidden until show is called, and the close button sets closed and hides
 * it.
 */
package com.zentaFen.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.utils.SelfWVClient;

public class NotifyAdBar extends RelativeLayout implements View.OnClickListener{

	public static final int FLAG_NOTIFY = 100;
	public static final int FLAG_AD = 200;

	/**
	 * Message codes for mHandler; MSG_LOADING_FAIL has no case in the switch, so a failed load
	 * leaves the prompt and close button as they were.
	 */
	private static final int MSG_LOADING = 1;
	private static final int MSG_LOADING_SUCCESS = 2;
	private static final int MSG_LOADING_FAIL = 3;

	private String url;
	private TextView promptTV;
	private Button closeBtn;
	private WebView webView;
	private SelfWVClient webViewClient;

	/**
	 * Set true by the close button; only setClosed clears it, and show ignores it.
	 */
	private boolean closed = false;
	private boolean alwayShow = true;

	/** 标识NotifyAdBar的状态，目前共分为两种: 通知状态,广告状态. 两种状态UI显示略有区别 */
	private int flag = FLAG_AD;

	public NotifyAdBar(Context context) {
		this(context, null);
	}

	public NotifyAdBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponents();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
	public void initComponents() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ad_bar, this, true);

		promptTV = (TextView) findViewById(R.id.promptTV);
		closeBtn = (Button) findViewById(R.id.closeBtn);
		webView = (WebView) findViewById(R.id.webView);

		// Load callbacks only post messages, so their view changes run in mHandler on the thread
		// that built this view.
		webViewClient = new SelfWVClient(getContext()) {

			@Override
			protected void onSuccess() {
				mHandler.sendEmptyMessage(MSG_LOADING_SUCCESS);
			}

			@Override
			protected void onFailure() {
				mHandler.sendEmptyMessage(MSG_LOADING_FAIL);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link the page opens goes to another app through ACTION_VIEW; a link no app
				// handles is ignored. Returning true keeps the WebView from loading it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					NotifyAdBar.this.getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true; // Handle the link ourselves
			}
		};
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		// No cache plus clearCache means each load fetches the page again.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webView.clearCache(true);

		closeBtn.setOnClickListener(this);
		// refresh applies the default FLAG_AD look, then hide keeps the bar GONE until show is
		// called.
		refresh();
		this.hide();
	}

	/**
	 * Field initializers run after super() and before the constructor body, so mHandler already
	 * exists when initComponents builds the client that posts to it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LOADING:
				webViewClient.retry();
				webView.setWebViewClient(webViewClient);
				webView.getSettings().setDefaultTextEncodingName("UTF-8");
				webView.loadUrl(url);
				break;
			case MSG_LOADING_SUCCESS:
				promptTV.setVisibility(View.GONE);
				// In notify mode refresh hid the close button, and it stays hidden after loading.
				if (flag == FLAG_AD) {
					closeBtn.setVisibility(View.VISIBLE);
				}
				break;
			}
		};
	};

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public boolean isAlwayShow() {
		return alwayShow;
	}

	public void setAlwayShow(boolean alwayShow) {
		this.alwayShow = alwayShow;
	}

	/** 设置banner状态 */
	public void setFlag(int flag) {
		this.flag = flag;
		this.refresh();
	}

	public void setURL(String url) {
		this.url = url;
		// The page loads later on the handler, not within this call.
		mHandler.sendEmptyMessage(MSG_LOADING);
	}

	public void show() {
		this.setVisibility(VISIBLE);
	}

	public void hide() {
		this.setVisibility(GONE);
	}

	protected void refresh() {
		if (flag == FLAG_NOTIFY) {
			promptTV.setVisibility(View.VISIBLE);
			closeBtn.setVisibility(View.GONE);
		} else {
			promptTV.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeBtn:
			closed = true;
			this.hide();
			break;
		}
	}
}
