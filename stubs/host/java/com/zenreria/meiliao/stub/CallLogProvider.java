/*
 * Stand-in for the phone's call-log provider (content://call_log/calls), which Robolectric lacks:
 * real queries, inserts and deletes over its own SQLite rows, with change notifications.
 */
package com.zenreria.meiliao.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

public class CallLogProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The rows live in an in-memory database that starts empty on each create, unlike the
        // phone's call log, which keeps its rows.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
                + " numbertype INTEGER, numberlabel TEXT, type INTEGER, date INTEGER, duration INTEGER,"
                + " new INTEGER DEFAULT 1)");
        return true;
    }

    /** Adds a call as the phone would record it. */
    public static Uri addCall(android.content.Context context, String number, String name, int type, long date, long duration) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        return context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id = " + Long.parseLong(uri.getLastPathSegment());
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = db.query("calls", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), CallLog.Calls.CONTENT_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("calls", null, values);
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        return Uri.withAppendedPath(CallLog.Calls.CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = db.delete("calls", where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = db.update("calls", values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the directory type, calls/<id> too, whereas Android's call-log provider
        // gives a single call vnd.android.cursor.item/calls.
        return "vnd.android.cursor.dir/calls";
    }
}
