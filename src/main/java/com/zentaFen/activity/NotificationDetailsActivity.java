/*
 * Displays one notification passed in through intent extras: its title, time, content and an
 * optional order link. onCreate finds the views first and then fills them from the extras. Tapping
 * the underlined order text opens the link in MBrowserActivity. The two navigation buttons leave
 * either back to the previous screen or to HomeActivity.
 */
package com.zentaFen.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.StringUtils;

public class NotificationDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private String title;// 通知标题
	private String time;// 通知 时间
	private String content;// 通知 内容
	/**
	 * Decides whether the order row is shown, and is passed to the browser as its URL.
	 */
	private String order;// 通知 关联的订单详情

	private TextView notifTitle;// 标题
	private TextView notifDate;// 日期
	private TextView notifTime;// 时间
	private TextView notifContent;// 内容
	private TextView orderDetails;// 关联订单
	private ViewGroup orderLayout;// 关联订单

	private ImageView returnImg;// 返回
	private ImageView naviHome;// 返回首页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_details);

		// initWidget must run before initData, which sets text on the views it finds; reversing
		// them gives a NullPointerException.
		initWidget();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("notification_title");
		time = intent.getStringExtra("notification_time");
		content = intent.getStringExtra("notification_content");
		order = intent.getStringExtra("notification_order");

		/*
		 * split -> yyyy-MM-dd HH:mm:ss
		 */
		String[] date_time = time.split(" ");
		// Seconds are dropped: "yyyy-MM-dd HH:mm:ss" becomes date "yyyy-MM-dd" and "HH:mm". A null
		// time, or one lacking a space or a colon, throws here.
		String[] hms = date_time[1].split(":");
		String hourMinute = hms[0] + ":" + hms[1];

		notifDate.setText(date_time[0]);
		notifTime.setText(hourMinute);

		notifContent.setText(content);
		// An empty or missing title hides the title view entirely rather than showing blank text.
		if (StringUtils.isEmpty(title)) {
			notifTitle.setVisibility(View.GONE);
		} else {
			notifTitle.setVisibility(View.VISIBLE);
			notifTitle.setText(title);
		}

		if (StringUtils.isEmpty(order)) {
			orderLayout.setVisibility(View.GONE);
		} else {
			orderLayout.setVisibility(View.VISIBLE);
			// The underline flag is added to the paint's other flags.
			orderDetails.getPaint().setFlags(orderDetails.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
	}

	private void initWidget() {
		returnImg = (ImageView) findViewById(R.id.return_iv);
		naviHome = (ImageView) findViewById(R.id.navi_home);

		notifTitle = (TextView) findViewById(R.id.notif_details_title);
		notifDate = (TextView) findViewById(R.id.notif_details_date);
		notifTime = (TextView) findViewById(R.id.notif_details_time);

		notifContent = (TextView) findViewById(R.id.notif_details_content);

		orderDetails = (TextView) findViewById(R.id.notif_details_order);
		orderLayout = (ViewGroup) findViewById(R.id.notif_details_order_layout);

		returnImg.setOnClickListener(this);
		naviHome.setOnClickListener(this);
		orderDetails.setOnClickListener(this);

	}

	/**
	 * The URL goes into a bundle under "url" for MBrowserActivity; the slide animation runs after
	 * startActivity.
	 */
	private void goToWebView(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);

		Intent intent = new Intent(getApplicationContext(),
				MBrowserActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		DisplayAnimUtils.slideInRight(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.return_iv:
			finish();
			DisplayAnimUtils.activityExit(this);
			break;
		case R.id.navi_home:
			// The static flag is set before HomeActivity starts, and then this screen finishes.
			HomeActivity.isbackHome = true;
			startActivity(new Intent(getApplicationContext(), HomeActivity.class));
			finish();
			DisplayAnimUtils.activityExit(this);
			break;
		case R.id.notif_details_order:
			// This is reachable only while the order row is visible, that is, when order is
			// non-empty.
			goToWebView(order);
			break;
		default:
			break;
		}
	}

}
