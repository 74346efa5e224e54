/*
 * Background Runnable that sends the request to the pay-suite action with 15-second timeouts,
 * parses the response's "data" array into PrepaidCardInfo items, caches them to a file and
 * publishes them on PrepaidNavigationActivity.amounts. Message 7 always follows on the activity's
 * handler, on success or failure, so that handler must cope with amounts left unchanged.
 */
package com.zenreria.meiliao.ui.prepaid;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

final class LoadAmountListTask implements Runnable{
    private HttpResult request;
    private PrepaidNavigationActivity activity;

    public LoadAmountListTask(PrepaidNavigationActivity activity, HttpResult request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void run() {
        // The list reaches the activity only when ret is 0; in every other case it is discarded.
        List<PrepaidCardInfo> amounts = new ArrayList<PrepaidCardInfo>();
        try {
           HttpResult response =  HttpHandlers.createLegacyHandler(activity.context, 15000, 15000).send(this.request, ApiConstants.paySuiteAction);
           
           if (response != null && response.getStatusCode() == 200) {
                JSONObject json = response.getJson();
                // A missing "ret" counts as -1; a ret that is not an integer throws, and the
                // exception is logged below.
                int ret = Integer.valueOf(json.has("ret") ? json.getString("ret")
                        : "-1");

                if (ret == 0) {
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        // Key mapping: flag to id, fee to title, id to value, title to desc,
                        // content to intro, isAct to code. Missing keys give null, 0 or "0".
                        int id = object.has("flag") ? object
                                .getInt("flag") : 0;
                        PrepaidCardInfo item = new PrepaidCardInfo();
                        item.setTitle(object.has("fee") ? object
                                .getString("fee") : null);
                        item.setValue(object.has("id") ? object
                                .getInt("id") : 0);
                        item.setDesc(object.has("title") ? object
                                .getString("title") : null);
                        item.setId(id);
                        item.setIntro(object.has("content") ? object
                                .getString("content") : null);
                        item.setCode(object.has("isAct") ? object
                                .optString("isAct") : "0");
                        amounts.add(item);
                    }
                    
                    // 缓存
                    StringUtils.writeObject(activity.context.getApplicationContext().getFilesDir()
                            .getAbsolutePath() + "/czhd_amount.lh", amounts);
                    // Set after the cache write, so an exception while writing leaves amounts
                    // unchanged.
                    activity.amounts = amounts;
                }
            }
        } catch (Exception e) {
            // Network, JSON and file errors all end here and are only logged.
            LogUtils.logException(getClass(), e);
        }finally{
            // In finally, so the handler is notified even after an exception.
            activity.handler.sendEmptyMessage(7);
        }
        
    }
}
