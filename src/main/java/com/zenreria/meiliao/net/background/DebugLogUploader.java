/*
 * Sends one debug report to the debug-info endpoint and then notifies a callback. The constructor
 * fills the shared UserSession.simPhoneNumber if it is empty. uploadDebugLog then derives an Opt
 * tag from the report text, posts Phone, Info, Opt and Level as request parameters, and waits for
 * the reply on the calling thread.
 */
package com.zenreria.meiliao.net.background;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

public final class DebugLogUploader
{
    private Context context;

    public DebugLogUploader(Context context)
    {
        this.context = context;
        // UserSession.simPhoneNumber is shared static state. When it is empty, the phone number from the
        // telephony service fills it.
        if (UserSession.simPhoneNumber == null || "".equals(UserSession.simPhoneNumber))
            UserSession.simPhoneNumber = StringUtils.getPhoneNumber(context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * callback.onDone() runs once the request has been built, whether the send succeeds or throws.
     * A null userInfo fails at the first indexOf and is only logged, and the callback is not
     * reached.
     */
    public final void uploadDebugLog(String userInfo, TaskCallback callback)
    {
        // Parse the “Opt”
        try
        {
            String opt = "log";
            // Opt defaults to "log". When "Android/" occurs, Opt becomes the text between it and
            // the next "&", so "ua=Android/4.2&x=1" gives "4.2". With no "&" after it, Opt keeps
            // the whole tail from "Android/" on, prefix included.
            int optPos = userInfo.indexOf("Android/");
            if (optPos != -1)
            {
                opt = userInfo.substring(optPos);
                optPos = opt.indexOf("&");
                if (optPos != -1)
                {
                    opt = opt.substring("Android/".length(), optPos);
                }
            }
            // Any occurrence of "XXX" overrides whatever was parsed above.
            if (userInfo.indexOf("XXX") != -1)
            {
                opt = "ShareSucc";
            }
            
            HttpResult request = new HttpResult();
            List<NameValuePair> listParams = new ArrayList<NameValuePair>();
            // Phone is the SIM number, falling back to UserSession.phoneNumber when it is
            // empty.
            if (UserSession.simPhoneNumber != null && !"".equals(UserSession.simPhoneNumber))
                listParams.add(new BasicNameValuePair("Phone", UserSession.simPhoneNumber));
            else
                listParams.add(new BasicNameValuePair("Phone", UserSession.phoneNumber));
            // Info carries the current date string on its own first line, followed by the
            // unchanged report.
            String timeAndInfo = "time=" + StringUtils.getDateString() + "\n" + userInfo;
            listParams.add(new BasicNameValuePair("Info", timeAndInfo));
            listParams.add(new BasicNameValuePair("Opt", opt));
            listParams.add(new BasicNameValuePair("Level", "1"));
            
            request.setParams(listParams);
            
            try
            {
                BaseHttpHandler httpClient = HttpHandlers.createPlainHandler(context, 4000, 4000);
                HttpResult resultValue = httpClient.send(request, ApiConstants.debugInfoAction);
                if (resultValue != null)
                {
                    int status = resultValue.getStatusCode();
                    if (status == 200)
                    {
                        JSONObject result = resultValue.getJson();
                        int retCode = Integer.valueOf(result.optString("ret", "-1"));
                    }
                }
            }
            catch (Exception e)
            {
                LogUtils.logError(this.getClass(), e);
            }
            finally
            {
                // Placed in finally so the caller is told even when the send or the JSON parsing
                // throws.
                if (callback != null)
                    callback.onDone();
            }
        }
        catch (Exception e)
        {
            LogUtils.logError(e.getClass(), e);
        }
    }
}
