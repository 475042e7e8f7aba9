/*
 * SQLite helper that keeps one row per user in the "notification" table: a user_id primary key and
 * an integer status. Each query, insert and update opens the database, works and closes it again,
 * so no connection stays open between calls.
 */
package com.zentaFen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 通知状态数据库：每个用户一行 (user_id, status)，status 0 未读，1 已读
 */
public class NotificationDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "notification.db";
	/**
	 * Version 1 of the schema; onCreate builds the table only when the database file is first
	 * created.
	 */
	private static final int DB_VERSION = 1;

	private static final String TABLE = "notification";
	private static final String COL_USER_ID = "user_id";
	private static final String COL_STATUS = "status";

	public NotificationDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (" + COL_USER_ID + " INTEGER PRIMARY KEY, "
				+ COL_STATUS + " INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * @return 该用户的通知状态；数据库里没有该用户时返回 -1
	 */
	public int selectStatusByUserId(int userId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE, new String[] { COL_STATUS }, COL_USER_ID + " = ?",
				new String[] { String.valueOf(userId) }, null, null, null);
		try {
			// Only the first matching row is read; since user_id is the primary key there is at
			// most one.
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			// Closed in finally, so the cursor and the database are released even on the early -1
			// return.
			cursor.close();
			db.close();
		}
	}

	public void insertNotification(NotificationInfo info) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COL_USER_ID, info.getUserId());
		values.put(COL_STATUS, info.getStatus());
		// user_id is the primary key, so a second insert for the same user fails.
		// SQLiteDatabase.insert reports this by returning -1 rather than throwing, and the
		// existing row stays as it was.
		db.insert(TABLE, null, values);
		db.close();
	}

	public void updateNotificationByUserId(int userId, int status) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COL_STATUS, status);
		// Changes nothing when the user has no row yet; a first status has to be stored with
		// insertNotification.
		db.update(TABLE, values, COL_USER_ID + " = ?", new String[] { String.valueOf(userId) });
		db.close();
	}
}
