package com.zenreria.meiliao.ui.call;

import android.view.View;
import android.widget.AdapterView;

import com.zenreria.meiliao.database.AppConfig;
import com.zenreria.meiliao.ui.contact.ContactEntry;

/**
 * 列表项单击：弹出呼叫确认对话框。搜索结果项为联系人（displayName 号码，accountName 姓名），
 * 通话记录项为 AppConfig（number 号码，name 姓名）。
 */
final class CallLogItemClickListener implements AdapterView.OnItemClickListener {
	private CallLogAndKeyboardActivity activity;

	CallLogItemClickListener(CallLogAndKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof ContactEntry) {
			ContactEntry contact = (ContactEntry) item;
			activity.showCallDialog(contact.displayName, contact.accountName);
		} else if (item instanceof AppConfig) {
			AppConfig callLog = (AppConfig) item;
			activity.showCallDialog(callLog.getNumber(), callLog.getName());
		}
	}
}
