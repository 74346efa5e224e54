/*
 * Runs one show-number request for ShowNumActivity, chosen by its lastAction: "sumbit" and
 * "sumbit_xu" both post to showPhoneAction, and "query" posts to isShowPhoneAction. The same
 * lastAction later picks handleSubmitResult, handleAutoRenewResult or handleQueryResult, so the
 * two submit actions differ only in how the reply is handled. Transport and status errors become
 * message strings, and an unexpected exception also schedules the activity's refresh runnable.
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

final class ShowNumRequestTask extends AsyncTask {
	
	private ShowNumActivity activity;
	private LoadingDialog progressDialog;
	
	public ShowNumRequestTask(ShowNumActivity activity,LoadingDialog progressDialog){
		this.activity=activity;
		this.progressDialog=progressDialog;
	}
	
    private Object sendRequest(HttpResult... args){
    	Object returnValue=null;
        try {
            // Of the tasks here, only this one uses createLegacyHandler.
            BaseHttpHandler httpHandler = HttpHandlers.createLegacyHandler(activity);
            
            if(progressDialog!=null){
				   // 绑定请求处理器
				   progressDialog.setHttpHandler(httpHandler);
			}
            // 发送请求
            HttpResult result=null;
            if("sumbit".equals(activity.lastAction)){
            	result = httpHandler.send(args[0],ApiConstants.showPhoneAction);	
            }
            else if("query".equals(activity.lastAction)){
            	result = httpHandler.send(args[0],ApiConstants.isShowPhoneAction);	
            }
            else if("sumbit_xu".equals(activity.lastAction)){
            	result = httpHandler.send(args[0],ApiConstants.showPhoneAction);	
            }
            // An unknown lastAction leaves result null and yields the no-response text, which no
            // result handler then receives.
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
        	// A cancel returns text rather than null, so the handlers still run and can show it.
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
        	 // 出错后延迟重新查询
        	 activity.handler.postDelayed(activity.refreshRunnable, 500);
             // The delayed post above goes through the activity's handler because this code runs
             // on the worker thread. returnValue stays null here and still reaches the chosen
             // result handler.
             LogUtils.logError(this.getClass(), e);
         }
        return returnValue;
    }
    
	@Override
	protected final Object doInBackground(Object... params) {
		// The cast needs an HttpResult array from execute; a plain Object array would throw
		// ClassCastException.
		return sendRequest((HttpResult[])params);
	}

	@Override
	protected final void onPostExecute(Object returnValue) {
		if(progressDialog!=null){
			progressDialog.dismiss();
		 }
		// lastAction is read again here; if it changed after sendRequest ran, the reply is routed
		// by the new value.
		if("sumbit".equals(activity.lastAction)){
			ShowNumActivity.handleSubmitResult(this.activity, returnValue);
		 }
		else if("query".equals(activity.lastAction)){
			ShowNumActivity.handleQueryResult(this.activity, returnValue);
		}
		else if("sumbit_xu".equals(activity.lastAction)){
			ShowNumActivity.handleAutoRenewResult(this.activity, returnValue);
		}
	}

	@Override
	protected final void onPreExecute() {
		 if(progressDialog!=null){
			 progressDialog.show();
		  }
	}
}
