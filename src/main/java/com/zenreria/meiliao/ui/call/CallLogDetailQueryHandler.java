/*
 * Fills a call log detail screen from asynchronous queries. Each result is written straight into
 * fields of the CallLogDetailActivity this handler holds. A token 3 result yields a contact id
 * that drives avatar loading and the invite check. A token 1 result is rebuilt into
 * activity.callLogs as one HashMap per row, after which loading is hidden and autoRefresh is set.
 */
package com.zenreria.meiliao.ui.call;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.util.StringUtils;

import java.util.HashMap;

/**
 * 拨号详情记录查询处理类
 */
final class CallLogDetailQueryHandler extends AsyncQueryHandler{
	private CallLogDetailActivity activity;
	
	public CallLogDetailQueryHandler(CallLogDetailActivity activity, ContentResolver cr) {
		super(cr);
	
		this.activity = activity;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// Token 3 is the contact id lookup and token 1 the detail rows. The cursor is closed after
		// any token.
		switch(token){
			case 3:
				// 通话记录拨号时的姓名查询完成
				String contactId = null;
				// Only the first column (the contact id) of the first row is used. The invite state
				// is checked even when no id is found, with contactId null.
				if (cursor != null && cursor.moveToNext()){
					contactId = cursor.getString(0);
					if(!StringUtils.isEmpty(contactId)){
						this.activity.loadAvatar(contactId);
					}
				}
				this.activity.checkInviteState(contactId);
				break;
			case 1:
				//通话记录拨号中的拨号记录数据查询完成
				if (cursor != null) {
					int numberTotal= cursor.getCount();
					
					// The count is reported before any row is read, so it covers every row of the
					// cursor.
					this.activity.onCallLogsLoaded(numberTotal);
					
					// 先清空
					if (this.activity.callLogs != null && this.activity.callLogs.size() > 0) {
						// Clearing first makes a repeated query replace the list rather than
						// append to it.
						this.activity.callLogs.clear();
					}
					
					String number = null;
					// 循环取出通话记录加入到列表中
					while (cursor.moveToNext()) {
						// Columns are read by position: 0 type, 1 number, 2 date in milliseconds
						// as text, 3 duration in seconds as text, 5 id. Column 4 is not read.
						int type = cursor.getInt(0);
						number = cursor.getString(1);
						long dateLong = Long.parseLong(cursor.getString(2));
						String dateString = StringUtils.formatTime(dateLong);
						long duration= Long.valueOf(cursor.getString(3));// 单位：秒
						String id = cursor.getString(5);

						HashMap<Object, Object> hashMap = new HashMap<Object, Object>(7);
						hashMap.put("ty", type);
						
						// Billed calls are checked before the CallLog types, so this branch wins
						// if the constant equals one of them. The duration becomes milliseconds
						// before the fee is formatted, so 90 s is passed as 90000.
						if (type == ContactUris.billedCallType) {
							// 按时长计算费用
							duration *= 1000;
							String fee = StringUtils.formatFee(duration, type);
							
							hashMap.put("sm", fee+"元");
							hashMap.put("ct", R.drawable.outgoing_type);
						} else if (type == CallLog.Calls.OUTGOING_TYPE) {
							// 呼出电话
							duration *= 1000;
							hashMap.put("ct", R.drawable.outgoing_type);
						} else if (type == CallLog.Calls.INCOMING_TYPE) {
							// 呼入电话
							duration *= 1000;
							
							hashMap.put("ct", R.drawable.incoming_type);
						} else if(type == CallLog.Calls.MISSED_TYPE){
							// 未接来电
							hashMap.put("du", "未接来电");
							hashMap.put("ct", R.drawable.missed_type);
						} else{
							// 其他类型
							duration *= 1000;
							hashMap.put("ct", R.drawable.incoming_type);
						}

						if (number == null || number.equals("-1")) {
							number = "未知";
						}

						hashMap.put(CallLogAndKeyboardActivity.phoneNumberExtra, number);
						hashMap.put("dt", dateString);
						if( hashMap.get("du") == null){
							hashMap.put("du", "时长  " + StringUtils.formatDuration(duration));
						}
						hashMap.put("cdl", dateLong);
						hashMap.put("_id", id);
						activity.callLogs.add(hashMap);

						this.activity.callLogAdapter.notifyDataSetChanged();
					}
					
					this.activity.hideLoading();
					this.activity.autoRefresh = true;
				}
				break;
		}
		
		if (cursor != null) {
			cursor.close();
		}
	}
}
