/*
 * Sends one call-display request and hands the result to ShowCallActivity. The activity's
 * lastAction picks the endpoint in the background and also picks the result handler afterwards.
 * "sumbit" goes to showPhoneAction and handleSubmitResult, and "query" goes to
 * isOpenShowPhoneAction and handleQueryResult. The optional dialog is shown, bound to the handler
 * and dismissed around the send.
 */
package com.zenreria.meiliao.ui.setting;

import android.os.AsyncTask;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.LoadingDialog;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

final class ShowCallRequestTask extends AsyncTask {
	
	private ShowCallActivity activity;
	private LoadingDialog progressDialog;
	
	public ShowCallRequestTask(ShowCallActivity activity,LoadingDialog progressDialog){
		this.activity=activity;
		this.progressDialog=progressDialog;
	}
	
    private Object sendRequest(HttpResult... args){
    	Object returnValue=null;
        try {
            BaseHttpHandler httpHandler = HttpHandlers.createPlainHandler(activity);
            if(progressDialog!=null){
				   // 绑定请求处理器
				   progressDialog.setHttpHandler(httpHandler);
			}
            // 发送请求
            HttpResult result=null;
            // lastAction is read here on the worker thread and again in onPostExecute; a change in
            // between sends the reply to the other handler.
            if("sumbit".equals(activity.lastAction)){
            	result = httpHandler.send(args[0],ApiConstants.showPhoneAction);	
            }
            else if("query".equals(activity.lastAction)){
            	result = httpHandler.send(args[0],ApiConstants.isOpenShowPhoneAction);	
            }
            // Any other lastAction leaves result null, so it is reported as no response and
            // reaches neither handler in onPostExecute.
            if(result==null){
            	returnValue="网络无响应，请求失败，请稍候重试";
            }
            else{
            	int statusCode = result.getStatusCode();
            	if (statusCode == HttpStatus.SC_OK) {
            		returnValue=result.getJson();
                }
            	else{
            		returnValue=BaseHttpHandler.getErrorMessage(statusCode);
            	}
            }
         }
        catch (UnknownHostException e) {
             // Subclasses of IOException are caught first so that their specific messages apply.
             LogUtils.logError(this.getClass(), e);
             returnValue="无法连接，请确认网络正常（错误代码：0003）";
        }
        catch (ClientProtocolException e) {
             // 发生致命的异常，可能是协议不对或者返回的内容有问题
             LogUtils.logError(this.getClass(), e);
             returnValue=ApiConstants.requestFailedMessage;
        } 
        catch (RequestException ex) {
        	LogUtils.logError("you canceled this request.");
        	// A cancel is turned into a message string, so result handlers see it like any other
        	// error text.
        	returnValue="您已取消请求操作。";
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
             // Any other exception leaves returnValue null, and that null reaches the result
             // handler.
             LogUtils.logError(this.getClass(), e);
         }
        return returnValue;
    }
    
	@Override
	protected final Object doInBackground(Object... params) {
		// Requires execute to be called with an HttpResult array, as CallSubmitClickListener does;
		// only the first element is sent.
		return sendRequest((HttpResult[])params);
	}

	@Override
	protected final void onPostExecute(Object returnValue) {
		if(progressDialog!=null){
			progressDialog.dismiss();
		 }
		if("sumbit".equals(activity.lastAction)){
			ShowCallActivity.handleSubmitResult(this.activity, returnValue);
		 }
		else if("query".equals(activity.lastAction)){
			ShowCallActivity.handleQueryResult(this.activity, returnValue);
		 }
	}

	@Override
	protected final void onPreExecute() {
		 if(progressDialog!=null){
			 progressDialog.show();
		  }
	}
}
