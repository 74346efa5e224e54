/*
 * Fetches a news list from the activity endpoint in the background, stores it and then pings a
 * Handler. fetchNewsList asks NewsDao for the newest stored id, posts it with the device phone
 * number, and on a "ret" of 0 replaces the t_news table with the returned items. Failures become
 * user-facing message strings, but onPostExecute ignores the result and only sends message 0. The
 * progress dialog is used only when the progressDialog field is non-null.
 */
package com.zenreria.meiliao.net.background;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.database.NewsDao;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

/**
 * The background task of getting the news list.
 */
public final class NewsListTask extends AsyncTask
{
    private Context context;
    private Handler handler;
    
    private LoadingDialog progressDialog = null;
    
    public NewsListTask(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
    }
    
    @Override
    protected final void onPreExecute()
    {
        if (progressDialog != null)
            progressDialog.show();
    }
    
    @Override
    protected final Object doInBackground(Object[] params)
    {
        // Returns the parsed JSON, an error message String or null, and onPostExecute receives
        // that value.
        return fetchNewsList();
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
        if (progressDialog != null)
            progressDialog.dismiss();
        if (handler != null)
            handler.sendEmptyMessage(0);
    }
    
    private Object fetchNewsList()
    {
        Object result = null;
        try
        {
            BaseHttpHandler httpClient = HttpHandlers.createPlainHandler(context);
            HttpResult request = new HttpResult();
            List<NameValuePair> listParams = new ArrayList<NameValuePair>();
            listParams.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(this.context)));
            // Id is the newest stored news id, or 0 when the lookup fails.
            listParams.add(new BasicNameValuePair("Id", String.valueOf(getNewsId())));
            
            request.setParams(listParams);
            if (this.progressDialog != null)
                this.progressDialog.setHttpHandler(httpClient);
            HttpResult resultValue = httpClient.send(request, ApiConstants.activityAction);
            if (resultValue == null)
            {
                return "网络无响应，请求失败，请稍候重试";
            }
            int statusCode = resultValue.getStatusCode();
            if (statusCode == 200)
            {
                result = resultValue.getJson();
                if (result instanceof JSONObject)
                {
                    try
                    {
                        JSONObject jsonResult = (JSONObject) result;
                        // A non-zero ret leaves the stored news untouched. Errors while saving are
                        // logged without changing result, which stays the JSON object.
                        int retCode = StringUtils.parseInt(jsonResult.getString("ret"));
                        if (retCode == 0)
                        {
                            saveNewsList(jsonResult);
                        }
                    }
                    catch (Exception e)
                    {
                        LogUtils.logError(this.getClass(), e);
                    }
                }
            }
            else
            {
                // A non-200 status yields the handler's message for that code.
                result = BaseHttpHandler.getErrorMessage(statusCode);
            }
        }
        catch (UnknownHostException e)
        {
            // UnknownHostException and ClientProtocolException are IOException subclasses, so
            // their catches must come before the IOException one to keep their own messages.
            LogUtils.logError(this.getClass(), e);
            result = "无法连接，请确认网络正常（错误代码：0003）";
        }
        catch (ClientProtocolException e)
        {
            LogUtils.logError(this.getClass(), e);
            result = ApiConstants.requestFailedMessage;
        }
        catch (RequestException e)
        {
            LogUtils.logInfo("you canceled this request.");
            result = "您已取消请求操作。";
        }
        catch (IOException e)
        {
            LogUtils.logError(this.getClass(), e);
            // Both timeout types are IOException subclasses, so they share this catch and are told
            // apart with instanceof.
            if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException)
            {
                result = "连接超时，请确认网络正常（错误代码：0005）";
            }
            else
            {
                result = "无法连接，请确认网络正常（错误代码：0004）";
            }
        }
        catch (Exception e)
        {
            // Any other failure yields null rather than a message.
            LogUtils.logError(this.getClass(), e);
            result = null;
        }
        return result;
    }
    
    /**
     * The table is cleared just before the first insert, so an empty "c" array keeps the old news.
     * If an item lacks id, title or content, the exception stops the loop after the clear. Earlier
     * items stay inserted and later ones are lost.
     */
    private void saveNewsList(JSONObject newsList)
    {
        NewsDao newsDao = null;
        try
        {
            newsDao = new NewsDao(this.context);
            JSONArray jsonNewslist = newsList.getJSONArray("c");
            if (jsonNewslist != null)
            {
                int count = jsonNewslist.length();
                int[] ids = null;
                String[] titles = null;
                String[] contents = null;
                if (count > 0)
                {
                    ids = new int[count];
                    titles = new String[count];
                    contents = new String[count];
                }
                
                boolean isTableClear = false;
                for (int i = 0; i < count; i++)
                {
                    JSONObject item = (JSONObject) jsonNewslist.opt(i);
                    ids[i] = item.getInt("id");
                    titles[i] = item.getString("title");
                    contents[i] = item.getString("content");
                    if (!isTableClear)
                    {
                        newsDao.clearTable("t_news");
                        isTableClear = true;
                    }
                    newsDao.insertNews(ids[i], titles[i], contents[i]);
                }
            }
        }
        catch (Exception e)
        {
            LogUtils.logError(this.getClass(), e);
        }
    }
    
    /**
     * Falls back to 0 when NewsDao cannot be opened or queried.
     */
    private int getNewsId()
    {
        int newsId = 0;
        NewsDao newsDao = null;
        try
        {
            newsDao = new NewsDao(this.context);
            newsId = newsDao.getLatestNewsId();
        }
        catch (Exception e)
        {
            LogUtils.logError(this.getClass(), e);
        }
        return newsId;
    }
}
