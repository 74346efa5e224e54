/*
 * Loads show-number package prices on whatever thread runs it. It sends the prepared request, and
 * on status 200 with ret 0 turns each data entry into a ShowNumItem, writes the list to a file
 * under the app files directory, and sets activity.meals. The finally block always sends message 7
 * to the activity's handler, on success or failure.
 */
package com.zenreria.meiliao.ui.setting;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

/**
 * 
 * 获取已配置的显示号套餐金额
 * 
 * @ClassName: ShowNumAmountLoader
 * 
 */
final class ShowNumAmountLoader implements Runnable {

	private BuyShowNumActivity activity;
	private HttpResult request;

	public ShowNumAmountLoader(BuyShowNumActivity activity, HttpResult request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void run() {
		BaseHttpHandler handler = null;
		HttpResult response = null;
		List<ShowNumItem> items = new ArrayList<ShowNumItem>();
		try {
			handler = HttpHandlers.createLegacyHandler(activity, 15000, 15000);
			response = handler.send(request, ApiConstants.getShowSuitesAction);
			if (response == null) {
				// Returning here still runs finally, so message 7 goes out even when there is no
				// response.
				return;
			}
			int statusCode = response.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				// 返回结果
				JSONObject jsonObject = response.getJson();
				// ret is read as a string and then parsed. A missing ret becomes -1, and a
				// non-numeric ret throws, is logged, and leaves meals unchanged.
				int code = Integer.valueOf(jsonObject.has("ret") ? jsonObject.getString("ret") : "-1");
				if (code == 0) {
					JSONArray array = jsonObject.getJSONArray("data");
					JSONObject itemJson;
					ShowNumItem item;
					// 倒序遍历
					for (int i = array.length() - 1; i >= 0; i--) {
						itemJson = array.getJSONObject(i);
						// Missing id, status, money and days default to 0.
						int status = itemJson.has("status") ? itemJson.getInt("status") : 0;
						item = new ShowNumItem();
						item.setId(itemJson.has("id") ? itemJson.getInt("id") : 0);
						// A missing title stays null.
						item.setTitle(itemJson.has("title") ? itemJson.getString("title") : null);
						item.setStatus(status);
						item.setMoney(itemJson.has("money") ? itemJson.getInt("money") : 0);
						item.setDays(itemJson.has("days") ? itemJson.getInt("days") : 0);
						items.add(item);
					}
					// 保存金额列表
					StringUtils.writeObject(activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/shownum_amount.chat",
									items);
					// meals is replaced only when ret is 0; an empty data array gives an empty
					// list rather than keeping the old one.
					activity.meals = items;
				}
			}
		} catch (Exception e) {
			LogUtils.logException(getClass(), e);
		} finally {
			activity.handler.sendEmptyMessage(7);
		}
	}
}
