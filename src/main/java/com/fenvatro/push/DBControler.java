/*
 * Stores push registrations in a separate SQLite database, one device row per appId. Rows are
 * written with replace and read back as `DeviceBean` objects for `PushService` to poll, and the
 * className and methodName columns name the reflective target each poll calls.
 */
package com.fenvatro.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 推送设备表，每个应用一行。
 */
public class DBControler extends SQLiteOpenHelper {

	public DBControler(Context context) {
		super(context, "fenvatro_push.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// appId as the primary key is what lets the replace in `InsertDevice` overwrite an earlier
		// registration.
		db.execSQL("CREATE TABLE device (appId TEXT PRIMARY KEY, icon INTEGER, title TEXT, className TEXT,"
				+ " methodName TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 注册设备，同一应用再次注册时替换原来的一行 */
	public void InsertDevice(DeviceBean device) {
		ContentValues values = new ContentValues();
		values.put("appId", device.getAppId());
		values.put("icon", device.getIcon());
		values.put("title", device.getTitle());
		values.put("className", device.getClassName());
		values.put("methodName", device.getMethodName());
		getWritableDatabase().replace("device", null, values);
	}

	public ArrayList<DeviceBean> getDevices() {
		ArrayList<DeviceBean> devices = new ArrayList<DeviceBean>();
		// Rows come back in no defined order, and an empty table gives an empty list.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT appId, icon, title, className, methodName FROM device",
				null);
		while (cursor.moveToNext()) {
			devices.add(new DeviceBean(cursor.getString(0), cursor.getInt(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4)));
		}
		cursor.close();
		return devices;
	}
}
