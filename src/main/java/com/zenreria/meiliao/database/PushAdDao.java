/*
 * Reads and writes t_pushadver rows, each holding an id, a title, a content and a deadline, and
 * maps them into AccountInfo objects. Ids are handled as strings, and reads order rows by id with
 * the highest first. Read failures are logged and give null or an empty list. Inserts go straight
 * to BaseDao's execute.
 */
package com.zenreria.meiliao.database;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.meiliao.util.LogUtils;

import java.util.ArrayList;

/**
 * 推送广告表的操作类
 */
public final class PushAdDao extends BaseDao {

    public PushAdDao(Context context) {
        super(context);
    }

    /**
     * Looks up one push ad by id and returns null when no row matches or the query fails. The
     * title and the content are filled; the id is left unset.
     */
    public final AccountInfo getPushAdById(String id) {
        Cursor cursor = null;
        AccountInfo accountInfo = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * from ").append("t_pushadver");
            sql.append(" where ").append("id");
            sql.append("=?");
            // The id is bound as a string argument and compared against the id column.
            cursor = query(sql.toString(),
                    new String[]{id});
            if (cursor == null)
                return accountInfo;
            // When several rows share the id, only the first row the cursor returns is used.
            if (!cursor.moveToNext())
                return accountInfo;
            accountInfo = new AccountInfo();
            // Columns are found by name here, so this method does not depend on column order,
            // unlike getAllPushAds.
            accountInfo.setTitle(cursor.getString(cursor
                    .getColumnIndex("title")));
            accountInfo.setContent(cursor.getString(cursor
                    .getColumnIndex("content")));
            // The cursor is still closed by the finally block after this return.
            return accountInfo;
        } catch (Exception e) {
            LogUtils.logException(getClass(), e);
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
        }
        return accountInfo;
    }

    /**
     * Each entry holds only the ad id from column 0 and the title from column 1. Content and
     * deadline are not read. The list is empty when the cursor is null or the query fails, and if
     * reading fails partway through it keeps the rows read so far.
     */
    public final ArrayList getAllPushAds() {
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * ");
            sql.append(" FROM ").append("t_pushadver");
            sql.append(" ORDER BY ").append("id");
            cursor = query(sql.append(" DESC").toString(),
                    null);
            if (cursor == null)
                return list;
            while (true) {
                if (!cursor.moveToNext())
                    return list;
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setAdId(cursor.getString(0));
                accountInfo.setTitle(cursor.getString(1));
                list.add(accountInfo);
            }
        } catch (Exception e) {
            LogUtils.logException(getClass(), e);
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
        }
        return list;
    }

    /**
     * Stores one push ad as the server sends it.
     */
    public final void insertPushAd(String id, String title, String content, String deadline) {
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO ").append("t_pushadver").append('(');
        sql.append("id").append(',').append("title").append(',');
        sql.append("content").append(',').append("deadline").append(')');
        sql.append(" values(?,?,?,?)");
        // The four values are bound in the order of the column list. The id column is not unique,
        // so inserting the same id again adds another row.
        execute(sql.toString(), new Object[] { id, title, content, deadline });
    }

    /**
     * Returns the id of the highest-ordered row as a string. Returns null when the table is empty
     * or the query fails.
     */
    public final String getLatestPushAdId() {
        String str = null;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ").append("id");
            sql.append(" FROM ").append("t_pushadver");
            sql.append(" ORDER BY ").append("id");
            cursor = query(sql.append(" DESC LIMIT 1").toString(), null);
            if ((cursor != null) && (cursor.moveToFirst()))
                str = cursor.getString(0);
        } catch (Exception e) {
            LogUtils.logException(getClass(), e);
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
        }
        return str;
    }
}
