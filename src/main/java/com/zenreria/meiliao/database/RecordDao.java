/*
 * Deletes every row of t_calllog through the shared clearTable helper.
 */
package com.zenreria.meiliao.database;

import android.content.Context;

public final class RecordDao extends BaseDao {

	public RecordDao(Context cxt) {
		super(cxt);
	}
	
	public void clearAll() {
		clearTable("t_calllog");
	}

}
