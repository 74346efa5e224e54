package com.zenreria.meiliao.ui.setting;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.net.background.LocalDataStore;

/**
 * 
 * 处理显示号申请操作结果数据业务
 * 
 * @ClassName: ShowNumResultHandler
 * 
 */
final class ShowNumResultHandler extends Handler {

	private ShowNumActivity activity;

	ShowNumResultHandler(ShowNumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Only a String[] in obj is handled; other messages are ignored. An empty array still
		// reaches showRules but stores nothing.
		Object entry = msg.obj;
		if (entry instanceof String[]) {
			String[] resultArray = (String[]) entry;
			/* 设置提示 */
			ShowNumActivity.showRules(activity, resultArray);
			/* 保存当前提示 */
			if (resultArray != null && resultArray.length > 0) {
				// Joins entries with ruleSeparator. For example {"a","b"} becomes "a", the
				// separator, then "b", with no trailing separator.
				StringBuffer result = new StringBuffer();
				for (int i = 0; i < resultArray.length; i++) {
					result.append(resultArray[i]);
					if (i != resultArray.length - 1) {
						result.append(activity.ruleSeparator);
					}
				}
				LocalDataStore.writeData(activity, activity.rulesTipsKey, result.toString());
			}
		}
	}
}
