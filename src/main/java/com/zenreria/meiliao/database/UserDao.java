/*
 * Stores and reads a user's phone number, IMSI and password in t_user. getUser builds a UserInfo
 * from the first row the cursor returns, while saveUser and updatePassword write through db
 * directly.
 */
package com.zenreria.meiliao.database;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.meiliao.util.LogUtils;

public final class UserDao extends BaseDao {

	public UserDao(Context cxt) {
		super(cxt);
	}

	/**
	 * Never returns null. With no row, a null cursor or an exception, the UserInfo comes back with
	 * all three fields null.
	 */
	public UserInfo getUser() {
		UserInfo user = new UserInfo();
		Cursor cur = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select ").append("phoneNumber");
			sql.append(',').append("IMSI");
			sql.append(',').append("password");
			sql.append(" from ").append("t_user");
			cur = query(sql.toString(), null);
			if (null != cur && cur.moveToNext()) {
				user.setPhoneNumber(cur.getString(0));
				user.setImsi(cur.getString(1));
				user.setPassword(cur.getString(2));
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
		return user;
	}

	/**
	 * Calls db.execSQL directly, so unlike BaseDao.execute it does not reopen a closed handle or
	 * retry. The ten values match the ten columns in order: IMEI, fxid, ninkname, sign and
	 * memberPoint get empty strings, balance gets 0 and status gets 1.
	 */
	public void saveUser(String phoneNumber, String imsi, String pwd) {
		StringBuffer sql = new StringBuffer();
		sql.append("INSERT INTO ").append("t_user")
				.append('(');
		sql.append("phoneNumber").append(',');
		sql.append("IMSI").append(',');
		sql.append("IMEI").append(',');
		sql.append("fxid").append(',');
		sql.append("ninkname").append(',');
		sql.append("password").append(',');
		sql.append("sign").append(',');
		sql.append("memberPoint").append(',');
		sql.append("balance").append(',');
		sql.append("status").append(')');
		sql.append(" values(?,?,?,?,?,?,?,?,?,?)");
		Object[] params = new Object[] { phoneNumber, imsi, "", "", "", pwd, "", "", 0, 1 };
		db.execSQL(sql.toString(), params);
	}

	/**
	 * Has no WHERE clause, so the new password is written to every row of t_user.
	 */
	public void updatePassword(String pwd) {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ").append("t_user")
				.append(" SET ");
		sql.append("password").append("=?");
		Object[] params = new Object[] { pwd };
		db.execSQL(sql.toString(), params);
	}
}
