/*
 * Keeps one process-wide SQLite open helper and one shared read-write lock for database access.
 * init must run before either database getter, since both dereference the helper it sets. Callers
 * bracket reads or writes with the lock methods and must unlock as many times as they locked, on
 * the same thread.
 */
package com.beltarel.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beltarel.video.util.LogUtil;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DBService {
	private final static String TAG = "DBService";

	private static DBOpenHelper sDbOpenHelper;
	private static ReentrantReadWriteLock sReadWriteLock = new ReentrantReadWriteLock();

	private DBService() {

	}

	public static synchronized void init(final Context context) {
		LogUtil.d(TAG, "数据库初始化");
		sDbOpenHelper = DBOpenHelper.getInstance(context);
	}

	public static ReentrantReadWriteLock.WriteLock getWriteLock() {
		return sReadWriteLock.writeLock();
	}

	public static ReentrantReadWriteLock.ReadLock getReadLock() {
		return sReadWriteLock.readLock();
	}

	public static void writeLock() {
		sReadWriteLock.writeLock().lock();
	}

	public static void readLock() {
		sReadWriteLock.readLock().lock();
	}

	public static void unWriteLock() {
		sReadWriteLock.writeLock().unlock();
	}

	public static void unReadLock() {
		sReadWriteLock.readLock().unlock();
	}

	public static SQLiteDatabase getReadableDatabase() {
		return sDbOpenHelper.getReadableDatabase();
	}

	public static SQLiteDatabase getWritableDatabase() {
		return sDbOpenHelper.getWritableDatabase();
	}

	/**
	 * Closes only when at most one read hold remains across all threads; with two readers holding
	 * the lock the count is 2 and the connection stays open for the other.
	 */
	public static void closeDatabase(final SQLiteDatabase db) {
		if (db != null && db.isOpen() && sReadWriteLock.getReadLockCount() <= 1) {
			db.close();
		}
	}

}
