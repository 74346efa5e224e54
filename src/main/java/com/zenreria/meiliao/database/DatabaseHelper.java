/*
 * Opens the "skypp" database at schema version 2 and hands table creation to DatabaseManager. An
 * upgrade from a lower version calls dropTables and then createTables, with no migration step
 * between them.
 */
package com.zenreria.meiliao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "skypp", null,
				2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DatabaseManager.createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DatabaseManager.dropTables(db);
		DatabaseManager.createTables(db);
	}

}
