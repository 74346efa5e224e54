/*
 * Manages rows of t_members, each pairing a contactId with a phoneNumber, a totalCalls counter and
 * a status; the queries here treat status 1 as active. Inserts and updates go through
 * BaseDao.execute. Reads go through BaseDao.query, log any exception via LogUtils and close their
 * cursor in finally. Within this class, markActive is the only method that changes status after
 * insertion. The status-1 lookups therefore see a member only once it was inserted with status 1
 * or marked active.
 */
package com.zenreria.meiliao.database;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.meiliao.util.LogUtils;

import java.util.ArrayList;

public final class MemberDao extends BaseDao {

	public MemberDao(Context cxt) {
		super(cxt);
	}

	public void clearMembers() {
		clearTable("t_members");
	}

	/**
	 * Counts all rows. It returns 0 when the table is empty, when the cursor is null or when the
	 * query throws, so 0 does not tell an error apart from an empty table.
	 */
	public int getCount() {
		int count = 0;
		Cursor cur = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select COUNT(*) ");
			sql.append(" from ").append("t_members");

			cur = query(sql.toString(), null);
			if (null != cur && cur.moveToNext()) {
				count = cur.getInt(0);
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
		return count;
	}

    /**
     * Counts rows whose phoneNumber matches exactly. A number stored under two contacts counts
     * twice; for example, two inserts of the same number give 2.
     */
    public int countMembersByPhone(String phoneNumber) {
        int count = 0;
        Cursor cur = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select COUNT(*) ");
            sql.append(" from ").append("t_members");
            sql.append(" WHERE ").append("phoneNumber");
            sql.append("=?");

            cur = query(sql.toString(), new String[] { phoneNumber });
            if (null != cur && cur.moveToNext()) {
                count = cur.getInt(0);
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
        return count;
    }
    
    /**
     * A result above 0 means this exact phoneNumber and contactId pair is already stored in
     * t_members.
     */
    public int countMembersByPhoneAndContact(String phoneNumber,String contactId) {
        int count = 0;
        Cursor cur = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select COUNT(*) ");
            sql.append(" from ").append("t_members");
            sql.append(" WHERE ").append("phoneNumber");
            sql.append("=? and ");
            sql.append("contactId");
            sql.append("=?");

            cur = query(sql.toString(), new String[] { phoneNumber, contactId });
            if (null != cur && cur.moveToNext()) {
                count = cur.getInt(0);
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
        return count;
    }

	/**
	 * Binds contactId, number and status in that order to the three placeholders. totalCalls is
	 * written as the literal 0, so each new member starts with no calls.
	 */
	public void insertMember(String contactId, String number, int status) {
		StringBuffer sql = new StringBuffer();
		sql.append("INSERT INTO ").append("t_members")
				.append('(');
		sql.append("contactId").append(',');
		sql.append("phoneNumber").append(',');
		sql.append("totalCalls").append(',');
		sql.append("status").append(')');
		sql.append(" values(?,?,0,?)");
		Object[] params = new Object[] { contactId, number, status };
		execute(sql.toString(), params);
	}

	/**
	 * Returns the phoneNumber of every row with status 1. The 1 is built into the SQL as a literal
	 * rather than bound as an argument.
	 */
	public ArrayList<String> getRegisteredPhones() {
		ArrayList<String> result = new ArrayList<String>();
		Cursor cur = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ").append("phoneNumber");
			sql.append(" FROM ").append("t_members");
			sql.append(" WHERE ").append("status");
			sql.append('=').append(1);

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
	 * Sets status to 1 on every row with this phone number, across all contacts that share it.
	 */
	public void markActive(String phoneNumber) {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ").append("t_members");
		sql.append(" set ").append("status").append("=?");
		sql.append(" where ").append("phoneNumber")
				.append("=?");
		Object[] params = new Object[] { 1,
				phoneNumber };
		execute(sql.toString(), params);
	}
	
    /**
     * Unlike the other readers, this returns null when query gives no cursor or throws before the
     * list is made. Otherwise it returns a list, which may be empty. There is no DISTINCT, so a
     * contact with two active numbers appears twice.
     */
    public ArrayList<String> getActiveContactIds() {
        ArrayList<String> result = null;
        Cursor cur = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ").append("contactId");
            sql.append(" FROM ").append("t_members");
            sql.append(" WHERE ").append("status");
            sql.append('=').append(1);

            cur = query(sql.toString(), null);
            if (null != cur) {
                result = new ArrayList<String>();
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
     * Uses the same status-1 filter as getActiveContactIds, limited to the bound contactId. An
     * empty list means either no active number or a logged error.
     */
    public ArrayList<String> getActivePhoneNumbersByContact(String contactId) {
        ArrayList<String> result = new ArrayList<String>();
        Cursor cur = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ").append("phoneNumber");
            sql.append(" FROM ").append("t_members");
            sql.append(" WHERE ").append("status");
            sql.append('=').append(1);
            sql.append(" and ").append("contactId");
            sql.append("=?");

            cur = query(sql.toString(), new String[] { contactId });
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

}
