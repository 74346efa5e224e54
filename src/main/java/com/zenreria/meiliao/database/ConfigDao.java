/*
 * Stores string values under keys in the t_config table, using BaseDao's query and execute.
 * getConfig reads through queryValue, retries once after an SQLiteMisuseException, and gives null
 * for a missing key or a failed read. setConfig deletes any row for the key before inserting, so
 * each key keeps one row. updateConfig only changes a row that already exists.
 */
package com.zenreria.meiliao.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteMisuseException;

import com.zenreria.meiliao.util.LogUtils;

/**
 * 配置表的操作类
 */
public final class ConfigDao extends BaseDao {

    public ConfigDao(Context context) {
        super(context);
    }

    /**
     * Returns the value column of the first row whose key matches, or null when the cursor is null
     * or no row matches. Exceptions reach the caller, and the cursor is closed in every case.
     */
    private String queryValue(String key) {
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * from ").append("t_config");
            sql.append(" where ").append("key");
            sql.append("=?");
            cursor = query(sql.toString(),
                    new String[]{key});
            String str = null;
            if (cursor == null)
                return str;
            if (!cursor.moveToNext())
                return str;
            // Index 1 is the value column, because DatabaseManager creates t_config with key first
            // and value second.
            str = cursor.getString(1);
            return str;
        } catch (Exception e) {
            // Rethrown unchanged so that getConfig can tell an SQLiteMisuseException apart from
            // other failures.
            throw e;
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
        }
    }

    /**
     * Tries the read once more only for SQLiteMisuseException. Every other exception, and any
     * failure of the retry, is logged and ends in null.
     */
    public final String getConfig(String key) {
        String str = null;
        try {
            str = queryValue(key);
            return str;
        } catch (SQLiteMisuseException misuseException) {
            LogUtils.logException(getClass(), misuseException);
            try {
                str = queryValue(key);
                return str;
            } catch (Exception retryException) {
                LogUtils.logException(getClass(), retryException);
                // str is still null here, because queryValue threw before anything was assigned.
                return str;
            }
        } catch (Exception e) {
            LogUtils.logException(getClass(), e);
        }
        return null;
    }

    /**
     * The key column is UNIQUE, so inserting a key that already has a row would break the
     * constraint. Deleting the row first turns this into an insert-or-replace.
     */
    public final void setConfig(String key, String value) {
        removeConfig(key);
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO ").append("t_config")
                .append('(');
        sql.append("key").append(',');
        sql.append("value").append(") values(?,?)");
        execute(sql.toString(),
                new Object[]{key, value});
    }

    public final void removeConfig(String key) {
        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM ").append("t_config");
        sql.append(" WHERE ").append("key");
        sql.append("=?");
        execute(sql.toString(), new Object[]{key});
    }

    /**
     * Changes no rows when the key has no row yet. Use setConfig to create one.
     */
    public final void updateConfig(String key, String value) {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ").append("t_config");
        sql.append(" set ").append("value");
        sql.append("=? where ").append("key");
        sql.append("=?");
        // Value comes first and key second, matching the order of the two placeholders.
        execute(sql.toString(), new Object[]{value,
                key});
    }
}
