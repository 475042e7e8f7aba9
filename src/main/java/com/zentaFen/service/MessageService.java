/*
 * Polls in the background for feedback replies and app updates, and posts a notification when
 * either turns up something new. actionStart and actionStop send START or STOP intents to this
 * service, and onStart routes each action to its handler. start schedules two repeating RTC_WAKEUP
 * alarms whose PendingIntents call back into the service with DETECT_MESSAGE and DETECT_VERSION. A
 * version check that succeeds stores the day in shared preferences, so later alarms that day make
 * no request. Both notification paths post under one notification id, so a newer notification
 * replaces the one shown before.
 */
package com.zentaFen.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.zentaFen.R;
import com.zentaFen.ZentaFenApplication;
import com.zentaFen.activity.more.SuggestionListActivity;
import com.zentaFen.activity.more.UpdateActivity;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.SuggestionList;
import com.zentaFen.obj.Version;
import com.zentaFen.thread.CheckVersionThread;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.ZZCDebug;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检测关于信息推送消息service
 */
public class MessageService extends Service {
	
	private static final String TAG = "MessageService";
	
	/**
	 * STOP and START arrive through actionStop and actionStart; the two DETECT actions arrive only
	 * from the alarm PendingIntents.
	 */
	private static final String ACTION_STOP = "com.zentaFen.action.STOP";
	private static final String ACTION_START = "com.zentaFen.action.START";
	private static final String ACTION_DETECT_MESSAGE = "com.zentaFen.action.DETECT_MESSAGE";
	private static final String ACTION_DETECT_VERSION = "com.zentaFen.action.DETECT_VERSION";
	
	private SharedPreferences sharedPref;
	/**
	 * Holds the day of the last successful version check as year-month-day, with the zero-based
	 * month that Calendar returns.
	 */
	private static final String KEY_CHECK_VERSION_DATE = "checkVerDate";
	
	/**
	 * Both schedules fire for the first time this long after start.
	 */
	private static final long EXECUTE_DELAY = 1 * 60 * 1000; // 1 min
	
	/**
	 * Data update interval in WIFI mode. (15 min)
	 */
	private static final long MESSAGE_POLLTIME_WIFI = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
	/**
	 * Data update interval in non-WIFI mode. (45 min)
	 */
	private static final long MESSAGE_POLLTIME_NO_WIFI = AlarmManager.INTERVAL_FIFTEEN_MINUTES * 3;
	/**
	 * Data update interval.
	 */
	private long pollTime = MESSAGE_POLLTIME_NO_WIFI;
	
	/**
	 * The check window is 16:00 to 22:00, so three or four of these two-hour alarms land inside it
	 * each day, depending on phase. A failed check is therefore retried the same day.
	 */
	private static final long UPDATE_POLLTIME = AlarmManager.INTERVAL_HOUR * 2; // 2hour
	/**
	 * Window bounds, compared as minutes of the day and inclusive at both ends.
	 */
	private static final int UPDATE_TIME_HOUR_START = 16;
	private static final int UPDATE_TIME_MINUTE_START = 0;
	private static final int UPDATE_TIME_HOUR_END = 22;
	private static final int UPDATE_TIME_MINUTE_END = 0;
	
	/**
	 * The flag that checked the service is started.
	 */
    private boolean mStarted = false;
    
	private NotificationManager mNotifMan;
	
	/**
	 * 推送消息
	 */
	private static final int NOTIF_CONNECTED = 0;
    
	/**
	 * Sent as the "all" request parameter, which makes it "0".
	 */
	private static final int LOAD_METHOD_UNREAD = 0;
	
	private ZentaFenApplication application;
	
	private SysUtils sysUtils;
	
	/**
	 * Created lazily by the first detect alarm and reused by later ones.
	 */
	private CheckPushMessageThread checkPushMessageThread;
	
	private CheckVersionThread checkVersionThread;
	
    @Override
    public void onCreate() {
        super.onCreate();
        // sharedPref comes from sysUtils, so the version date is written and read in the same
        // store.
        mNotifMan = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        application = (ZentaFenApplication) getApplication();
        sysUtils = SysUtils.getInstance(this);
        sharedPref = sysUtils.getPreferences();
    }
    
