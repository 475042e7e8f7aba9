/*
 * Drives the home screen: it lays out an ad banner, a rotating map pager, a last-order card and a
 * slide-out menu, and starts background loads for the version check, ad pictures, the last order
 * and order-map data. Each load starts when a start message is posted to mHandler. Workers answer
 * through onSuccess or onFailure with a request code; these store the result in a field and post a
 * success or failure message, so view updates run in handleMessage. Broadcast receivers retry
 * missing loads when connectivity returns, track automatic version checks and refresh notification
 * state. initComponents must run before registerNotificationReceiver, since it creates the
 * receiver that call registers, and onDestroy unregisters all three receivers.
 */
package com.zentaFen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.activity.more.UpdateActivity;
import com.zentaFen.adapter.HomeViewPagerPicAdapter;
import com.zentaFen.adapter.MapViewPagerAdapter;
import com.zentaFen.autoslideviewpager.AutoSlideViewPager;
import com.zentaFen.database.NotificationDB;
import com.zentaFen.fragment.SlidingFragment;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.libs.lazy.MemoryCache;
import com.zentaFen.obj.Account;
import com.zentaFen.obj.Constant;
import com.zentaFen.obj.Dropoff;
import com.zentaFen.obj.LastOrderInfo;
import com.zentaFen.obj.OrderMapInfo;
import com.zentaFen.obj.Pickup;
import com.zentaFen.obj.Picture;
import com.zentaFen.obj.Version;
import com.zentaFen.receiver.ActivityNotificationReceiver;
import com.zentaFen.thread.CheckVersionThread;
import com.zentaFen.thread.LoadAdPicThread;
import com.zentaFen.thread.LoadLastOrderThread;
import com.zentaFen.thread.OrderMapThread;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.IOUtils;
import com.zentaFen.utils.MessageServiceManager;
import com.zentaFen.utils.XGPushUtils;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.PreDialog;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.UmengUtil;
import com.zentaFen.utils.ZZCDebug;
import com.zentaFen.view.AutoSlideMapViewPager;
import com.zentaFen.view.CustomDialog;
import com.zentaFen.view.CustomToast;
import com.zentaFen.view.PagerEnabledSlidingPaneLayout;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener,
	OnFeedbackListener, ActivityNotificationReceiver.ActivityNotificationReceiverListeren {

	/**
	 * Intent extra key read in onNewIntent; an intent whose value under this key is FLAG_EXIT
	 * makes the activity clear its caches and finish.
	 */
	public static final String FLAG = "InqDefFlag";
	public static final int FLAG_EXIT = 1;

	/**
	 * Handler message codes, grouped by task: a code ending in 0 starts the task, 1 reports
	 * success, and 2 (or 19 for the version check) reports failure; handleMessage maps each
	 * handled code to the method that runs it.
	 */
	private static final int MSG_CHECKING_VERSION = 10;
	private static final int MSG_NEED_UPDATE = 11;
	private static final int MSG_NOT_NEED_UPDATE = 12;
	private static final int MSG_CHECKING_VERSION_ERROR = 19;

	private static final int MSG_AUTO_SWITCH_AD = 20;

	private static final int MSG_LOAD_AD_PICTURES = 30;
	private static final int MSG_LOAD_AD_PICTURES_SUCCESS = 31;
	private static final int MSG_LOAD_AD_PICTURES_FAILURE = 32;

	private static final int MSG_LOAD_LAST_ORDER = 40;
	private static final int MSG_LOAD_LAST_ORDER_SUCCESS = 41;

	private static final int MSG_LOAD_ORDER_MAP = 50;
	private static final int MSG_LOAD_ORDER_MAP_SUCCESS = 51;
	private static final int MSG_LOAD_ORDER_MAP_FAILURE = 52;

	public final String KEY_AD_PIC_LIST = "mAdPicList";

	/**
	 * Height passed with AD_PIC_DEF_WIDTH to HomeViewPagerPicAdapter in displayAdPic.
	 */
	private final int AVIS_PIC_DEF_HEIGHT = 308;

	// Home 广告条图片默认尺寸
	private final int AD_PIC_DEF_WIDTH = 1440;
	private final int AD_PIC_DEF_HEIGHT = 960;

	private final int MAX_INDEX = 65535;

	/**
	 * Request codes handed to each worker so onSuccess and onFailure can tell which task is
	 * reporting; they must stay distinct from one another.
	 */
	private final int REQUST_CODE_CHECK_VERSION = 100;
	private final int REQUEST_CODE_LOAD_AD_PICTURES = 200;

	private final int REQUEST_CODE_LOAD_LAST_ORDER = 300;
	// 加载地图信息得请求码
	private final int REQUEST_CODE_LOAD_ORDER_MAP = 400;

	private LinearLayout globalBtn;

	/**
	 * Order-map entries from the worker. Set in onSuccess, shown by showOrderMapInfo, and read
	 * again by the pager listener to fill area name and description; null or empty makes the
	 * connectivity receiver request them again.
	 */
	private List<OrderMapInfo> orderMapInfos;

	/**
	 * Runs each posted message on the looper it was built with, so results stored by onSuccess
	 * reach the views through one of the calls below. The activity is held weakly so queued
	 * messages do not keep it reachable after it is gone.
	 */
	static class WeakHandler extends Handler {
		WeakReference<HomeActivity> mActivity;

		WeakHandler(HomeActivity activity) {
			mActivity = new WeakReference<HomeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			HomeActivity activity = mActivity.get();
			switch (what) {
			case MSG_CHECKING_VERSION:
				activity.checkVersion();
				break;
			case MSG_NEED_UPDATE:
				activity.needUpdate();
				break;
			case MSG_NOT_NEED_UPDATE:
				activity.notNeedUpdate();
				break;
			case MSG_CHECKING_VERSION_ERROR:
				activity.checkVersionError();
				break;
			case MSG_LOAD_AD_PICTURES:
				activity.loadAdPic();
				break;
			case MSG_LOAD_AD_PICTURES_SUCCESS:
				activity.loadAdPicSuccess();
				break;
			case MSG_LOAD_AD_PICTURES_FAILURE:
				activity.loadAdPicFailure();
				break;
			case MSG_LOAD_LAST_ORDER:
				activity.loadLastOrder();
				break;
			case MSG_LOAD_LAST_ORDER_SUCCESS:
				activity.setOrderMsg();
				break;
			case MSG_LOAD_ORDER_MAP:
				activity.getOrderMapMsg();
				break;
			case MSG_LOAD_ORDER_MAP_SUCCESS:
				activity.showOrderMapInfo();
				break;
			// Codes without a case, such as MSG_AUTO_SWITCH_AD and MSG_LOAD_ORDER_MAP_FAILURE,
			// land here and do nothing.
			default:
				break;
			}
		}

	}

	/**
	 * Created in the field initializer, so it binds to the looper of the thread that constructs
	 * the activity.
	 */
	private Handler mHandler = new WeakHandler(this);

	/**
	 * Static flag read and cleared in onResume; when set, an open slide-out pane is closed on the
	 * next resume.
	 */
	public static boolean isbackHome = false;

	private RelativeLayout homeLayout;
	private RelativeLayout adBarLayout;
	private ImageView adDefaultImgV;
	private ProgressBar progressBar;
	private ProgressBar progressBar2;

	private LinearLayout home_carlicense_translate;

	// /////////////滑动界面部分///////////////////
	private PagerEnabledSlidingPaneLayout pagerEnabledSlidingPaneLayout;

	private FrameLayout home_sliding_fragment_layout;

	// 滑动界面实例化
	private SlidingFragment slidingFragment;

	// 左右菜单
	private ImageView home_title_menu;

	private AutoSlideViewPager homeAdViewPager;
	// ViewPager数据适配器
	private HomeViewPagerPicAdapter homeViewPagerPicAdapter;

	private FrameLayout lbl_slogan;

	private FrameLayout home_order_framelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initComponents sets the layout, finds the views, builds the notification receiver and
		// registers the version and connectivity receivers, so it must come before anything that
		// touches views or that receiver.
		initComponents();
		manageMessageServices();
		// 注册信鸽推送，注册结果由 XGPushNotificationReceiver 添加推送用户
		XGPushUtils.registerXGPush(getApplicationContext());
		setUseSlideListener(false);
		initSlidingFragment();
		// Map and ad loads start for everyone; the last order is requested only for a logged-in
		// account here, and later by the login listener set in initSlidingFragment.
		mHandler.sendEmptyMessage(MSG_LOAD_ORDER_MAP);
		mHandler.sendEmptyMessage(MSG_LOAD_AD_PICTURES);
		if (getZentaFenApp().getAccount().isLogged()) {
			mHandler.sendEmptyMessage(MSG_LOAD_LAST_ORDER);
		}
		showRequestScore();
		// Registers the receiver created in initComponents; placed above initComponents it would
		// pass a null receiver.
		registerNotificationReceiver();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void initComponents() {

		setContentView(R.layout.home_with_slidingmenu);

		adDefaultImgV = (ImageView) findViewById(R.id.adDefaultImgV);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar2 = (ProgressBar) findViewById(R.id.loadigAdPicProgressBar);
		globalBtn = (LinearLayout) findViewById(R.id.globalBtn);
		adBarLayout = (RelativeLayout) findViewById(R.id.adBarLayout);
		homeLayout = (RelativeLayout) findViewById(R.id.homeLayout);
		home_logo = (ImageView) findViewById(R.id.home_logo);
		home_myorder = (LinearLayout) findViewById(R.id.home_myorder);
		home_custom_service = (LinearLayout) findViewById(R.id.home_custom_service);
		home_gps = (LinearLayout) findViewById(R.id.home_gps);
		home_auto_insurance = (LinearLayout) findViewById(R.id.home_auto_insurance);

		// ///////////// 滑动界面 /////////////////////////
		pagerEnabledSlidingPaneLayout = (PagerEnabledSlidingPaneLayout) findViewById(R.id.sliding_pane_layout);

		pagerEnabledSlidingPaneLayout.setSliderFadeColor(getResources()
				.getColor(R.color.slidingcolor));

		home_sliding_fragment_layout = (FrameLayout) findViewById(R.id.home_sliding_fragment_layout);

		home_title_menu = (ImageView) findViewById(R.id.home_title_menu);

		home_carlicense_translate = (LinearLayout) findViewById(R.id.home_carlicense_translate);

		// 小编广告
		homeAdViewPager = (AutoSlideViewPager) findViewById(R.id.homeAdViewPager);

		lbl_slogan = (FrameLayout) findViewById(R.id.lbl_slogan);

		home_order_framelayout = (FrameLayout) findViewById(R.id.home_order_framelayout);

		home_native_consult = (Button) findViewById(R.id.home_native_consult);
		home_pickupdate = (TextView) findViewById(R.id.home_pickupdate);
		home_pickupname = (TextView) findViewById(R.id.home_pickupname);
		home_dropoffdate = (TextView) findViewById(R.id.home_dropoffdate);
		home_dropoffname = (TextView) findViewById(R.id.home_dropoffname);
		home_policy = (TextView) findViewById(R.id.home_policy);

		home_area_name = (TextView) findViewById(R.id.home_area_name);
		home_description = (TextView) findViewById(R.id.home_description);
		homeMapViewPager = (AutoSlideMapViewPager) findViewById(R.id.homeMapViewPager);

		globalBtn.setOnClickListener(this);
		home_title_menu.setOnClickListener(this);
		home_carlicense_translate.setOnClickListener(this);
		home_myorder.setOnClickListener(this);
		home_custom_service.setOnClickListener(this);
		lbl_slogan.setOnClickListener(this);
		home_native_consult.setOnClickListener(this);
		home_policy.setOnClickListener(this);
		home_gps.setOnClickListener(this);
		home_auto_insurance.setOnClickListener(this);

		// 注册广播接收者
		activityNotificationReceiver = new ActivityNotificationReceiver();
		activityNotificationReceiver
				.setActivityNotificationReceiverListeren(this);

		// adjustUI reads the layout params of adBarLayout, home_sliding_fragment_layout and
		// lbl_slogan, so it runs after those views are found.
		adjustUI();

		registerMessageReceiver();

		// Sets the menu icon from the stored notification status as soon as the views exist.
		checkNotificationDateBase();
	}

	private LinearLayout home_myorder;
	private LinearLayout home_custom_service;
	private ImageView home_logo;
	private AutoSlideMapViewPager homeMapViewPager;

	/**
	 * Only a non-empty list installs the adapter; with null or empty data the pager is left as it
	 * was and no slide starts. Pages switch every 1000 ms with an auto-scroll duration factor of
	 * 30.
	 */
	private void showOrderMapInfo() {

		if (orderMapInfos != null && orderMapInfos.size() > 0) {
			// 设置 数据适配器
			homeMapViewPager.setAdapter(new MapViewPagerAdapter(
					getApplication(), orderMapInfos));

			// 设置 轮询间隔
			homeMapViewPager.setIntervalTime(1000);

			// 设置轮询切换速度因子
			homeMapViewPager.setAutoScrollDurationFactor(30);

			homeMapViewPager
					.setOnPageChangeListener(new AutoSlideMapViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {

							// position indexes orderMapInfos directly, so the adapter and this
							// list must hold the same entries in the same order.
							OrderMapInfo orderMapInfo = orderMapInfos
									.get(position);
							home_area_name.setText(orderMapInfo.getArea_name());
							home_description.setText(orderMapInfo
									.getDescription());

						}

						@Override
						public void onPageScrolled(int position, float offset,
								int offsetPixels) {

						}

						@Override
						public void onPageScrollStateChanged(int state) {

						}
					});
			// 启动轮询

			homeMapViewPager.startSlide();
		}

	}

	// 弹出 超过N天没有评分 请求用户进行评分
	private void showRequestScore() {
		// The dialog appears on exactly the third launch, and on other launches only when
		// checkCanReqAgain finds the stored date far enough back.
		if (3 == getZentaFenApp().getLaunchTimes())
			showReqScoreDialog();
		else if (checkCanReqAgain())
			showReqScoreDialog();
	}

	public void showReqScoreDialog() {
		// Not cancelable, so the user must pick a button. The negative button stores today's date
		// as yyyy-MM-dd under TimeOfRequestScore, which checkCanReqAgain splits on '-' and parses,
		// so changing the format here breaks that parse. The positive button stores nothing.
		new CustomDialog.Builder(HomeActivity.this)
				.setCancelable(false)
				.setMessage("请留下您的评价，帮助我们做得更好")
				.setPositiveButton("现在评价",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SysUtils.getInstance(HomeActivity.this)
										.goMarket();
								dialog.dismiss();
							}
						})
				.setNegativeButton("暂不评价",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SysUtils sysUtils = SysUtils
										.getInstance(getApplicationContext());
								SharedPreferences.Editor editor = sysUtils.getEditor();
								DateFormat df = new SimpleDateFormat(
										"yyyy-MM-dd");
								String time = df.format(Calendar.getInstance()
										.getTime());
								ZZCDebug.e("TimeOfRequestScore", time);
								editor.putString("TimeOfRequestScore", time);
								editor.commit();
								dialog.dismiss();
							}
						}).create().show();

	}

	/**
	 * 检查用户是否可以再次评价
	 * 
	 * @return 是否可以再次评价
	 */
	private boolean checkCanReqAgain() {
		// Compares the stored date with today field by field: true only when the day of month
		// matches and either the month number or the year number has grown by at least one.
		// Example: stored month 3 day 5, today month 4 day 5 gives 4 - 3 = 1, so true; today month
		// 4 day 6 gives false because the days differ. With nothing stored, the fallback's month
		// is 12, so the month test never passes, and the year test passes only once the current
		// year exceeds the fallback year.
		SysUtils sysUtils = SysUtils.getInstance(getApplicationContext());
		SharedPreferences preferences = sysUtils.getPreferences();
		String timeOfRequestScore = preferences.getString(
				"TimeOfRequestScore", "2100-12-12");
		String[] oymds = timeOfRequestScore.split("-");
		int oYear = Integer.parseInt(oymds[0]);
		int oMonth = Integer.parseInt(oymds[1]);
		int oDay = Integer.parseInt(oymds[2]);
		ZZCDebug.e("TimeOfRequestScore", oYear + "-" + oMonth + "-" + oDay);

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String time = df.format(Calendar.getInstance().getTime());
		String[] ymds = time.split("-");
		int year = Integer.parseInt(ymds[0]);
		int month = Integer.parseInt(ymds[1]);
		int day = Integer.parseInt(ymds[2]);
		ZZCDebug.e("TimeOfRequestScore", year + "-" + month + "-" + day);

		return day == oDay && month - oMonth >= 1 ? true : day == oDay
				&& year - oYear >= 1;
	}

	@Override
	protected void onPause() {
		// Stops both auto-slide timers while hidden and empties the shared image memory cache;
		// onResume restarts the sliders.
		MemoryCache.getInstance().clear();
		homeAdViewPager.stopSlide();
		homeMapViewPager.stopSlide();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// isbackHome is consumed once here to close an open menu pane, then reset.
		if (isbackHome) {
			if (pagerEnabledSlidingPaneLayout.isOpen()) {
				pagerEnabledSlidingPaneLayout.closePane();
			}
			isbackHome = false;
		}
		super.onResume();

		homeAdViewPager.startSlide();

		homeMapViewPager.startSlide();
		// A logged-in user sees the card refreshed from the cached lastOrderInfo if one has
		// arrived; a logged-out user gets the slogan in place of the card.
		if (getZentaFenApp().getAccount().isLogged()) {
			if (lastOrderInfo != null) {
				setOrderMsg();
			}

		}else{
			home_order_framelayout.setVisibility(View.GONE);
			lbl_slogan.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * Re-sends the push-permission choice as a broadcast, allowed or not allowed according to the
	 * manager's stored setting.
	 */
	protected void manageMessageServices() {
		MessageServiceManager manager = MessageServiceManager
				.getInstance(getApplicationContext());
		if (manager.isAllowReceiverPushMsg()) {
			manager.sendAllowBroadcastMSG();
		} else {
			manager.sendUnAllowBroadcastMSG();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the three receivers registered by registerMessageReceiver and
		// registerNotificationReceiver.
		unRegisterMessageReceiver();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra reads as 0, which matches no case, so only FLAG_EXIT triggers the
		// teardown.
		int flag = intent.getIntExtra(FLAG, 0);
		switch (flag) {
		case FLAG_EXIT:
			manageMessageServices();
			// Teardown before finish: the push-permission broadcast is re-sent, the data directory
			// is deleted through IOUtils, the memory and intent caches are cleared, the prompt
			// flag is reset and the app checks logout state.
			clearCacheData();
			MemoryCache.getInstance().clear();
			getZentaFenApp().removeAllIntentCache();
			// 将显示提示相关标识设置为false
			getZentaFenApp().setShownZJSearchPrompt(false);
			// 如果已经登出，滑动界面显示登录
			getZentaFenApp().checkLogout();

			finish();
			break;
		}
	}

	/**
	 * Sizes three views from the screen width: the ad bar keeps a 3:2 ratio, the sliding menu
	 * container takes three quarters of the width, and the slogan height is the width divided by
	 * 4.6753244. Example: a width of 1080 px gives an ad bar of 1080 by 720, a menu width of 810
	 * and a slogan height of about 231 px.
	 */
	protected void adjustUI() {
		Resources res = this.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		float adbarW = dm.widthPixels;

		float adbarH = adbarW / 1.5F;
		float statusH = PhoneUtils.getStatusHeight(this);
		float toolbarH = res.getDimensionPixelOffset(R.dimen.home_toolbar_h);
		float bt_btn_margin = res
				.getDimensionPixelOffset(R.dimen.homt_opt_btn_margin);
		float lbl_logo_h = res.getDimensionPixelOffset(R.dimen.home_logo_h);
		float sloganH = 40;
		// Height left for the main area after the ad bar, toolbar, status bar and logo; the branch
		// below splits it into margins and a button size.
		float availableMainH = dm.heightPixels - adbarH - toolbarH - statusH
				- lbl_logo_h;
		// 屏幕密度
		int densityDpi = dm.densityDpi;
		float availableMainW = dm.widthPixels;
		float mainMarginH, mainMarginV, btnWH, btnsRowW, sideMarginW;
		mainMarginH = bt_btn_margin;
		// At 240 dpi and above, the vertical margin is chosen so that two rows of square buttons,
		// each a third of the width less the side margins, fit with the slogan; below that the
		// margin is a fixed 10.
		if (densityDpi >= 240) {
			// 大屏

			mainMarginH = res.getDimensionPixelOffset(R.dimen.home_main_margin_h);

			mainMarginV = (float) ((availableMainH - sloganH
					- ((availableMainW - 2 * mainMarginH) / 3 * 2)) * 0.5);

			availableMainH -= (2 * mainMarginV);
			btnWH = (availableMainH - sloganH) * 0.5f;
			btnsRowW = btnWH * 3;
			sideMarginW = (availableMainW - btnsRowW) * 0.5f;
		} else {
			// 小屏
			mainMarginV = 10;
			availableMainH -= (2 * mainMarginV);
			btnWH = (availableMainH - sloganH) * 0.5f;
			btnsRowW = btnWH * 3;
			sideMarginW = (availableMainW - btnsRowW) * 0.5f;
		}
		// 广告图尺寸
		ViewGroup.LayoutParams params = adBarLayout.getLayoutParams();
		params.width = (int) adbarW;
		params.height = (int) adbarH;
		adBarLayout.setLayoutParams(params);
		params = home_sliding_fragment_layout.getLayoutParams();
		params.width = (int) (3 * adbarW / 4);
		home_sliding_fragment_layout.setLayoutParams(params);
		float lblSloganH = adbarW / 4.6753244F;
		params = lbl_slogan.getLayoutParams();
		params.width = (int) adbarW;
		params.height = (int) lblSloganH;
		lbl_slogan.setLayoutParams(params);

	}

	private Button home_native_consult;
	private TextView home_pickupdate;
	private TextView home_pickupname;
	private TextView home_dropoffdate;
	private TextView home_dropoffname;
	private TextView home_policy;

	// 小编广告数据
	private ArrayList<Picture> mAdPicList;

	private TextView home_area_name;

	private TextView home_description;

	private LastOrderInfo lastOrderInfo;

	private LinearLayout home_gps;

	private LinearLayout home_auto_insurance;

	private ActivityNotificationReceiver activityNotificationReceiver;

	/**
	 * Builds a new adapter on each success so the pager shows the current mAdPicList; a tap opens
	 * the picture's link and logs an analytics event. Pages switch every 3000 ms.
	 */
	protected void displayAdPic() {

		homeViewPagerPicAdapter = new HomeViewPagerPicAdapter(this,
				mAdPicList, AD_PIC_DEF_WIDTH, AVIS_PIC_DEF_HEIGHT);
		homeViewPagerPicAdapter
				.setOnHomeViewPagerPicClickListener(new HomeViewPagerPicAdapter.OnHomeViewPagerPicClickListener() {

					@Override
					public void onPicClick(Picture picObj) {
						clickAdPicture(picObj);

						UmengUtil.onEvent(HomeActivity.this, "Home_MiddleAD");

					}

				});
		homeAdViewPager.setAdapter(homeViewPagerPicAdapter);
		// 设置轮询间隔
		homeAdViewPager.setIntervalTime(3000);
		// 设置轮询切换速度因子
		homeAdViewPager.setAutoScrollDurationFactor(8);
		// 设置滑动切换速度因子
		homeAdViewPager.setSwipeScrollDurationFactor(1);
		// 启动轮询
		homeAdViewPager.startSlide();

	}

	protected void clickAdPicture(Picture adPic) {
		// Pictures without a link do nothing. Every link gets terminal-type and version parameters
		// appended with '&', so it is expected to carry a query string already. The one link that,
		// with those parameters, equals the page opened by home_auto_insurance also gets the same
		// insurance flag that button passes.
		if (adPic.hasLinkUrl()) {

			ZZCDebug.e("adPic.getLinkUrl()", adPic.getLinkUrl());

			if (adPic.getLinkUrl().equals(
					"http://m.rental.example/w/insurance/?sourse=android")) {
				goToWebView(adPic.getLinkUrl() + "&terminal_type=5&_version=",
						"insurance", true);
			} else {
				goToWebView(adPic.getLinkUrl() + "&terminal_type=5&_version=");
			}

		}
	}

	/**
	 * Opens MBrowserActivity with the url under the "url" extra and a slide-in-from-right
	 * transition.
	 */
	private void goToWebView(String url) {
		Bundle data = new Bundle();
		data.putString("url", url);
		Intent intent = new Intent(getApplicationContext(),
				MBrowserActivity.class);
		intent.putExtras(data);
		startActivity(intent);
		DisplayAnimUtils.slideInRight(this);
	}

	/**
	 * Same as the one-argument form, plus a boolean stored under the key given as NativeName.
	 */
	private void goToWebView(String url, String NativeName, boolean isNative) {
		Bundle data = new Bundle();
		data.putBoolean(NativeName, isNative);
		data.putString("url", url);
		Intent intent = new Intent(getApplicationContext(),
				MBrowserActivity.class);
		intent.putExtras(data);
		startActivity(intent);
		DisplayAnimUtils.slideInRight(this);
	}

	/**
	 * Starts the ad picture worker with the current app version; it answers through onSuccess or
	 * onFailure with REQUEST_CODE_LOAD_AD_PICTURES.
	 */
	protected void loadAdPic() {
		LoadAdPicThread loadPicThread = new LoadAdPicThread(getZentaFenApp(),
				REQUEST_CODE_LOAD_AD_PICTURES, this);
		loadPicThread.doLoadingAdPic(getZentaFenApp().getCurrentVersion());
	}

	/**
	 * Hides the loading spinner, swaps the placeholder background and installs the pictures.
	 */
	protected void loadAdPicSuccess() {
		progressBar2.setVisibility(ProgressBar.GONE);
		adDefaultImgV.setBackgroundResource(R.drawable.bg_ad_loading);
		displayAdPic();
	}

	/**
	 * Leaves the banner on the default image; the connectivity receiver retries while mAdPicList
	 * is null or empty.
	 */
	protected void loadAdPicFailure() {
		progressBar2.setVisibility(ProgressBar.GONE);
		adDefaultImgV.setBackgroundResource(R.drawable.home_ad_default);
	}

	/**
	 * True for a check started by the connectivity receiver or flagged by the version-success
	 * broadcast. In that mode the spinner and result toasts are suppressed, and a no-update or
	 * error result resets the flag.
	 */
	private boolean isAutoCheckingVersion = false;

	/**
	 * A check started by the user shows the spinner; the worker reports a Version through
	 * onSuccess or reports through onFailure.
	 */
	protected void checkVersion() {
		if (!isAutoCheckingVersion) {
			progressBar.setVisibility(ProgressBar.VISIBLE);
		}
		CheckVersionThread checkThread = new CheckVersionThread(
				getApplicationContext(), REQUST_CODE_CHECK_VERSION, this);
		checkThread.doCheckingVersion(getZentaFenApp().getMarketId());
	}

	/**
	 * Last Version received from the worker or copied from the app by the success broadcast; a
	 * non-null value stops the connectivity receiver from checking again.
	 */
	private Version version;

	/**
	 * Passes the stored version to UpdateActivity as an extra, so Version must be Parcelable or
	 * Serializable.
	 */
	protected void needUpdate() {
		progressBar.setVisibility(ProgressBar.GONE);
		Intent intent = new Intent(getApplicationContext(), UpdateActivity.class);
		intent.putExtra("version", version);
		startActivity(intent);
		DisplayAnimUtils.slideInRight(this);
	}

	/**
	 * A manual check confirms with a toast that the app is current; an automatic one just clears
	 * the flag.
	 */
	protected void notNeedUpdate() {
		progressBar.setVisibility(ProgressBar.GONE);
		if (!isAutoCheckingVersion) {
			CustomToast.showInfo(getApplicationContext(),
					R.string.lbl_is_lastest_version);
		} else {
			isAutoCheckingVersion = false;
		}
	}

	protected void checkVersionError() {
		progressBar.setVisibility(ProgressBar.GONE);
		if (!isAutoCheckingVersion) {
			CustomToast.showAlert(getApplicationContext(),
					R.string.msg_checking_version_failure);
		} else {
			isAutoCheckingVersion = false;
		}
	}

	protected void clearCacheData() {
		IOUtils ioUtils = IOUtils.getInstance();
		ioUtils.deleteCache(mHandler, Constant.DIR_ZENTAFEN_DATA);
	}

	public void unOnclick(View v) {

	}

	@Override
	public void onClick(View v) {
		// 获得上一个Activity的传递过来的信息
		Bundle data = getIntent().getExtras();
		if (data == null) {
			data = new Bundle();
		}
		switch (v.getId()) {

		// Web entries open fixed pages carrying the same terminal-type and version parameters that
		// clickAdPicture appends, and each logs its own analytics event.
		case R.id.home_gps:
			goToWebView("http://m.rental.example/w/free.php?sourse=android&terminal_type=5&_version=");

			UmengUtil.onEvent(this, "Home_FreeGPS");

			break;

		case R.id.home_auto_insurance:
			goToWebView(
					"http://m.rental.example/w/insurance/?sourse=android&terminal_type=5&_version=",
					"insurance", true);

			UmengUtil.onEvent(this, "Home_CarInsurance");

			break;

		case R.id.globalBtn:
			goToWebView("http://m.rental.example/?sourse=android&terminal_type=5&_version=");

			UmengUtil.onEvent(this, "Home_CarRental");

			break;

		case R.id.home_carlicense_translate:

			UmengUtil.onEvent(this, "Home_TranslationTool");

			Intent translateUtilIntent = new Intent(HomeActivity.this,
					TranslateUtilActivity.class);

			startActivity(translateUtilIntent);
			DisplayAnimUtils.slideInRight(HomeActivity.this);

			break;

		case R.id.home_title_menu:
			// The pane opens only when the layout reports it can slide; otherwise the tap does
			// nothing and logs nothing.
			if (pagerEnabledSlidingPaneLayout.isSlideable()) {
				pagerEnabledSlidingPaneLayout.openPane();

				UmengUtil.onEvent(this, "Home_UpperLeftMenu");

			}
			break;

		case R.id.home_myorder:
			goToWebView("http://m.rental.example/w/order_lookup.php?sourse=android&terminal_type=5&_version=");
			UmengUtil.onEvent(this, "Home_MyOrder");

			break;
		case R.id.home_custom_service:
			Intent csTelIntent = new Intent(HomeActivity.this,
					CustomerServicePhoneNumberActivity.class);
			startActivity(csTelIntent);

			UmengUtil.onEvent(this, "Home_CS");

			break;

		case R.id.home_native_consult:

			// Ignored until a last order has loaded.
			if (lastOrderInfo != null) {

				goToLastOrder();
				UmengUtil.onEvent(this, "Home_LocalInfo");
			}

			break;
		case R.id.home_policy:
			Intent translationIntent = new Intent(HomeActivity.this,
					TranslationActivity.class);
			translationIntent.putExtras(data);
			startActivity(translationIntent);
			DisplayAnimUtils.slideInRight(HomeActivity.this);

			break;

		default:
			break;
		}

	}

	// 连续点2下退出程序
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 定义返回
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back closes an open menu pane first. Otherwise a press more than 2000 ms after the
			// last hint shows the hint again and records the time, and a press within 2000 ms
			// exits. Example: hint at t, next press at t+1500 exits; at t+2500 it shows the hint
			// again.
			if (pagerEnabledSlidingPaneLayout.isOpen()) {
				pagerEnabledSlidingPaneLayout.closePane();
			} else {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					CustomToast.show(getApplicationContext(),
							R.string.msg_exit_zentafen, CustomToast.STYLE_INFO, true);
					exitTime = System.currentTimeMillis();
				} else {
					PreDialog.exitApp(HomeActivity.this);
				}
			}
			// Consumes every back key-down, so the default back handling never runs from here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int requestCode, Object resultObj) {
		// Each result is stored in its field before posting, since the handler methods read the
		// fields rather than the message.
		switch (requestCode) {
		case REQUST_CODE_CHECK_VERSION:
			{
				version = (Version) resultObj;
				getZentaFenApp().setVersion(version);
				if (version.isNeedUpdate()) {
					mHandler.sendEmptyMessage(MSG_NEED_UPDATE);
				} else {
					mHandler.sendEmptyMessage(MSG_NOT_NEED_UPDATE);
				}
				break;
			}
		case REQUEST_CODE_LOAD_AD_PICTURES:
			// Results that are not an ArrayList post nothing; an empty list counts as failure, so
			// the default image stays and the connectivity receiver can retry.
			if (resultObj instanceof ArrayList<?>) {
				// 推广图片
				mAdPicList = (ArrayList<Picture>) resultObj;
				if (mAdPicList != null && mAdPicList.size() > 0) {
					mHandler.sendEmptyMessage(MSG_LOAD_AD_PICTURES_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(MSG_LOAD_AD_PICTURES_FAILURE);
				}
			}
			break;
		case REQUEST_CODE_LOAD_LAST_ORDER:
				// The cast result is what setOrderMsg, onResume and the consult button read.
				lastOrderInfo = (LastOrderInfo) resultObj;
			mHandler.sendEmptyMessage(MSG_LOAD_LAST_ORDER_SUCCESS);
			break;

		case REQUEST_CODE_LOAD_ORDER_MAP:

			// 返回数据
			orderMapInfos = (List<OrderMapInfo>) resultObj;
			mHandler.sendEmptyMessage(MSG_LOAD_ORDER_MAP_SUCCESS);

			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int resultCode, Object resultObj) {
		// Only version and ad failures post a message; other request codes fall to default, and
		// the connectivity receiver re-requests a missing map list when the network comes back.
		switch (requestCode) {
		case REQUST_CODE_CHECK_VERSION:
			mHandler.sendEmptyMessage(MSG_CHECKING_VERSION_ERROR);
			break;
		case REQUEST_CODE_LOAD_AD_PICTURES:
			mHandler.sendEmptyMessage(MSG_LOAD_AD_PICTURES_FAILURE);
			break;
		default:
			break;
		}
	}

	/**
	 * On the version-success action, marks later results as automatic and copies the app's
	 * Version, which also stops the connectivity receiver from starting its own check.
	 */
	class CheckVersionSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zentaFen.action.ACTION_CHECK_VERSION_SUCCESS")) {
				isAutoCheckingVersion = true;
				version = getZentaFenApp().getVersion();
			}
		}
	}

	/**
	 * On each connectivity change that reports a network, re-requests only what is still missing:
	 * a version check (marked automatic), ad pictures and order-map data. The last order is not
	 * retried here.
	 */
	class ConnectivityChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// EXTRA_NO_CONNECTIVITY is absent or false when a network exists, so the default
				// false means available.
				boolean isNetworkAvailable = !intent.getBooleanExtra(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				if (isNetworkAvailable) {
					if (version == null) {
						isAutoCheckingVersion = true;
						mHandler.sendEmptyMessage(MSG_CHECKING_VERSION);
					}
					if (mAdPicList == null || mAdPicList.size() == 0) {
						mHandler.sendEmptyMessage(MSG_LOAD_AD_PICTURES);
					}
					// 判断地图信息
					if (orderMapInfos == null || orderMapInfos.size() == 0) {
						mHandler.sendEmptyMessage(MSG_LOAD_ORDER_MAP);
					}
				}
			}
		}
	}

	private ConnectivityChangeReceiver connectivityChangeReceiver;
	private CheckVersionSuccessReceiver checkVersionSuccessReceiver;

	protected void registerMessageReceiver() {
		// 注册接收器
		checkVersionSuccessReceiver = new CheckVersionSuccessReceiver();
		// Both receivers are kept in fields so unRegisterMessageReceiver can remove the same
		// instances.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zentaFen.action.ACTION_CHECK_VERSION_SUCCESS");
		registerReceiver(checkVersionSuccessReceiver, intentFilter);
		connectivityChangeReceiver = new ConnectivityChangeReceiver();
		IntentFilter connectivityFilter = new IntentFilter();
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityChangeReceiver, connectivityFilter);
	}

	protected void unRegisterMessageReceiver() {
		unregisterReceiver(checkVersionSuccessReceiver);
		unregisterReceiver(connectivityChangeReceiver);
		unregisterReceiver(activityNotificationReceiver);
	}

	private void initSlidingFragment() {
		// 实例化SliidingFragment
		slidingFragment = new SlidingFragment();
		// Puts a new SlidingFragment in the menu container. A login in the menu triggers a
		// last-order load; a logout update reruns checkNotificationMsg.
		slidingFragment
				.setLoginSuccessListener(new SlidingFragment.LoginSuccessListener() {

					@Override
					public void LoginSuccess(Account mAccount) {
						mHandler.sendEmptyMessage(MSG_LOAD_LAST_ORDER);
					}

					@Override
					public void updateLogoutMsg() {
						checkNotificationMsg();
					}
				});

		// 启动编辑器
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();

		// 让SlidingFragment 显示出来
		fragmentTransaction.replace(R.id.home_sliding_fragment_layout,
				slidingFragment);
		// 注意使用FragmentTransaction时必须加上下面这一句代码
		fragmentTransaction.commit();
	}

	private void loadLastOrder() {

		// Starts the last-order worker; the result arrives in onSuccess under
		// REQUEST_CODE_LOAD_LAST_ORDER.
		LoadLastOrderThread loadLastOrderThread = new LoadLastOrderThread(
				getZentaFenApp(), getApplicationContext(),
				REQUEST_CODE_LOAD_LAST_ORDER, this);
		loadLastOrderThread.doloading();
	}

	private void goToLastOrder() {
		Intent intent = new Intent(getApplicationContext(),
				LastOrderActivity.class);
		Bundle bundle = new Bundle();
		// Sends the loaded order as a Serializable extra together with a toLastOrder flag.
		bundle.putSerializable("lastOrderInfo", lastOrderInfo);
		intent.putExtra("toLastOrder", true);
		intent.putExtras(bundle);
		startActivity(intent);
		DisplayAnimUtils.slideInRight(this);
	}

	private void setOrderMsg() {
		// Requires lastOrderInfo with non-null pickup and dropoff. A pickup name that is null or
		// only whitespace hides the card and shows the slogan; otherwise the card shows both dates
		// and names.
		Pickup pickup = lastOrderInfo.getPickup();
		Dropoff dropoff = lastOrderInfo.getDropoff();
		if (pickup.getName() != null
				&& !pickup.getName().trim().equals("")) {
			home_pickupdate.setText(pickup.getData());
			home_pickupname.setText(pickup.getName());
			home_dropoffdate.setText(dropoff.getData());

			home_dropoffname.setText(dropoff.getName());

			home_order_framelayout.setVisibility(View.VISIBLE);

			lbl_slogan.setVisibility(View.GONE);
		}else {
			home_order_framelayout.setVisibility(View.GONE);
			lbl_slogan.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Required by an implemented interface; a right slide takes no action here.
	 */
	@Override
	public void onRightSlide() {

	}

	// 注册消息的接受者
	private void registerNotificationReceiver() {
		// 注册接收器
		IntentFilter intentFilter = new IntentFilter();
		// 需要接收广播的地址编写好
		intentFilter.addAction("com.zentaFen.HomeAction");
		// Uses the receiver created in initComponents; a broadcast with the home action reaches
		// upDateMsg below.
		registerReceiver(activityNotificationReceiver, intentFilter);
	}

	@Override
	public void upDateMsg() {
		// Called by activityNotificationReceiver on the home action; reruns the notification
		// check.
		checkNotificationMsg();
	}

	private void checkNotificationMsg() {
		// 查看是否有消息
		checkNotificationDateBase();
		// For a logged-in user, also reloads the last order and the sliding menu's notification
		// view; slidingFragment exists by then because onCreate builds it before registering the
		// notification receiver.
		if (getZentaFenApp().getAccount().isLogged()) {

			// 加载订单信息
			mHandler.sendEmptyMessage(MSG_LOAD_LAST_ORDER);
			// 更新滑动界面的通知信息
			slidingFragment.upDateNotificationMsg();
		}

	}

	private void checkNotificationDateBase() {
		// Status 0 for the user's id selects the menu icon with the new-message mark; any other
		// status, or no login, selects the plain icon. The user id string must parse as an int.
		if (getZentaFenApp().getAccount().isLogged()) {
			NotificationDB notificationDB = new NotificationDB(this);
			// 获取当前用户查询消息是否为空
			int userId = Integer.parseInt(getZentaFenApp().getAccount()
					.getUserId());
			// 读取状态
			int status = notificationDB.selectStatusByUserId(userId);
			// 存在消息
			if (status == 0) {
				home_title_menu.setImageResource(R.drawable.hp_menu_ico_news);
			} else {
				// 不存在
				home_title_menu.setImageResource(R.drawable.hp_menu_ico);
			}
			ZZCDebug.v("Notification", "selectStatusByUserId");
		} else {
			home_title_menu.setImageResource(R.drawable.hp_menu_ico);
		}
	}

	private void getOrderMapMsg() {
		// Starts the order-map worker; results come back in onSuccess under
		// REQUEST_CODE_LOAD_ORDER_MAP.
		OrderMapThread orderMapThread = new OrderMapThread(
				getApplicationContext(), REQUEST_CODE_LOAD_ORDER_MAP, this);
		orderMapThread.doloading();
	}

}
