/*
 * Runs one package-list query off the UI thread and turns every outcome into a single Object. That
 * Object is a JSONObject on HTTP 200, a message string for network and status errors, the
 * RequestException itself for a cancel, or null for any other exception. onPreExecute shows the
 * spinner, doInBackground does the blocking send, and onPostExecute closes the spinner and routes
 * the value by its type.
 */
package com.zenreria.meiliao.ui.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.UiHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the package list for this device's phone number while a cancelable spinner is shown. The
 * result goes to the activity's showPackageList, or to a toast.
 */
final class PackageListLoadTask extends AsyncTask {  
	
	private PackageListActivity activity;
	private LoadingDialog progressDialog;
	
	public PackageListLoadTask(PackageListActivity activity,Context context,String message){
		this.activity=activity;
		// The task owns its dialog, made from the given context and message.
		this.progressDialog = new LoadingDialog(context);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setCancelable(true);
		this.progressDialog.setMessage(message);
	}
	
    private Object sendRequest(){
    	Object returnValue=null;
        try {
            BaseHttpHandler httpHandler = HttpHandlers.createHandler(activity);
            HttpResult request =new HttpResult();
    	    List<NameValuePair> paramValues=new ArrayList<NameValuePair>();
    	    paramValues.add(new BasicNameValuePair("PN",DeviceInfo.getPhoneNumber(activity)));
    	    request.setParams(paramValues);
    	    // 绑定请求处理器
            progressDialog.setHttpHandler(httpHandler);
            // 发送请求
            HttpResult result = httpHandler.send(request,ApiConstants.suiteAction);
            // A null result is treated as no response and shown as a retry message.
            if(result==null){
            	returnValue="网络无响应，请求失败，请稍候重试";
            }
            else{
            	int statusCode = result.getStatusCode();
            	if (statusCode == HttpStatus.SC_OK) {
            		 returnValue=result.getJson();
                }
            	else{
            		 // Any non-200 status, for example 500, becomes the handler's text for that
            		 // code.
            		 returnValue=BaseHttpHandler.getErrorMessage(statusCode);
            	}
            }
         }
        catch (UnknownHostException e) {
             // UnknownHostException and ClientProtocolException must be caught before IOException,
             // which they extend, or their handlers would be unreachable.
             LogUtils.logError(this.getClass(), e);
             returnValue="无法连接，请确认网络正常（错误代码：0003）";
        }
        catch (ClientProtocolException e) {
             // 发生致命的异常，可能是协议不对或者返回的内容有问题
             LogUtils.logError(this.getClass(), e);
             returnValue=ApiConstants.requestFailedMessage;
        } 
        catch (RequestException ex) {
        	// The exception object itself is returned, so onPostExecute can tell a cancel apart
        	// and stay silent.
        	returnValue=ex;
        	LogUtils.logError("you canceled this request.");
         } 
        catch (IOException e) {
        	LogUtils.logError(this.getClass(), e);
        	if(e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException){
        		returnValue="连接超时，请确认网络正常（错误代码：0005）";
        	}
        	else{
        		returnValue="无法连接，请确认网络正常（错误代码：0004）";
        	}
         }
        catch (Exception e) {
             LogUtils.logError(this.getClass(), e);
         }
        return returnValue;
    }
    
	@Override
	protected final Object doInBackground(Object... params) {
		// The execute arguments are ignored; sendRequest builds the request from the device's
		// phone number.
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(Object returnValue) {
		// The spinner is closed on every outcome, before the result is routed.
		progressDialog.dismiss();
		try {
			if(returnValue instanceof JSONObject){
				PackageListActivity.showPackageList(this.activity, (JSONObject)returnValue);
			 }
			else{
				if (!(returnValue instanceof RequestException)) {
				  // A null value from the catch-all path makes toString throw; the final catch
				  // only logs it, so the user sees nothing.
				  UiHelper.showToast(this.activity, returnValue.toString());
				 }
			 }
		  } 
		catch (JSONException ex) {
				// A JSONException from showPackageList means the body did not have the expected
				// fields. The user gets a retry hint instead.
				LogUtils.logError(this.getClass(), ex);
				UiHelper.showToast(this.activity,"无法解析服务器返回的数据，请稍候重试！");
		 }
		catch (Exception ex) {
			LogUtils.logError(this.getClass(), ex);
		}
	}

	@Override
	protected final void onPreExecute() {
		 progressDialog.show();
	}
	
}
