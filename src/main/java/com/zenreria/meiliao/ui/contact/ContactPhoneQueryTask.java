/*
 * Looks up a contact's phone numbers off the main thread and then opens the
 * choose-number-and-invite dialog over the host activity. Callers must pass the contact id as the
 * first element of a String array.
 */
package com.zenreria.meiliao.ui.contact;

import android.app.Activity;
import android.os.AsyncTask;

import com.zenreria.meiliao.util.ContactUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.List;

/**
 * 选择电话号码快捷呼出
 * 
 */
final class ContactPhoneQueryTask extends AsyncTask {

	/**
	 * @param activity 联系人页面
	 * @param hostActivity 电话选择弹出框父窗
	 * @param contactName 联系人姓名
	 */
	public ContactPhoneQueryTask(final ContactsActivity activity, final Activity hostActivity, final String contactName) {
		this.activity = activity;
		this.hostActivity = hostActivity;
		this.contactName = contactName;
	}

	@Override
	protected Object doInBackground(final Object[] params) {
		// The varargs array must really be a String[]; passing a plain Object[] fails this cast.
		final String[] ids = (String[]) params;
		return ContactUtils.getPhoneNumbersById(ids[0], hostActivity);
	}

	@Override
	protected void onPostExecute(final Object result) {
		final List callInfos = (List) result;

		// With a null or empty result, no dialog appears and the tap has no visible effect.
		if (callInfos != null && callInfos.size() > 0) {

			UiHelper.chooseNumberAndInvite(hostActivity, callInfos, contactName);
		}
	}

	private Activity hostActivity;
	private ContactsActivity activity;
	/**
	 * 联系人姓名
	 */
	private String contactName;
}
