/*
 * Reads the t_tempphonenumber rows whose status is 0 and turns each into a ContactSummary, and
 * deletes a row by phone number. Reads go through BaseDao's query and deletes through execute. A
 * failed read is logged and gives null.
 */
package com.zenreria.meiliao.database;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.meiliao.util.LogUtils;

import java.util.ArrayList;

public final class TempPhoneNumberDao extends BaseDao {

    public TempPhoneNumberDao(Context context) {
        super(context);
    }

    /**
     * Returns null, not an empty list, when the query returns a null cursor or throws. Rows whose
     * status is NULL or any value other than 0 do not match the WHERE clause.
     */
    public final ArrayList getTempPhoneNumbers() {
        ArrayList list = null;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql
                    .append("select * ");
            sql.append(" from ").append(
                    "t_tempphonenumber");
            sql.append(" WHERE ").append(
                    "status");
            sql.append("=0");
            cursor = query(sql.toString(), null);
            if (cursor != null) {
                // The list is sized to the cursor's row count, so it holds every matching row
                // without growing.
                list = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    ContactSummary contactSummary = new ContactSummary();
                    // Values are read by column position (addrId, phoneNumber, name), so changing
                    // the table's column order changes what these fields receive.
                    contactSummary.name = cursor.getString(2);
                    contactSummary.number = cursor.getString(1);
                    contactSummary.tag = cursor.getString(0);
                    list.add(contactSummary);
                }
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
     * phoneNumber is UNIQUE in t_tempphonenumber, so this removes at most one row. An unknown
     * number removes nothing.
     */
    public final void deleteTempPhoneNumber(String phoneNumber) {
        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM ").append("t_tempphonenumber");
        sql.append(" where ").append("phoneNumber");
        sql.append("=?");
        execute(sql.toString(), new Object[]{phoneNumber});
    }
}
