/*
 * Passes broadcasts with the "com.zentaFen.HomeAction" action to one registered listener by
 * calling its upDateMsg; other actions are only logged. Whoever registers the receiver must also
 * set the listener, or matching broadcasts do nothing.
 */
package com.zentaFen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentaFen.utils.ZZCDebug;

public class ActivityNotificationReceiver extends BroadcastReceiver {

    public static final String NOTI_RECEIVER_ACTION = "com.zentaFen.HomeAction";
    private ActivityNotificationReceiverListeren activityNotificationReceiverListeren;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs the "Notification" extra for every action, before the action is checked.
        ZZCDebug.v("Notification", intent.getStringExtra("Notification"));
        if (intent.getAction().equals(NOTI_RECEIVER_ACTION)) {
            if (activityNotificationReceiverListeren != null) {
                activityNotificationReceiverListeren.upDateMsg();
            }
        }

    }

    public interface ActivityNotificationReceiverListeren {
        public void upDateMsg();
    }

    public void setActivityNotificationReceiverListeren(ActivityNotificationReceiverListeren listeren) {
        activityNotificationReceiverListeren = listeren;
    }

}
