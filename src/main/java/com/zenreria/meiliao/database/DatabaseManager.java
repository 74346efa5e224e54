/*
 * A process-wide singleton that owns a DatabaseHelper and a writable SQLiteDatabase, which is
 * opened on first use and then cached. createTables and dropTables take a database handle and run
 * the schema statements for every table. close shuts the database and the helper and clears the
 * singleton, so the next getInstance call builds a new manager.
 */
package com.zenreria.meiliao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenreria.meiliao.util.LogUtils;

public final class DatabaseManager {
    /**
     * Shared by every caller of getInstance. close sets it back to null.
     */
    private static DatabaseManager instance = null;
    /**
     * Opened on the first getDatabase call and kept until close sets it to null.
     */
    private SQLiteDatabase database;
    private DatabaseHelper helper = null;

    /**
     * Only getInstance calls this. The helper is bound to the context given on that first call.
     */
    private DatabaseManager(Context context) {
        this.helper = new DatabaseHelper(context);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two managers. Once an instance
     * exists, the context argument is ignored.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null)
            instance = new DatabaseManager(context);
        return instance;
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this on a database that already has the
     * tables leaves their data untouched. All statements share one try, so the first one that
     * fails skips the rest, and the error is only logged, never thrown.
     */
    static void createTables(SQLiteDatabase db) {
        try {
            StringBuffer userSql = new StringBuffer();
            userSql.append("CREATE TABLE  IF NOT EXISTS ").append("t_user").append('(');
            userSql.append("phoneNumber").append(" TEXT UNIQUE NOT NULL,");
            userSql.append("IMSI").append(" TEXT UNIQUE NOT NULL,");
            userSql.append("IMEI").append(" TEXT,");
            userSql.append("fxid").append(" TEXT,");
            userSql.append("ninkname").append(" TEXT,");
            userSql.append("password").append(" TEXT,");
            userSql.append("sign").append(" TEXT,");
            userSql.append("memberPoint").append(" INT,");
            userSql.append("balance").append(" TEXT,");
            userSql.append("email").append(" TEXT,");
            // A user row inserted without a status gets 1.
            userSql.append("status").append(" INT NOT NULL DEFAULT 1);");
            db.execSQL(userSql.toString());

            StringBuffer configSql = new StringBuffer();
            configSql.append("CREATE TABLE  IF NOT EXISTS ").append("t_config").append('(');
            configSql.append("key").append(" TEXT UNIQUE NOT NULL,");
            configSql.append("value").append(" TEXT );");
            db.execSQL(configSql.toString());

            StringBuffer addrBookSql = new StringBuffer();
            addrBookSql.append("CREATE TABLE IF NOT EXISTS ").append("t_tempaddrbook").append('(');
            // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so addrId is filled in
            // automatically when it is left out.
            addrBookSql.append("addrId").append(" INTEGER PRIMARY KEY,");
            addrBookSql.append("firstName").append(" TEXT NOT NULL,");
            addrBookSql.append("lastName").append(" TEXT,");
            addrBookSql.append("letters").append(" TEXT,");
            addrBookSql.append("firstLetters").append(" TEXT,");
            addrBookSql.append("groupId").append(" TEXT);");
            db.execSQL(addrBookSql.toString());

            // The schema of t_tempphonenumber lives in TempPhoneNumberTable, which also fixes the
            // column positions that TempPhoneNumberDao reads.
            db.execSQL(TempPhoneNumberTable.createTableSql());

            StringBuffer membersSql = new StringBuffer();
            membersSql.append("CREATE TABLE IF NOT EXISTS ").append("t_members").append('(');
            membersSql.append("memId").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            membersSql.append("contactId").append(" TEXT NOT NULL,");
            membersSql.append("phoneNumber").append(" TEXT,");
            membersSql.append("totalCalls").append(" INTEGER,");
            membersSql.append("status").append(" INTEGER);");
            db.execSQL(membersSql.toString());

            StringBuffer callLogSql = new StringBuffer();
            callLogSql.append("CREATE TABLE IF NOT EXISTS ").append("t_calllog").append('(');
            callLogSql.append("c_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            callLogSql.append("name").append(" TEXT,");
            callLogSql.append("number").append(" TEXT,");
            callLogSql.append("date").append(" TEXT,");
            callLogSql.append("duration").append(" TEXT);");
            db.execSQL(callLogSql.toString());

            StringBuffer inviteUserSql = new StringBuffer();
            inviteUserSql.append("CREATE TABLE  IF NOT EXISTS ").append("t_inviteuser").append('(');
            inviteUserSql.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            inviteUserSql.append("phonenumber").append(" TEXT UNIQUE NOT NULL);");
            db.execSQL(inviteUserSql.toString());

            StringBuffer commonContactsSql = new StringBuffer();
            commonContactsSql.append("CREATE TABLE IF NOT EXISTS ").append(" t_commoncontacts").append('(');
            commonContactsSql.append("ccId").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            commonContactsSql.append("contactPhone").append(" TEXT NOT NULL,");
            commonContactsSql.append("phoneNum").append(" INTEGER NOT NULL,");
            commonContactsSql.append("smsNum").append(" INTEGER NOT NULL);");
            db.execSQL(commonContactsSql.toString());

            StringBuffer newsSql = new StringBuffer();
            newsSql.append("CREATE TABLE  IF NOT EXISTS ").append("t_news").append('(');
            // id is UNIQUE here, so NewsDao.insertNews cannot store two rows with the same id.
            newsSql.append("id").append(" INT UNIQUE NOT NULL,");
            newsSql.append("title").append(" TEXT,");
            newsSql.append("content").append(" TEXT);");
            db.execSQL(newsSql.toString());

            db.execSQL(TempPhoneNumberTable.createTableSql());

            StringBuffer pushAdSql = new StringBuffer();
            pushAdSql.append("CREATE TABLE  IF NOT EXISTS ").append("t_pushadver").append('(');
            // Unlike t_news, id has no UNIQUE constraint, so the same push ad id can appear in
            // more than one row.
            pushAdSql.append("id").append(" INT NOT NULL,");
            pushAdSql.append("title").append(" TEXT NOT NULL,");
            pushAdSql.append("content").append(" TEXT,");
            pushAdSql.append("deadline").append(" TEXT);");
            db.execSQL(pushAdSql.toString());
        } catch (Exception e) {
            LogUtils.logError(e.toString());
        }
    }

    /**
     * Drops every table that createTables makes except t_user and t_config, so user and
     * configuration data survive. IF EXISTS keeps a missing table from raising an error, but any
     * other failure stops the remaining drops and is only logged.
     */
    static void dropTables(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE  IF EXISTS t_tempaddrbook");
            db.execSQL("DROP TABLE  IF EXISTS t_tempphonenumber");
            db.execSQL("DROP TABLE  IF EXISTS t_members");
            db.execSQL("DROP TABLE  IF EXISTS t_calllog");
            db.execSQL("DROP TABLE  IF EXISTS t_inviteuser");
            db.execSQL("DROP TABLE  IF EXISTS  t_commoncontacts");
            db.execSQL("DROP TABLE  IF EXISTS t_news");
            db.execSQL("DROP TABLE  IF EXISTS t_tempphonenumber");
            db.execSQL("DROP TABLE  IF EXISTS t_pushadver");
        } catch (Exception e) {
            LogUtils.logError(e.toString());
        }
    }

    /**
     * The database is created or opened through the helper on the first call, and the same handle
     * is returned after that.
     */
    public final SQLiteDatabase getDatabase() {
        if (this.database == null)
            this.database = this.helper.getWritableDatabase();
        return this.database;
    }

    /**
     * Closes the cached database first and the helper second. Clearing the static instance means
     * the next getInstance call builds a new manager with a new helper. Exceptions are logged, not
     * thrown.
     */
    public final void close() {
        try {
            LogUtils.log("FeixunDatabase closing..." + getClass().getName());
            if (this.database != null) {
                this.database.close();
                this.database = null;
            }
            // After the first close has cleared instance, a later close call on any manager skips
            // closing the helper.
            if (instance != null) {
                this.helper.close();
                instance = null;
            }
            LogUtils.log("FeixunDatabase closed." + getClass().getName());
        } catch (Exception e) {
            LogUtils.logException(getClass(), e);
        }
    }
}
