/*
 * Shows push notification messages in a list that loads more when pulled up. The list is rebuilt
 * from records kept in shared preferences under "message_list". loadFirst and loadMore fetch pages
 * through XGPushUtils, save each received message, add new ones to the shown list and post a
 * result code to NotificationHandler, which calls back into the activity. The current page,
 * maximum page and total count are read and written through XGPushUtils; the local fields are
 * reloaded from it before each load-more.
 */
package com.zentaFen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.adapter.NotificationAdapter;
import com.zentaFen.database.NotificationDB;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.NotificationModel;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.XGPushUtils;
import com.zentaFen.utils.ZZCDebug;
import com.zentaFen.view.CustomToast;
import com.zentaFen.view.refreshListView.XListView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private ImageView returnImg;// 返回
	private XListView listview;// 消息列表
	private NotificationAdapter adapter;

	/**
	 * Codes posted by the request callbacks and dispatched in NotificationHandler.handleMessage.
	 */
	public static final int MSG_LOAD_DATA_SUCCESS = 1000;
	public static final int MSG_LOAD_DATA_NOT_NEW = 1001;
	public static final int MSG_UPDATE_LISTVIEW = 1002;
	public static final int MSG_LOAD_DATA_FAILURE = 1003;

	/**
	 * Backing list of the current adapter: refreshListView replaces it and parseMsgJsonArray adds
	 * to it.
	 */
	private List<NotificationModel> contentList = new ArrayList<NotificationModel>();

	private int totalCount = 0;//总数
	/**
	 * Local copies of the paging values, reloaded from XGPushUtils on each load-more.
	 */
	private int curPage = 1;//当前页
	private int maxPage = 1;//最大页数

	/**
	 * Created during field initialization, so it binds to the looper of the thread that constructs
	 * the activity.
	 */
	private NotificationHandler handler = new NotificationHandler(this);

	/**
	 * Set once the "no more messages" toast has been shown, so later empty loads stay silent.
	 */
	private boolean hasNew = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);

		returnImg = (ImageView) findViewById(R.id.return_iv);
		returnImg.setOnClickListener(this);

		listview = (XListView) findViewById(R.id.notification_listview);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(this);

		// Stored messages appear first; loadFirst then fetches page 1 and rebuilds the list if
		// anything new was saved.
		refreshListView();

		loadFirst();
		
		notifiIsRead();
	}
	
	private void notifiIsRead(){
		// Runs only for a logged-in user; the user id string must parse as an int, or parseInt
		// throws NumberFormatException.
		if (getZentaFenApp().getAccount().isLogged()) {
			NotificationDB db = new NotificationDB(NotificationActivity.this);
			int user_id = Integer.parseInt(getZentaFenApp().getAccount().getUserId());
			db.updateNotificationByUserId(user_id, 1);
			ZZCDebug.v("Notification", "updateNotificationByUserId");
		}
	}

	public void loadFirst() {

		// The cookie stays null when the account has none, and the request is still sent.
		String cookie = null;
		if (null != getZentaFenApp().getAccount().getCookie()) {
			cookie = getZentaFenApp().getAccount().getCookie();
		}
		XGPushUtils.getPushMsg(getApplicationContext(), cookie,
				new OnFeedbackListener() {

					@Override
					public void onSuccess(int requestCode, Object mJSONObj) {
						try {
							int count = ((JSONObject) mJSONObj)
									.getInt("count");

							XGPushUtils.setTotalCount(
									getApplicationContext(), count);
							// The page count assumes 10 items per page: a count of 25 gives
							// 25/10+1 = 3.
							XGPushUtils.setMaxPage(getApplicationContext(),
									count / 10 + 1);
							// Only a response that saved at least one new message triggers a full
							// rebuild from preferences.
							if (parseMsgJsonArray(mJSONObj)) {
								handler.sendEmptyMessage(MSG_UPDATE_LISTVIEW);
							}
						} catch (JSONException e) {
							// JSON errors are only logged here: no handler message is sent, and
							// onFailure does nothing either.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int requestCode, int resultCode,
							Object resultObj) {
					}
				}, "1");
	}

	public void refreshListView() {

		// The new list replaces the old one, so entries added earlier by parseMsgJsonArray give
		// way to what preferences now hold.
		contentList = refreshData();

		adapter = new NotificationAdapter(getApplicationContext(), contentList);

		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh is disabled in onCreate, so there is nothing to do.
		return;

	}

	@Override
	public void onLoadMore() {
		curPage = XGPushUtils.getCurPage(getApplicationContext());
		maxPage = XGPushUtils.getMaxPage(getApplicationContext());
		ZZCDebug.e("CurPage==" + curPage + "    MaxPage==" + maxPage);
		// Example: stored page 1 of 3 requests page 2; at the last page the same page is requested
		// again; a page past the end is clamped back to the maximum.
		if (curPage < maxPage) {
			curPage++;
			loadMore(String.valueOf(curPage));
		} else if (curPage == maxPage) {
			loadMore(String.valueOf(curPage));
		} else if (curPage > maxPage) {
			curPage = maxPage;
			loadMore(String.valueOf(curPage));
		}
	}

	public List<NotificationModel> refreshData() {
		String msg_list = SysUtils
				.getInstance(getApplicationContext())
				.getPreferences().getString("message_list", "");
		// Records are separated by "=XGPush=" and each holds content "=TIME=" time. An empty
		// preference gives one empty token, which is skipped. A record lacking "=TIME=" makes
		// index 1 throw ArrayIndexOutOfBoundsException.
		String[] msgList = msg_list.split("=XGPush=");
		// The TreeSet orders models by NotificationModel's comparison and drops any that compare
		// equal.
		Set<NotificationModel> msgSet = new TreeSet<NotificationModel>();
		for (String str : msgList) {
			if (str != null && !str.isEmpty()) {
				String content = str.split("=TIME=")[0];
				String time = str.split("=TIME=")[1];
				msgSet.add(new NotificationModel(content, time));
			}
		}
		List<NotificationModel> refreshList = new ArrayList<NotificationModel>();
		for (NotificationModel model : msgSet) {
			refreshList.add(model);
		}
		return refreshList;
	}

	private void loadMore(String pages) {

		String cookie = null;
		if (null != getZentaFenApp().getAccount().getCookie()) {
			cookie = getZentaFenApp().getAccount().getCookie();
		}

		XGPushUtils.getPushMsg(getApplicationContext(), cookie,
				new OnFeedbackListener() {

					@Override
					public void onSuccess(int requestCode, Object mJSONObj) {
						try {
							int count = ((JSONObject) mJSONObj)
									.getInt("count");
							XGPushUtils.setTotalCount(
									getApplicationContext(), count);
							XGPushUtils.setMaxPage(getApplicationContext(),
									count / 10 + 1);

							int cPage = XGPushUtils
									.getCurPage(getApplicationContext());
							ZZCDebug.e("CurPage=>" + curPage);

							int maxP = count / 10 + 1;
							ZZCDebug.e("MaxPage=>" + maxP);

							// The stored current page advances only while it is below the stored
							// maximum just set, so for a count of 25 it stops at 3.
							if (cPage < XGPushUtils
									.getMaxPage(getApplicationContext())) {
								XGPushUtils.setCurPage(getApplicationContext(),
										cPage + 1);
							}

							if (parseMsgJsonArray(mJSONObj)) {
								handler.sendEmptyMessage(MSG_LOAD_DATA_SUCCESS);
							} else {
								handler.sendEmptyMessage(MSG_LOAD_DATA_NOT_NEW);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed response and a request failure both end in laodFailure,
							// which only stops the footer's loading state.
							handler.sendEmptyMessage(MSG_LOAD_DATA_FAILURE);
						}
					}

					@Override
					public void onFailure(int requestCode, int resultCode,
							Object resultObj) {
						handler.sendEmptyMessage(MSG_LOAD_DATA_FAILURE);
					}
				}, pages);
	}

	public void loadDataSuccess() {
		listview.stopLoadMore();
		adapter.notifyDataSetChanged();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = Calendar.getInstance().getTime();
		String str = formatter.format(curDate);
		listview.setRefreshTime(str);
	}

	public void loadDataNotNew() {
		listview.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = Calendar.getInstance().getTime();
		String str = formatter.format(curDate);
		listview.setRefreshTime(str);
		// The toast appears at most once per activity instance.
		if(!hasNew){
			CustomToast.showInfo(getApplicationContext(), "没有更多消息了");
			hasNew = true;
		}
	}

	public void laodFailure() {
		listview.stopLoadMore();
	}

	public boolean parseMsgJsonArray(Object mJSONObj) throws JSONException {
		// A local flag, separate from the field used by loadDataNotNew; it becomes true if any
		// item was newly saved.
		boolean hasNew = false;
		final List<NotificationModel> newModels = new ArrayList<NotificationModel>();

		JSONArray jsonArray = (JSONArray) ((JSONObject) mJSONObj).get("list");

		for (int i = 0; i < jsonArray.length(); i++) {
			// An item missing "content" or "time" throws JSONException, which skips the rest of
			// the page and the UI update.
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
			String content = jsonObject.getString("content");
			String time = jsonObject.getString("time");
			// Only items for which savePushMsg returns true are counted and added to the list.
			if (XGPushUtils.savePushMsg(getApplicationContext(), content, time)) {
				hasNew = true;
				newModels.add(new NotificationModel(content, time));
			}
		}
		// The adapter's list changes only on the UI thread, together with its notification.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				contentList.addAll(newModels);
				adapter.notifyDataSetChanged();
			}
		});

		return hasNew;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_iv:
			DisplayAnimUtils.activityExit(NotificationActivity.this);
			NotificationActivity.this.finish();
			break;
		}
	}

	/**
	 * Maps each message code to the matching activity callback. The activity is taken from the
	 * weak reference once, in the constructor.
	 */
	public static class NotificationHandler extends Handler {
		private WeakReference<NotificationActivity> mActivity = null;
		private NotificationActivity notificationActivity = null;

		public NotificationHandler(NotificationActivity activity) {
			mActivity = new WeakReference<NotificationActivity>(activity);
			notificationActivity = mActivity.get();
		}

		@Override
		public void handleMessage(Message msg) {
			// Codes other than the four constants are ignored.
			switch (msg.what) {
			case MSG_LOAD_DATA_SUCCESS:
				notificationActivity.loadDataSuccess();
				break;
			case MSG_LOAD_DATA_NOT_NEW:
				notificationActivity.loadDataNotNew();
				break;
			case MSG_UPDATE_LISTVIEW:
				//如果订单消息列表有更新
				//Update UI
				notificationActivity.refreshListView();
				break;
			case MSG_LOAD_DATA_FAILURE:
				notificationActivity.laodFailure();
				break;
			}
		}
	}
}
