/*
 * Handles callbacks from the Tencent XG push service: text messages, notification clicks and
 * displays, registration, unregistration and tag results. When an account is logged in, display
 * and click events keep a per-user notification status in NotificationDB: 0 on display and 1 on
 * click. After storing the display status, the receiver broadcasts the HomeAction intent, which
 * ActivityNotificationReceiver turns into an upDateMsg call. The other callbacks only log an
 * outcome and treat errorCode 0 as success.
 */
package com.zentaFen.receiver;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.zentaFen.ZentaFenApplication;
import com.zentaFen.database.NotificationDB;
import com.zentaFen.database.NotificationInfo;
import com.zentaFen.utils.XGPushUtils;
import com.zentaFen.utils.ZZCDebug;

public class XGPushNotificationReceiver extends XGPushBaseReceiver {

    public static final String TAG = "XGPushNotificationReceiver";

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {

        if (context != null && message != null) {
            String text = message.getContent();
            // Only logged; the message content is neither stored nor shown.
            ZZCDebug.e(TAG, "onTextMessage==  " + text);
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

        if (context != null && message != null) {
            String text = message.getContent();
            ZZCDebug.e(TAG, "ClickedResult==  " + text);

            // 通知被点击后，将该用户的通知状态标记为已读
            ZentaFenApplication app = ZentaFenApplication.getInstance();
            if (app.getAccount().isLogged()) {
                NotificationDB notificationDB = new NotificationDB(
                        context.getApplicationContext());
                // The account's user id must be a decimal integer string, because Integer.parseInt
                // throws NumberFormatException otherwise; the display handler has the same
                // requirement.
                int userId = Integer.parseInt(app.getAccount().getUserId());
                notificationDB.updateNotificationByUserId(userId, 1);
                ZZCDebug.v("Notification", "updateNotificationByUserId");
            }

        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context != null && notifiShowedRlt != null) {

            // 第1步：先发送一次更新通知的广播
            Intent intent = new Intent(
                    "com.zentaFen.action.update_notification");
            // Sent before the login check, so listeners for the update action hear about every
            // displayed notification, whether or not anyone is logged in.
            context.sendBroadcast(intent);

            ZZCDebug.e(TAG, "Send --  UpdateListViewReceiver");

            // 第2步：将该条消息的状态存入到数据库
            ZentaFenApplication app = ZentaFenApplication.getInstance();
            if (app.getAccount().isLogged()) {
                NotificationDB selectDB = new NotificationDB(context.getApplicationContext());
                int userId = Integer.parseInt(app.getAccount().getUserId());
                // A result of -1 means no row exists for this user, so a row is inserted.
                // Otherwise the existing row is overwritten, which keeps one status per user id.
                int status = selectDB.selectStatusByUserId(userId);
                if (status == -1)  // 表明数据库里没有对应的数据
                {
                    selectDB.insertNotification(new NotificationInfo(userId, 0));
                    ZZCDebug.v("Notification", "insertNotification");
                } else {
                    selectDB.updateNotificationByUserId(userId, 0);
                    ZZCDebug.v("Notification", "updateNotificationByUserId");
                }

                // Sent on the application context, only for logged-in users and only after the
                // status write, so status 0 is already stored when the broadcast goes out.
                Intent homeIntent = new Intent(ActivityNotificationReceiver.NOTI_RECEIVER_ACTION);
                homeIntent.putExtra("Notification", "添加订单通知");
                context.getApplicationContext().sendBroadcast(homeIntent);
            }
        }

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        // Runs before errorCode is checked, so the push user is added with the account cookie even
        // when registration failed.
        XGPushUtils.addPushUser(context.getApplicationContext(), ZentaFenApplication
                .getInstance().getAccount().getCookie());

        String text = "";
        if (errorCode == 0) {
            // The message object itself is concatenated, so the log shows its toString form ahead
            // of the status text.
            text = message + "注册成功";
            String token = message.getToken();
            ZZCDebug.e(TAG, "Token:" + token);
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        ZZCDebug.e(TAG, text);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        ZZCDebug.e(TAG, text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        ZZCDebug.e(TAG, text);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        ZZCDebug.e(TAG, text);
    }
}