	@Override
	public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    	// The system can deliver a null intent when it restarts the service; such a call is
    	// ignored.
    	if (intent != null) {
	        String action = intent.getAction();
    	
        	// Only STOP ends the service. The other actions leave it running.
        	if (ACTION_STOP.equals(action)) {
                stop();
                stopSelf();
            } else if (ACTION_START.equals(action)) {
                start();
            } else if (ACTION_DETECT_MESSAGE.equals(action)) {
            	detectMessage();
            } else if (ACTION_DETECT_VERSION.equals(action)) {
            	detectVersion();
            }
        }
    }

	/**
	 * Checks notifications in background.
	 */
	class CheckPushMessageThread extends BaseThread {
		
		private static final String KEY_GET_ALL = "all";
		private static final String KEY_IN = "in";
		
		private static final String KEY_SUCCESS = "success";
		private static final String KEY_DATA = "data";
		
		public CheckPushMessageThread() {
			// Passes the request path to BaseThread.
			super("capi", "/Interface/Android/FeedbackList.php");
		}
		
		public void doCheckPushMessage() {
			// With no network the check is skipped quietly, and the next alarm tries again.
			if (!NetworkUtils.isNetworkAvailable(MessageService.this)) {
				return;
			}
			
			addParam(KEY_GET_ALL, LOAD_METHOD_UNREAD + "");
			addParam(KEY_IN, "0");
			setNeedCallBack(false);
			doLoading(MessageService.this);
		}

		@Override
		public boolean isFeekbackSuccess(JSONObject mJSONObj) {
			if (mJSONObj == null) {
				return false;
			}
			return mJSONObj.has(KEY_SUCCESS);
		}

		@Override
		public Object parse(JSONObject mJSONObj) {
			if (mJSONObj == null) {
				return null;
			}
			// optBoolean returns false when the key is missing or not a boolean, so such responses
			// post nothing.
			boolean isSuccess = mJSONObj.optBoolean(KEY_SUCCESS);
			if (isSuccess) {
				isSuccess = mJSONObj.optBoolean(KEY_SUCCESS);
				if (isSuccess) {
					JSONArray dataJAry = mJSONObj.optJSONArray(KEY_DATA);
					SuggestionList suggestionList = new SuggestionList(dataJAry);

					// 没有新回复时 data 为空，不提示
					if (suggestionList.getLastSuggestion() != null) {
						// Only the last entry's text becomes the notification body, even if data
						// holds several entries.
						String message = suggestionList.getLastSuggestion().getMessage();
						showNotification(message);
					}
					ZZCDebug.i(TAG, "Done feedback detection . . .");
				}
			}
			// Always returns null; its work is done through the notification it posts.
			return null;
		}

	}
	
	/**
	 * Checks started.
	 * @return true when started
	 */
	private boolean wasStarted() {
        // A freshly created instance has the flag false, so after the process is recreated start
        // schedules the alarms again.
        return mStarted && sysUtils.isServiceRunning(this, getClass().getName());
    }

	/**
	 * Set started.
	 * @param started the flag that checked the service is started
	 */
    private void setStarted(boolean started) {
        mStarted = started;
    }
	
	/**
	 * Starts MessageService.<br/>
	 * If the service has already started, then it won't schedule the detection again.
	 */
    private synchronized void start() {
        // A second START while the service is active returns here and leaves the existing alarms
        // and pollTime as they are.
        if (wasStarted()) {
            ZZCDebug.w(TAG, "Attempt to start message service that is already active");
            return;
        }
        setStarted(true);
        
        startDetectMessage();
        startDetectVersion();
    }

	/**
	 * stop service.
	 */
    private synchronized void stop() {
    	// The flag is lost when the process is recreated while the alarms stay set, so the alarms
    	// are cancelled even when start never set it in this instance.
    	if (!mStarted) {
            ZZCDebug.w(TAG, "Attempt to stop service not active.");
        }

        ZZCDebug.i(TAG, "Stopping service . . .");
        setStarted(false);
        
        stopDetectMessage();
        stopDetectVersion();
    }
    
    /**
     * action of start detect.
     * @param ctx context
     */
    public static void actionStart(Context ctx) {
    	ZZCDebug.d(TAG, "action start...");
        Intent i = new Intent(ctx, MessageService.class);
        i.setAction(MessageService.ACTION_START);
        ctx.startService(i);
    }

	/**
	 * action of stop detect.
	 * @param ctx context
	 */
    public static void actionStop(Context ctx) {
    	ZZCDebug.d(TAG, "action stop...");
        Intent i = new Intent(ctx, MessageService.class);
        i.setAction(MessageService.ACTION_STOP);
        // Stopping also goes through startService, so the running instance receives STOP in
        // onStart.
        ctx.startService(i);
    }
    
	/**
	 * Checks notifications in background.
	 */
	private synchronized void detectMessage() {
		// detectMessage, detectVersion, start and stop are synchronized on the service instance,
		// so the lazy creation happens once.
		if (checkPushMessageThread == null) {
			checkPushMessageThread = new CheckPushMessageThread();
		}
		checkPushMessageThread.doCheckPushMessage();
	}

	private void startDetectMessage() {
		ZZCDebug.d(TAG, "start detecting message...");
		// The interval is chosen only when scheduling: 900000 ms on WIFI, 2700000 ms otherwise. A
		// later change of network has no effect until the alarms are rescheduled.
		pollTime = MESSAGE_POLLTIME_NO_WIFI;
		if (NetworkUtils.isWifi(this)) {
			pollTime = MESSAGE_POLLTIME_WIFI;
        }
		
		Intent i = new Intent();
		i.setClass(this, MessageService.class);
		i.setAction(ACTION_DETECT_MESSAGE);
		// stopDetectMessage builds an equal intent (same class, action and request code), so
		// cancel finds this alarm. The version alarm uses a different action, so the two don't
		// replace each other.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The first check runs one minute from now and then repeats every pollTime, waking the
		// device if needed.
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + EXECUTE_DELAY, pollTime, pi);
	}
	
	private void stopDetectMessage() {
		ZZCDebug.d(TAG, "stop detecting message...");
		Intent i = new Intent();
		i.setClass(this, MessageService.class);
		i.setAction(ACTION_DETECT_MESSAGE);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}
    
	/**
	 * Checks version in background.
	 */
	private synchronized void detectVersion() {
		if (checkVersionThread == null) {
			checkVersionThread = new CheckVersionThread(MessageService.this, new OnFeedbackListener() {

				@Override
				public void onSuccess(int requestCode, Object resultObj) {
					ZZCDebug.d(TAG, "checked version success.");
					// The cast assumes CheckVersionThread delivers a Version; null is guarded on
					// the next check.
					Version version = (Version) resultObj;
					Calendar calendar = Calendar.getInstance();
					if (version != null && version.isNeedUpdate()) {
						showNotification(version);
					}
					// The day is stored even when no update is needed, so a single successful
					// check covers the whole day. The format matches curDate below, which keeps
					// the equals comparison valid.
					String checkVerDate = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-"
							+ calendar.get(Calendar.DAY_OF_MONTH);
					// commit writes synchronously before the callback returns.
					sharedPref.edit().putString(KEY_CHECK_VERSION_DATE, checkVerDate).commit();
				}

				@Override
				public void onFailure(int requestCode, int resultCode, Object resultObj) {
					// A failure stores nothing, so a later alarm inside the window the same day
					// retries.
					ZZCDebug.d(TAG, "checked version failure.");
				}
			});
		}
		
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		// For example, the 10th of the first month yields the year followed by "-0-10", because
		// the Calendar month is zero-based.
		String curDate = year + "-" + month + "-" + day;
		String checkVerDate = sharedPref.getString(KEY_CHECK_VERSION_DATE, "");
		boolean isTimeValid = false;

		// compare as minutes of the day so that e.g. 17:30 lies inside the range
		int nowMinutes = hour * 60 + minute;
		// 16:00 gives 960 and 22:00 gives 1320, both inside the window. 15:59 gives 959 and 22:01
		// gives 1321, both outside.
		if (nowMinutes >= UPDATE_TIME_HOUR_START * 60 + UPDATE_TIME_MINUTE_START
			&& nowMinutes <= UPDATE_TIME_HOUR_END * 60 + UPDATE_TIME_MINUTE_END) {
			isTimeValid = true;
		}
		
		// Requests only when no check has succeeded today and the time is inside the window.
		// Otherwise this alarm does nothing.
		if (!curDate.equals(checkVerDate) && isTimeValid) {
			ZZCDebug.d(TAG, "start checking version at " + curDate + " " + hour + ":" + minute + ".");
			checkVersionThread.doCheckingVersion(application.getMarketId());
		} else {
			ZZCDebug.d(TAG, "Today has checked version / out of time range.");
		}
	}
	
	private void startDetectVersion() {
		ZZCDebug.d(TAG, "start detecting version...");

		Intent i = new Intent();
		i.setClass(this, MessageService.class);
		i.setAction(ACTION_DETECT_VERSION);
		// Same pattern as the message alarm. The distinct action keeps this PendingIntent
		// separate, so stopDetectVersion cancels only this one.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + EXECUTE_DELAY, UPDATE_POLLTIME, pi);
	}
	
	private void stopDetectVersion() {
		ZZCDebug.d(TAG, "stop detecting version...");
		Intent i = new Intent();
		i.setClass(this, MessageService.class);
		i.setAction(ACTION_DETECT_VERSION);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}
	
	/**
	 * Fires a notification indicating that a message was received.
	 * @param text The text of the message.
	 */
	private void showNotification(String text) {
		ZZCDebug.i(TAG, "Receive a message . . .");
		Notification n = new Notification();

		// Auto-cancel removes the notification when it is tapped. DEFAULT_ALL adds the default
		// sound, vibration and lights.
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		n.defaults = Notification.DEFAULT_ALL;

		n.icon = R.drawable.icon;
		n.when = System.currentTimeMillis();

		// Simply open the suggestion list
		Intent intent = new Intent(this, SuggestionListActivity.class);
		// FLAG_UPDATE_CURRENT refreshes any matching existing PendingIntent rather than creating a
		// second one.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		n.setLatestEventInfo(this, getString(R.string.msg_receive_a_message), text, pi);

		// The same id as the version notification, so whichever is posted last is the one shown.
		mNotifMan.notify(NOTIF_CONNECTED, n);
	}
	
	private void showNotification(Version version) {
		ZZCDebug.i(TAG, "Receive new version message . . .");
		Notification n = new Notification();

		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		n.defaults = Notification.DEFAULT_ALL;

		n.icon = R.drawable.icon;
		n.when = System.currentTimeMillis();

		Intent intent = new Intent(this, UpdateActivity.class);
		intent.putExtra("version", version);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a tap
		// opens the latest Version rather than an older one.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		n.setLatestEventInfo(this, getString(R.string.msg_version_detect_title), getString(R.string.msg_version_detect_content), pi);

		mNotifMan.notify(NOTIF_CONNECTED, n);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only through startService intents.
		return null;
	}
	
}
