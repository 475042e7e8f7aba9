package com.zentaFen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.adapter.NotificationServiceAdapter;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.NotificationModel;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.UmengUtil;
import com.zentaFen.utils.XGPushUtils;
import com.zentaFen.utils.ZZCDebug;
import com.zentaFen.view.refreshListView.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationServiceActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private static final String TAG = "NotificationServiceActivity";

	public static final int MSG_LOAD_DATA_SUCCESS = 1000;
	public static final int MSG_LOAD_DATA_NOT_NEW = 1001;
	public static final int MSG_LOAD_DATA_FAILURE = 1003;
	private static final int MSG_LOAD_NEW_SUCCESS = 1004;
	private static final int MSG_LOAD_NEW_FAILURE = 1005;

	public static final int PAGE_ALL = 100;
	public static final int PAGE_SERVICE = 101;
	public static final int PAGE_NOT_READ = 102;
	private int curNotificationPage = PAGE_ALL;

	private ImageView returnImg;
	private ImageView naviHome;

	private TextView notificationAll;
	private TextView notificationService;
	private TextView notificationNotRead;
	private RelativeLayout notificationNotReadLayout;
	private ImageView notificationNotReadDot;

	private XListView listview;

	private TextView noNewTip;

	private UpdateListViewReceiver mUpdateListViewReceiver;

	private NotificationServiceAdapter adapter;
	private List<NotificationModel> notificationModels = new ArrayList<NotificationModel>();
	private List<NotificationModel> serviceNotifications = new ArrayList<NotificationModel>();
	private List<NotificationModel> notReadNotifications = new ArrayList<NotificationModel>();
	
	private Handler handler = new NotificationHandler(this);
	public static class NotificationHandler extends Handler {
		private WeakReference<NotificationServiceActivity> mActivity = null;
		private NotificationServiceActivity notificationServiceActivity = null;

		public NotificationHandler(NotificationServiceActivity activity) {
			mActivity = new WeakReference<NotificationServiceActivity>(activity);
			notificationServiceActivity = mActivity.get();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_DATA_SUCCESS:
				notificationServiceActivity.curPage = msg.arg1;
				Object mJSONObj = msg.obj;
				try {
					notificationServiceActivity.parseMsgJson(mJSONObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				notificationServiceActivity.loadListViewFinish();
				break;
			case MSG_LOAD_DATA_NOT_NEW:
				notificationServiceActivity.loadNotNew();
				break;
			case MSG_LOAD_DATA_FAILURE:
				notificationServiceActivity.loadFailure();
				break;
			case MSG_LOAD_NEW_SUCCESS:
				Object jsonobj = msg.obj;
				try {
					notificationServiceActivity.parseMsgJsonAddFirst(jsonobj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				notificationServiceActivity.loadListViewFinish();

				break;
			case MSG_LOAD_NEW_FAILURE:
				notificationServiceActivity.loadFailure();
				break;
			}
		}
	}


	private int curPage = 1;
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_service);

		initWidget();
		initListView();
		mUpdateListViewReceiver = new UpdateListViewReceiver();
		loadNotificationPages("1");
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerUpdateReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterUpdateReceiver();
	}

	private void initWidget() {
		returnImg = (ImageView) findViewById(R.id.return_iv);
		returnImg.setOnClickListener(this);
		naviHome = (ImageView) findViewById(R.id.navi_home);
		naviHome.setOnClickListener(this);

		notificationAll = (TextView) findViewById(R.id.notification_all_tv);
		notificationService = (TextView) findViewById(R.id.notification_service_tv);
		notificationService.setVisibility(View.GONE);
		notificationNotRead = (TextView) findViewById(R.id.notification_not_read_tv);
		notificationNotReadLayout = (RelativeLayout) findViewById(R.id.notification_not_read_layout);
		notificationNotReadDot = (ImageView) findViewById(R.id.notification_not_read_img);
		noNewTip = (TextView) findViewById(R.id.notification_no_new_tip_tv);

		notificationAll.setClickable(false);

		notificationAll.setOnClickListener(this);
		notificationService.setOnClickListener(this);
		notificationNotReadLayout.setOnClickListener(this);
	}

	private void initListView() {
		listview = (XListView) findViewById(R.id.notification_service_listview);
		listview.setDivider(null);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(this);
		adapter = new NotificationServiceAdapter(getApplicationContext(),
				notificationModels);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				onListViewItemClick(position);
			}
		});
	}

	private void onListViewItemClick(int position) {
		NotificationModel notification = null;

		if(curNotificationPage == PAGE_ALL){
			notification = notificationModels.get(position - 1);
			setNotificationReaded(notification.getNotifyId());// set readed
			notification.setReadStatus(1);
			adapter.notifyDataSetChanged();
			notReadNotifications.remove(notification);
		}else if(curNotificationPage == PAGE_NOT_READ){
			notification = notReadNotifications.get(position - 1);
			setNotificationReaded(notification.getNotifyId());// set readed
			notification.setReadStatus(1);
			notReadNotifications.remove(position - 1);
			adapter.notifyDataSetChanged();
		}
		
		updateNotReadTabRedDotStatus();

		if (notification != null) {
			Intent intent = new Intent(this, NotificationDetailsActivity.class);
			intent.putExtra("notification_title", notification.getTitle());
			intent.putExtra("notification_time", notification.getTime());
			intent.putExtra("notification_content", notification.getContent());
			intent.putExtra("notification_order", notification.getServiceUrl());
			startActivity(intent);
			UmengUtil.onEvent(getApplicationContext(), "Notification_Details");
		}
	}
	
	private void updateNotReadTabRedDotStatus(){
		if(notReadNotifications.size() != 0){
			notificationNotReadDot.setVisibility(View.VISIBLE);
		}else{
			notificationNotReadDot.setVisibility(View.GONE);
		}
	}

	/**
	 * set notification readed
	 * 
	 * @param index
	 */
	private void setNotificationReaded(String index) {
		XGPushUtils.setNotificationRead(getApplicationContext(),
				new OnFeedbackListener() {

					@Override
					public void onSuccess(int requestCode, Object resultObj) {
					}

					@Override
					public void onFailure(int requestCode, int resultCode,
							Object resultObj) {
					}
				}, getZentaFenApp().getAccount().getCookie(), index);
	}

	/**
	 * get notification list
	 * 
	 * @param page page number
	 */
	public void loadNotificationPages(final String page) {

		XGPushUtils.getPushMsg(getApplicationContext(),
				getZentaFenApp().getAccount().getCookie(),
				new OnFeedbackListener() {

					@Override
					public void onSuccess(int requestCode, Object mJSONObj) {
						Message msg = handler.obtainMessage();
						msg.what = MSG_LOAD_DATA_SUCCESS;
						msg.arg1 = Integer.parseInt(page);
						msg.obj = mJSONObj;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int requestCode, int resultCode,
							Object resultObj) {
						if (resultCode == 2) {
							handler.sendEmptyMessage(MSG_LOAD_DATA_FAILURE);
						}
					}
				}, page);

	}
	
	public void parseMsgJson(Object mJSONObj) throws JSONException{
			count = Integer
					.parseInt(((JSONObject) mJSONObj).getString("count"));
			JSONArray jsonArray = (JSONArray) ((JSONObject) mJSONObj)
					.get("list");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String notifyid = jsonObject.getString("notifyid");
				String notifytype = jsonObject.getString("notifytype");
				String content = jsonObject.getString("content");
				String time = jsonObject.getString("time");
				String readstatus = jsonObject.getString("readstatus");
				String title = jsonObject.getString("title");
				String servicetype = jsonObject.getString("servicetype");
				String serviceurl = jsonObject.getString("serviceurl");
				NotificationModel notification = new NotificationModel(
						notifyid, notifytype, content, time,
						Integer.parseInt(readstatus), title, servicetype,
						serviceurl);

				if (!notificationModels.contains(notification)) {
					notificationModels.add(notification);
					if (notification.getReadStatus() == -1) {
						if (!notReadNotifications.contains(notification)) {
							notReadNotifications.add(notification);
						}
						
					}
					updateNotReadTabRedDotStatus();
				}

			}
	}
	
	public void parseMsgJsonAddFirst(Object mJSONObj) throws JSONException{
		count = Integer
				.parseInt(((JSONObject) mJSONObj).getString("count"));
		JSONArray jsonArray = (JSONArray) ((JSONObject) mJSONObj)
				.get("list");

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
			String notifyid = jsonObject.getString("notifyid");
			String notifytype = jsonObject.getString("notifytype");
			String content = jsonObject.getString("content");
			String time = jsonObject.getString("time");
			String readstatus = jsonObject.getString("readstatus");
			String title = jsonObject.getString("title");
			String servicetype = jsonObject.getString("servicetype");
			String serviceurl = jsonObject.getString("serviceurl");
			NotificationModel notification = new NotificationModel(
					notifyid, notifytype, content, time,
					Integer.parseInt(readstatus), title, servicetype,
					serviceurl);

			if (!notificationModels.contains(notification)) {
				notificationModels.add(0, notification);
				if (notification.getReadStatus() == -1) {
					if (!notReadNotifications.contains(notification)) {
						notReadNotifications.add(0, notification);
					}
					
				}
				updateNotReadTabRedDotStatus();
			}

		}
	}


	private boolean firstLoad = true;

	public void loadListViewFinish() {
		
		if(firstLoad){
			firstLoad = false;
			adapter.notifyDataSetChanged();
			if (notReadNotifications.size() > 0) {
				noNewTip.setVisibility(View.GONE);
				switchPage(this.curNotificationPage, PAGE_NOT_READ);
				showNotReadNotification();
			}
		}else{
			noNewTip.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			listview.stopLoadMore();
		}
	}
	
	private void updateNotificationTip(){
		if(curNotificationPage == PAGE_ALL){
			if (notificationModels.size() > 0) {
				noNewTip.setVisibility(View.GONE);
			}else{
				noNewTip.setVisibility(View.VISIBLE);
			}
		}else if(curNotificationPage == PAGE_NOT_READ){
			if(notReadNotifications.size() > 0){
				noNewTip.setVisibility(View.GONE);
			}else{
				noNewTip.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showAllNotification() {
		adapter = new NotificationServiceAdapter(getApplicationContext(),
				notificationModels);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void showServiceNotification() {
		adapter = new NotificationServiceAdapter(getApplicationContext(),
				serviceNotifications);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private void showNotReadNotification(){
		adapter = new NotificationServiceAdapter(getApplicationContext(),
				notReadNotifications);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_iv:
			this.finish();
			DisplayAnimUtils.activityExit(this);
			break;
		case R.id.navi_home:

			HomeActivity.isbackHome = true;
			startActivity(new Intent(getApplicationContext(), HomeActivity.class));
			this.finish();
			DisplayAnimUtils.activityExit(this);
			break;
		case R.id.notification_all_tv:
			switchPage(this.curNotificationPage, PAGE_ALL);
			showAllNotification();
			break;
		case R.id.notification_service_tv:
			switchPage(this.curNotificationPage, PAGE_SERVICE);
			showServiceNotification();
			break;
		case R.id.notification_not_read_layout:
			switchPage(this.curNotificationPage, PAGE_NOT_READ);
			showNotReadNotification();
			break;
		}
	}

	private void switchPage(int oldPage, int curPage) {

		switch (curPage) {
		case PAGE_ALL:
			this.curNotificationPage = PAGE_ALL;
			notificationAll.setClickable(false);
			notificationAll
					.setBackgroundResource(R.drawable.shape_tab_notification);
			notificationAll.setTextColor(getResources().getColor(R.color.white));
			break;
		case PAGE_SERVICE:
			this.curNotificationPage = PAGE_SERVICE;
			notificationService.setClickable(false);
			notificationService
					.setBackgroundResource(R.drawable.shape_tab_notification);
			notificationService.setTextColor(getResources().getColor(
					R.color.white));
			break;
		case PAGE_NOT_READ:
			this.curNotificationPage = PAGE_NOT_READ;
			notificationNotRead.setClickable(false);
			notificationNotReadLayout.setClickable(false);
			notificationNotReadLayout
					.setBackgroundResource(R.drawable.shape_tab_notification);
			notificationNotRead.setTextColor(getResources().getColor(
					R.color.white));
			break;
		default:
			break;
		}

		switch (oldPage) {
		case PAGE_ALL:
			notificationAll.setClickable(true);
			notificationAll
					.setBackgroundResource(R.drawable.shape_tab_notification_not_show);
			notificationAll.setTextColor(getResources().getColor(
					R.color.notify_tab_blue));
			break;
		case PAGE_SERVICE:
			notificationService.setClickable(true);
			notificationService
					.setBackgroundResource(R.drawable.shape_tab_notification_not_show);
			notificationService.setTextColor(getResources().getColor(
					R.color.notify_tab_blue));
			break;
		case PAGE_NOT_READ:
			notificationNotRead.setClickable(true);
			notificationNotReadLayout.setClickable(true);
			notificationNotReadLayout
					.setBackgroundResource(R.drawable.shape_tab_notification_not_show);
			notificationNotRead.setTextColor(getResources().getColor(
					R.color.notify_tab_blue));
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		int maxPage = count/10 + 1;
		if(curPage < maxPage){
			loadNotificationPages(String.valueOf(curPage+1));
		}else{
			handler.sendEmptyMessage(MSG_LOAD_DATA_NOT_NEW);
		}
	}

	private void loadNotNew() {
		listview.stopLoadMore();
		Toast.makeText(this, "没有更多内容了。", Toast.LENGTH_SHORT).show();
	}

	private void loadFailure() {
		listview.stopLoadMore();
		Toast.makeText(this, "加载失败。", Toast.LENGTH_SHORT).show();
	}

	public class UpdateListViewReceiver extends BroadcastReceiver {
		public static final String ACTION_UPDATE_NOTIFICATION = "com.zentaFen.action.update_notification";

		@Override
		public void onReceive(Context context, Intent intent) {
			XGPushUtils.getPushMsg(getApplicationContext(),
					getZentaFenApp().getAccount().getCookie(),
					new OnFeedbackListener() {

						@Override
						public void onSuccess(int requestCode, Object mJSONObj) {
							Message msg = handler.obtainMessage();
							msg.what = MSG_LOAD_NEW_SUCCESS;
							msg.obj = mJSONObj;
							handler.sendMessage(msg);
						}

						@Override
						public void onFailure(int requestCode, int resultCode,
								Object resultObj) {
							if (resultCode == 2) {
								handler.sendEmptyMessage(MSG_LOAD_NEW_FAILURE);
							}
						}
					}, "1");

			ZZCDebug.e(TAG, "onReceive -- UpdateListViewReceiver");
		}
	}

	private void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UpdateListViewReceiver.ACTION_UPDATE_NOTIFICATION);
		registerReceiver(mUpdateListViewReceiver, intentFilter);
		ZZCDebug.e(TAG, "Register UpdateListViewReceiver");
	}

	private void unregisterUpdateReceiver() {
		unregisterReceiver(mUpdateListViewReceiver);
		ZZCDebug.e(TAG, "unRegister UpdateListViewReceiver");
	}

}
