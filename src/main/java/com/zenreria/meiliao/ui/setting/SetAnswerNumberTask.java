/*
 * Sends one caller-id request, given as the first execute argument, and maps the outcome to JSON,
 * a message string or null. The optional LoadingDialog is shown before the send, bound to the HTTP
 * handler, and dismissed afterwards. Each of these steps skips the dialog when it is null.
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

/**
 * Always posts to isOpenShowPhoneAction, whatever the activity's state. Every outcome goes to
 * SetAnswerNumberActivity.onCallerIdStateResult.
 */
final class SetAnswerNumberTask extends AsyncTask {
	
	private SetAnswerNumberActivity activity;
	private LoadingDialog progressDialog;
	
	public SetAnswerNumberTask(SetAnswerNumberActivity activity,LoadingDialog progressDialog){
		this.activity=activity;
		this.progressDialog=progressDialog;
	}
	
    private Object sendRequest(HttpResult... args){
    	Object returnValue=null;
        try {
            BaseHttpHandler httpHandler = HttpHandlers.createPlainHandler(activity);
            // 绑定请求处理器
            if(progressDialog!=null){
			   // Bound before the send, so the dialog holds the handler for the whole blocking
			   // call.
			   progressDialog.setHttpHandler(httpHandler);
			}
            // 发送请求
            HttpResult result = httpHandler.send(args[0],ApiConstants.isOpenShowPhoneAction);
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
             // Catch order matters: these two subclasses of IOException have to come before its
             // handler.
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
        	// Unlike the package-list task, a cancel becomes visible text rather than a silent
        	// marker.
        	returnValue="您已取消请求操作。";
         } 
        catch (IOException e) {
        	LogUtils.logError(this.getClass(), e);
        	// Timeouts, from the socket or the connection, get code 0005; other I/O failures get
        	// 0004.
        	if(e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException){
        		returnValue="连接超时，请确认网络正常（错误代码：0005）";
        	}
        	else{
        		returnValue="无法连接，请确认网络正常（错误代码：0004）";
        	}
         }
        catch (Exception e) {
             // returnValue stays null, and that null is passed on to onCallerIdStateResult.
             LogUtils.logError(this.getClass(), e);
         }
        return returnValue;
    }
    
	@Override
	protected final Object doInBackground(Object... params) {
		// The cast holds only when execute was given an HttpResult array, because an array passed
		// straight to varargs keeps its runtime type.
		return sendRequest((HttpResult[])params);
	}

	@Override
	protected final void onPostExecute(Object returnValue) {
		if(progressDialog!=null){
			progressDialog.dismiss();
		 }
		// onCallerIdStateResult receives JSON, a message string (including the cancel text) or null. It
		// must handle all three.
		SetAnswerNumberActivity.onCallerIdStateResult(this.activity,returnValue);
	}

	@Override
	protected final void onPreExecute() {
		 if(progressDialog!=null){
			 progressDialog.show();
		  }
	}
	
}
