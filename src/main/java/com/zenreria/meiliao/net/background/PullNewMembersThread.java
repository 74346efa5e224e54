/*
 * Background job that sends the device's own phone number to the server and stores the returned
 * numbers that match device contacts in the member table. run reads the device number and
 * fetchNewMembers returns the server's array. The loop then marks known members active or inserts
 * new ones. A static atomic flag allows only one run at a time across all instances. A broadcast
 * goes out when at least one number matched a contact.
 */
package com.zenreria.meiliao.net.background;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.database.MemberDao;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.ContactUtils;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

public final class PullNewMembersThread extends Thread {
	private ContentResolver resolver;
	private Context context;
	/**
	 * Shared by all instances. A run that finds it set returns at once without doing anything; the
	 * check and the set are one step, so two runs started together cannot both pass.
	 */
	private static final AtomicBoolean isRunning = new AtomicBoolean();

	public PullNewMembersThread(ContentResolver resolver, Context context) {
		this.resolver = resolver;
		this.context = context;
	}

	/**
	 * Posts the phone number with A=1 and returns the array under key c of a 200 response. A null
	 * response, any other status, a missing key or an exception gives null, and the handler is
	 * closed in finally in every case.
	 */
	private JSONArray fetchNewMembers(String loginName) {
		BaseHttpHandler http = null;
		try {
			HttpResult result = new HttpResult();
			result.markCancelled();
			result.markRetried();
			ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair("Phone", loginName));
			parameters.add(new BasicNameValuePair("A", "1"));
			result.setParams(parameters);
			http = HttpHandlers.createPlainHandler(context);
			final HttpResult response = http.send(result,
					ApiConstants.userOpenAction);
			if (response != null && response.getStatusCode() == 200) {
				JSONObject json = response.getJson();
				if (json != null) {
					if(!json.has("c")){
						return null;
					}
					return json.getJSONArray("c");
				}
			}
		} catch (Exception e) {
			LogUtils.error(getClass(), e);
		} finally {
			if (http != null) {
				http.close();
			}
		}
		return null;
	}

	@Override
	public final void run() {
		if (!isRunning.compareAndSet(false, true)) {
			return;
		}
		try {
			String phone = DeviceInfo.getPhoneNumber(context);
			// Without a device number nothing is sent, and the finally block still clears the
			// running flag.
			if (StringUtils.isEmpty(phone)) {
				return;
			}
			JSONArray phones = fetchNewMembers(phone);
			if (phones != null) {
				MemberDao memberDao = new MemberDao(context);
				final int length = phones.length();
				String newNum = null;
				int newMember=0;
				for (int i = 0; i < length; i++) {
					newNum = phones.getString(i);
					if (StringUtils.isEmpty(newNum)) {
						continue;
					}
					String contactId = ContactUtils.getContactIdByNumber(newNum,
							this.resolver);
					// Empty entries and numbers with no matching device contact are skipped and
					// not counted.
					if (!StringUtils.isEmpty(contactId)) {
						// A number already stored is marked active instead of inserted again, so
						// repeated runs add no duplicates; both paths add one to newMember.
						if (memberDao.countMembersByPhone(newNum) > 0) {
							memberDao.markActive(newNum);
						} else {
							memberDao.insertMember(contactId, newNum, 1);
						}
						newMember++;
					}
				}
				// Example: three numbers with one found in the contacts give newMember 1, so one
				// broadcast is sent.
				if(newMember>0){
					Intent intent = new Intent();
					intent.setAction("android.intent.action.LH_APP_UPDATE_CONTACTScreen");
					this.context.sendBroadcast(intent);
				}
			}
		} catch (Exception e) {
			LogUtils.error(getClass(), e);
		} finally {
			isRunning.set(false);
		}
	}
}
