/*
 * Turns the call log cursor into AppConfig entries for the keyboard screen's list. Consecutive
 * rows with the same number collapse into one entry whose repeat count is the length of that run.
 * Entries are gathered in the static cachedCallLogs, sorted, then copied into activity.callLogs
 * before the adapter is notified. A null cursor changes nothing.
 */
package com.zenreria.meiliao.ui.call;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;

import com.zenreria.meiliao.database.AppConfig;
import com.zenreria.meiliao.util.StringUtils;

import java.util.Collections;

/**
 * 拨号记录查询处理类
 */
final class CallLogQueryHandler extends AsyncQueryHandler{
	private CallLogAndKeyboardActivity activity;
	
	public CallLogQueryHandler(CallLogAndKeyboardActivity activity, ContentResolver cr) {
		super(cr);
	
		this.activity = activity;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
    	if (cursor != null) {
			if (cursor.getCount() == 0) {
				// 没有拨号记录
				activity.toggleEmptyView(View.VISIBLE);
				
				activity.hideLoading();
				
				activity.callLogs.clear();
				activity.callLogAdapter.notifyDataSetChanged();

				cursor.close();
			}
			else{
				activity.toggleEmptyView(View.GONE);
				
				// 解析拨号记录
				activity.callLogs.clear();
				CallLogAndKeyboardActivity.cachedCallLogs.clear();
				
				AppConfig appConfig = null;
				int runLength = 0;
				String runNumber = null;
				while(cursor.moveToNext()){
					String number = cursor.getString(0);
					
					// 跳过以“-”开头的号码
					if(!StringUtils.isEmpty(number) && number.indexOf("-")==0){
						continue;
					}
					
					String name = cursor.getString(1);
					
					// 同一号码的连续记录合并为一项并计数
					if(runNumber == null){
						runLength++;
						runNumber  = number;
					}else{
						if(runNumber.equals(number)){
	                        runLength++;
	                        continue;
	                    }
                    	appConfig.setRepeatCount(runLength);
                    	CallLogAndKeyboardActivity.cachedCallLogs.add(appConfig);
						appConfig = null;
						
						runLength = 1;
						runNumber = number;
					}
					
					if(appConfig == null){
						appConfig = new AppConfig();
					}
					appConfig.setNumber(number);
					appConfig.setName(name);
					appConfig.setCallType(cursor.getInt(2));
					appConfig.setDate(cursor.getString(3));
					// Columns used are 0 number, 1 name, 2 type, 3 date and 6 call id, and the
					// stored fields come from the first row of each run.
					appConfig.setCallId(cursor.getInt(6));
				}
				
				// The last run has no following number to close it, so it is stored here.
				if(appConfig != null){
                	appConfig.setRepeatCount(runLength);
                	CallLogAndKeyboardActivity.cachedCallLogs.add(appConfig);
				}
		        // Sorting happens after grouping, so repeat counts count rows that were adjacent in query
		        // order.
		        Collections.sort(CallLogAndKeyboardActivity.cachedCallLogs, new DescendingSortComparator());

		        activity.hideLoading();
				activity.toggleEmptyView(View.GONE);

				
				activity.callLogs.addAll(CallLogAndKeyboardActivity.cachedCallLogs);

				activity.callLogList.setVisibility(View.VISIBLE);
				
				activity.callLogAdapter.notifyDataSetChanged();

				if (cursor != null) {
					cursor.close();
				}
			}
    	}
	}
}
