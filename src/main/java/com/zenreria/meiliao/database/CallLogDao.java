package com.zenreria.meiliao.database;

import android.content.Context;

public final class CallLogDao extends BaseDao {

	public CallLogDao(Context cxt) {
		super(cxt);
	}
	
	/**
	 * Deletes all rows of t_calllog but keeps the table.
	 */
	public void clearCallLog() {
		clearTable("t_calllog");
	}

}
