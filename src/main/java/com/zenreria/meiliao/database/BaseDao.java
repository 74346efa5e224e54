/*
 * Base for the DAO classes. Each instance takes a database handle from the DatabaseManager
 * singleton when it is built and keeps it in db, which subclasses may also use directly. Before
 * each statement, query, execute and executeOrRecover fetch the handle again if it is null or
 * closed. They then retry once on an IllegalStateException whose message points to a closed
 * database.
 */
package com.zenreria.meiliao.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseDao {

	protected SQLiteDatabase db;
	private DatabaseManager manager;

	public BaseDao(Context context) {
		manager = DatabaseManager.getInstance(context);
		db = manager.getDatabase();
	}

	/**
	 * Returns null instead of a cursor when rawQuery throws an IllegalStateException without
	 * "close" in its message, because that exception is swallowed. Callers must check for null and
	 * close the cursor they get.
	 */
	public final Cursor query(String sql, String[] params) {
		if (null == db || !db.isOpen()) {
			db = null;
			db = manager.getDatabase();
		}

		Cursor cur=null;
		try {
			cur=db.rawQuery(sql, params);
		} catch (IllegalStateException x) {
            // the database was closed underneath us: reopen it and retry once
            String message = x.getMessage();
            if (null != message && message.indexOf("close") != -1) {
                db=null;
                db = manager.getDatabase();
                cur=db.rawQuery(sql, params);
            }
		}
		return cur;
	}

	/**
	 * Uses the same reopen check as query. On an IllegalStateException mentioning "not open", it
	 * fetches the handle again and retries once. Any other IllegalStateException is rethrown.
	 */
	public final void execute(String sql, Object[] params) {
		if (null == db || !db.isOpen()) {
			db = null;
			db = manager.getDatabase();
		}
		
		try {
			db.execSQL(sql, params);
		} catch (IllegalStateException x) {
			String message = x.getMessage();
			if (null != message && message.indexOf("not open") != -1) {
				db = manager.getDatabase();
				db.execSQL(sql, params);
			} else {
				throw x;
			}
		}

	}

	/**
	 * Same reopen-and-retry logic as execute, for a statement that has no bind arguments.
	 */
	public final void executeOrRecover(String sql) {
		if (null == db || !db.isOpen()) {
			db = null;
			db = manager.getDatabase();
		}

		try {
			db.execSQL(sql);
		} catch (IllegalStateException x) {
			String message = x.getMessage();
			if (null != message && message.indexOf("not open") != -1) {
				db = manager.getDatabase();
				db.execSQL(sql);
			} else {
				throw x;
			}
		}
	}

	public final void clearTable(String table) {
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ").append(table);
		executeOrRecover(sql.toString());
	}
}
