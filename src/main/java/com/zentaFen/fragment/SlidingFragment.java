/*
 * Left sliding menu of the home page. It opens the notification center, the common-questions page
 * or one of three web pages in MBrowserActivity. Each tap records a UmengUtil event and plays the
 * slide-in animation. The unread dot is computed from NotificationDB for the logged-in user when
 * the view is created, and again whenever upDateNotificationMsg is called.
 */
package com.zentaFen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentaFen.R;
import com.zentaFen.ZentaFenApplication;
import com.zentaFen.activity.CommonProblemActivity;
import com.zentaFen.activity.MBrowserActivity;
import com.zentaFen.activity.NotificationServiceActivity;
import com.zentaFen.database.NotificationDB;
import com.zentaFen.obj.Account;
import com.zentaFen.obj.Constant;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.UmengUtil;

/**
 * 首页左侧滑动菜单：通知中心、常见问题、境外WiFi、限时特惠、个人中心；
 * 登录用户有未读通知时，通知中心一项显示红点
 */
public class SlidingFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set by the host; nothing in this class calls it.
	 */
	private LoginSuccessListener loginSuccessListener;

	private ImageView sliding_notification_dot;

	public void setLoginSuccessListener(LoginSuccessListener loginSuccessListener) {
		this.loginSuccessListener = loginSuccessListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sliding, container, false);
		sliding_notification_dot = (ImageView) view.findViewById(R.id.sliding_notification_dot);
		view.findViewById(R.id.sliding_notification_layout).setOnClickListener(this);
		view.findViewById(R.id.sliding_question).setOnClickListener(this);
		view.findViewById(R.id.sliding_wifi).setOnClickListener(this);
		view.findViewById(R.id.sliding_limited_sale).setOnClickListener(this);
		view.findViewById(R.id.sliding_my_center).setOnClickListener(this);
		// Runs after the dot view is bound, since the method writes to it.
		upDateNotificationMsg();
		return view;
	}

	/**
	 * 按 NotificationDB 中登录用户的状态显示或隐藏未读红点（0 未读）
	 */
	public void upDateNotificationMsg() {
		boolean hasNews = false;
		Account account = ZentaFenApplication.getInstance().getAccount();
		// A logged-out user never sees the dot.
		if (account.isLogged()) {
			NotificationDB notificationDB = new NotificationDB(getActivity());
			// The user id must be numeric text; parseInt throws on anything else. Status 1 (read)
			// and -1 (no row) both hide the dot.
			hasNews = notificationDB.selectStatusByUserId(Integer.parseInt(account.getUserId())) == 0;
		}
		sliding_notification_dot.setVisibility(hasNews ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_notification_layout:
			UmengUtil.onEvent(getActivity(), UmengUtil.SlideMenu_Notification_Event);
			startActivity(new Intent(getActivity(), NotificationServiceActivity.class));
			break;
		case R.id.sliding_question:
			UmengUtil.onEvent(getActivity(), UmengUtil.SlideMenu_Question_Event);
			startActivity(new Intent(getActivity(), CommonProblemActivity.class));
			break;
		case R.id.sliding_wifi:
			UmengUtil.onEvent(getActivity(), UmengUtil.SlideMenu_Wifi_Event);
			goToWebView(Constant.URL_OVERSEASWIFI);
			break;
		case R.id.sliding_limited_sale:
			UmengUtil.onEvent(getActivity(), UmengUtil.SlideMenu_LimitedSale_Event);
			goToWebView(Constant.URL_PREFERENTIAL);
			break;
		case R.id.sliding_my_center:
			UmengUtil.onEvent(getActivity(), UmengUtil.SlideMenu_MyCenter_Event);
			goToWebView(Constant.URL_MY_CENTER);
			break;
		default:
			// Unknown views return early, so the slide-in animation only plays after a page was
			// started.
			return;
		}
		DisplayAnimUtils.slideInRight(getActivity());
	}

	private void goToWebView(String url) {
		Intent intent = new Intent(getActivity(), MBrowserActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * 首页监听登录与注销，以刷新上次订单和通知状态
	 */
	public interface LoginSuccessListener {
		/**
		 * Called by the menu's host after a login with the new account.
		 */
		void LoginSuccess(Account mAccount);

		void updateLogoutMsg();
	}
}
