/*
 * Reads and deletes phone numbers in t_inviteuser through BaseDao's query and execute.
 */
package com.zenreria.meiliao.database;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.meiliao.util.LogUtils;

import java.util.ArrayList;

public final class InviteUserDao extends BaseDao {

	public InviteUserDao(Context cxt) {
		super(cxt);
	}

	/**
	 * Collects the first column of every row. A query error is logged, and the method returns
	 * whatever was collected before it, which is an empty list if no row was read.
	 */
	public ArrayList<String> getInvitedPhoneNumbers() {
		ArrayList<String> result = new ArrayList<String>();
		Cursor cur = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ").append("phonenumber");
			sql.append(" FROM ").append("t_inviteuser");

			cur = query(sql.toString(), null);
			if (null != cur) {
				while (cur.moveToNext()) {
					result.add(cur.getString(0));
				}
			}
		} catch (Exception e) {
			LogUtils.logException(getClass(), e);
		} finally {
			if (null != cur)
				try {
					cur.close();
				} catch (Exception e) {
				}
		}

		return result;
	}

	/**
	 * Deletes every row whose phonenumber equals number. A null number binds as NULL, and under
	 * SQL equality that matches no row.
	 */
	public void deleteInvitedUser(String number) {
		StringBuilder sqlBuilder = new StringBuilder();

		sqlBuilder.append("DELETE FROM ").append(
				"t_inviteuser");
		sqlBuilder.append(" WHERE ").append("phonenumber")
				.append("=?");
		execute(sqlBuilder.toString(), new Object[] { number });
	}

}
