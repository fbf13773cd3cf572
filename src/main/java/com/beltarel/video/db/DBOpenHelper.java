/*
 * Opens the single "video.db" database at version 1 through one shared helper.
 */
package com.beltarel.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database. No table is used yet, so onCreate and onUpgrade make none.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "video.db";
	private static final int DB_VERSION = 1;

	private static DBOpenHelper sInstance;

	private DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * synchronized, so two threads that call this at the same time still get one helper. It keeps
	 * the application context, so no activity is held by the singleton.
	 */
	public static synchronized DBOpenHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DBOpenHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
