package com.zenreria.meiliao.net.background;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.database.PushAdDao;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

/**
 * 后台初始化服务：按启动参数 key 执行后台任务
 * <ul>
 * <li>102 重新提交邀请（InviteSubmitThread）</li>
 * <li>104 获取已开通的联系人（PullNewMembersThread）和推送广告</li>
 * <li>107 检查新版本，结果以广播 android.intent.action.LH_APP_UPDATE 发出</li>
 * <li>109 上传通讯录</li>
 * </ul>
 */
public class LehuInitService extends Service {
	/**
	 * 正在进行或等待用户答复的版本检查数；为 0 时才自动检查。用户放弃可选更新时清零。
	 */
	public static int syncCount = 0;

	/**
	 * 邀请重新提交的失败次数（由 InviteSubmitThread 使用）
	 */
	public static int startCount = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		switch (intent.getIntExtra("key", 0)) {
		case 102: // 重新提交邀请
			new InviteSubmitThread(this).start();
			break;
		case 104: // 已开通美聊的联系人
			new PullNewMembersThread(getContentResolver(), this).start();
			new LehuInitThread(this, 104, 0).start();
			break;
		case 107: // 检查新版本
			final int doType = intent.getIntExtra("doType", 0);
			// 用户在“关于”中主动检查时总是执行
			if (syncCount > 0 && doType != 1) {
				break;
			}
			syncCount++;
			new LehuInitThread(this, 107, doType).start();
			break;
		case 109: // 上传通讯录
			new LehuInitThread(this, 109, 0).start();
			break;
		}
		return START_NOT_STICKY;
	}

	/**
	 * Sends SoftVersion and broadcasts the reply to UpdateVersionReceiver. Without a usable reply
	 * nothing is broadcast and syncCount is cleared, as it is when no update is offered.
	 */
	void checkVersion(int doType) {
		BaseHttpHandler http = null;
		boolean prompted = false;
		try {
			HttpResult result = new HttpResult();
			ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(this)));
			result.setParams(parameters);
			http = HttpHandlers.createPlainHandler(this);
			HttpResult response = http.send(result, ApiConstants.softVersionAction);
			if (response != null && response.getStatusCode() == 200) {
				JSONObject json = response.getJson();
				if (json != null && "0".equals(json.optString("ret"))) {
					int updateSingle = StringUtils.parseInt(json.optString("app_update_sigle"));
					Intent update = new Intent("android.intent.action.LH_APP_UPDATE");
					update.putExtra("app_update_sigle", updateSingle);
					update.putExtra("url", json.optString("url"));
					update.putExtra("cv", json.optString("cv"));
					update.putExtra("c", json.optString("c"));
					update.putExtra("rd", json.optString("rd"));
					update.putExtra("doType", doType);
					prompted = updateSingle != 0 && !StringUtils.isEmpty(json.optString("url"));
					sendBroadcast(update);
				}
			}
		} catch (Exception e) {
			LogUtils.error(getClass(), e);
		} finally {
			if (!prompted) {
				syncCount = 0;
			}
			if (http != null) {
				http.close();
			}
		}
	}

	/**
	 * Sends GetPush with the id of the newest advert the phone holds and stores the adverts of the
	 * reply in t_pushadver.
	 */
	void fetchAdverts() {
		BaseHttpHandler http = null;
		try {
			PushAdDao dao = new PushAdDao(this);
			HttpResult result = new HttpResult();
			ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(this)));
			parameters.add(new BasicNameValuePair("Id", dao.getLatestPushAdId()));
			result.setParams(parameters);
			http = HttpHandlers.createPlainHandler(this);
			HttpResult response = http.send(result, ApiConstants.getPushAction);
			if (response != null && response.getStatusCode() == 200 && response.getJson() != null) {
				JSONArray adverts = response.getJson().optJSONArray("c");
				for (int i = 0; adverts != null && i < adverts.length(); i++) {
					JSONObject advert = adverts.getJSONObject(i);
					dao.insertPushAd(advert.optString("id"), advert.optString("title"),
							advert.optString("content"), advert.optString("deadline"));
				}
			}
		} catch (Exception e) {
			LogUtils.error(getClass(), e);
		} finally {
			if (http != null) {
				http.close();
			}
		}
	}

	/**
	 * Uploads the numbers of the phone's contacts, joined with ':', and marks the address book as
	 * synced (config addrbookinitstate "2") when the server answers ret 0.
	 */
	void uploadAddressBook() {
		BaseHttpHandler http = null;
		Cursor cursor = null;
		try {
			String phone = DeviceInfo.getPhoneNumber(this);
			if (StringUtils.isEmpty(phone)) {
				return;
			}
			LinkedHashSet<String> numbers = new LinkedHashSet<String>();
			cursor = getContentResolver().query(ContactUris.phonesUri, new String[] { "data1" }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String number = StringUtils.normalizePhone(cursor.getString(0));
					if (!StringUtils.isEmpty(number)) {
						numbers.add(number);
					}
				}
			}
			if (numbers.isEmpty()) {
				return;
			}
			StringBuffer joined = new StringBuffer();
			for (String number : numbers) {
				if (joined.length() > 0) {
					joined.append(':');
				}
				joined.append(number);
			}
			HttpResult result = new HttpResult();
			ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair("Phone", phone));
			parameters.add(new BasicNameValuePair("Numbers", joined.toString()));
			result.setParams(parameters);
			http = HttpHandlers.createHandler(this);
			HttpResult response = http.send(result, ApiConstants.upAddressBookAction);
			if (response != null && response.getStatusCode() == 200) {
				JSONObject json = response.getJson();
				if (json != null && "0".equals(json.optString("ret"))) {
					new ConfigDao(this).setConfig("addrbookinitstate", "2");
				}
			}
		} catch (Exception e) {
			LogUtils.error(getClass(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (http != null) {
				http.close();
			}
		}
	}
}
