/*
 * Carries one user's id and notification status, as passed to NotificationDB.insertNotification.
 */
package com.zentaFen.database;

/**
 * 用户的通知状态：0 未读，1 已读
 */
public class NotificationInfo {

	private int userId;
	private int status;

	public NotificationInfo(int userId, int status) {
		this.userId = userId;
		this.status = status;
	}

	public int getUserId() {
		return userId;
	}

	public int getStatus() {
		return status;
	}
}
