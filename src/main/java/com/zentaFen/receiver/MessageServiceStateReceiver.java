package com.zentaFen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentaFen.service.MessageService;
import com.zentaFen.utils.MessageServiceManager;

/**
 * 接收 MessageServiceManager 发出的"是否允许接收推送消息"广播，启动或停止后台消息服务
 */
public class MessageServiceStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MessageServiceManager.ACTION_MSG_SERVICE_STATE_CHANGE.equals(intent.getAction())) {
			if (intent.getBooleanExtra(MessageServiceManager.ALLOW_PUSH_MESSAGE, false)) {
				MessageService.actionStart(context);
			} else {
				MessageService.actionStop(context);
			}
		}
	}
}
