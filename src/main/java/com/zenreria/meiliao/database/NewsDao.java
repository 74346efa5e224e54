/*
 * Reads and writes t_news rows, each holding an id, a title and a content. Every read maps a row
 * into an AccountInfo, with the id stored as newsId, and orders rows by id with the highest first.
 * Read failures are logged and give null, an empty list or 0 instead of throwing. Inserts go
 * straight to BaseDao's execute.
 */
package com.zenreria.meiliao.database;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.meiliao.util.LogUtils;

import java.util.ArrayList;

/**
 * 新闻表的操作类
 */
public final class NewsDao extends BaseDao {

    public NewsDao(Context context) {
        super(context);
    }

    /**
     * Returns the row with the highest id, or null when the table is empty or the query fails. The
     * id is stored in newsId.
     */
    public final AccountInfo getLatestNews() {
        AccountInfo accountInfo = null;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * ");
            sql.append(" FROM ").append("t_news");
            sql.append(" ORDER BY ").append("id");
            sql.append(" DESC  LIMIT 1");
            cursor = query(sql.toString(), null);
            // On a fresh cursor, moveToNext moves to the first row. It returns false when the
            // table is empty, so accountInfo stays null.
            if (cursor != null && cursor.moveToNext()) {
                accountInfo = new AccountInfo();
                // Columns are read by position in the order t_news is created: id, title, content.
                accountInfo.setNewsId(cursor.getInt(0));
                accountInfo.setTitle(cursor.getString(1));
                accountInfo.setContent(cursor.getString(2));
            }
        } catch (Exception e) {
            LogUtils.logException(getClass(), e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return accountInfo;
    }

    /**
     * t_news.id is UNIQUE NOT NULL, so inserting an id that is already stored breaks the
     * constraint.
     */
    public final void insertNews(int id, String title,
                                 String content) {
        StringBuffer sql = new StringBuffer();
        sql
                .append("INSERT INTO ").append("t_news").append('(');
        sql.append("id").append(',');
        sql.append("title").append(',');
        sql.append("content").append(") values(?,?,?)");
        execute(sql.toString(), new Object[]{id,
                title, content});
    }

    /**
     * Returns a raw list of AccountInfo, highest id first. When the cursor is null or the query
     * fails, the list is empty and never null. If reading fails partway through, the rows read so
     * far stay in the list.
     */
    public final ArrayList getAllNews() {
        ArrayList newsList = new ArrayList();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * ");
            sql.append(" FROM ").append("t_news");
            sql.append(" ORDER BY ").append("id");
            sql.append(" DESC");
            cursor = query(sql.toString(), null);
            if (cursor != null) {
                while (true) {
                    if (!cursor.moveToNext()) {
                        // Returning inside the try still runs the finally block, so the cursor is
                        // closed.
                        return newsList;
                    }
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.setNewsId(cursor.getInt(0));
                    accountInfo.setTitle(cursor.getString(1));
                    accountInfo.setContent(cursor.getString(2));
                    newsList.add(accountInfo);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(getClass(), e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return newsList;
    }

    /**
     * For ids 3, 7 and 5 this returns 7. An empty table and a failed query both return 0, the same
     * as a stored id of 0.
     */
    public final int getLatestNewsId() {
        int newsId = 0;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ").append("id");
            sql.append(" FROM ").append("t_news");
            sql.append(" ORDER BY ").append("id");
            sql.append(" DESC LIMIT 1");
            cursor = query(sql.toString(), null);
            if ((cursor != null) && (cursor.moveToFirst()))
                newsId = cursor.getInt(0);
        } catch (Exception e) {
            LogUtils.logException(getClass(), e);
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
        }
        return newsId;
    }
}
