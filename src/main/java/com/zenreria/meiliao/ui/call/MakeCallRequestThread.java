/*
 * Sends the call request off the main thread and reports its outcome through at most one Message
 * to the handler. The connection is created with both timeouts set to countdownMillis, stored on
 * the activity, used once, then closed through the activity. what stays 1000 for every failure and
 * becomes 1001 only for server codes 0 and 7 to 9, which CallWaitingHandler maps to its dialogs
 * and tips.
 */
package com.zenreria.meiliao.ui.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.LogUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 拨号请求线程类
 */
class MakeCallRequestThread extends Thread{
	private CallWaitingActivity activity;
	private HttpResult request;
	private Handler handler;
	
	public MakeCallRequestThread(CallWaitingActivity activity, HttpResult request, Handler handler){
		super();
		this.activity = activity;
		this.request = request;
		this.handler = handler;
	}
	
	@Override
	public void run() {
	    // The message is built before the try so the finally block can send it on every path. The
	    // empty bundle is attached now and filled later.
	    Message msg = new Message();
        msg.what =  1000;
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        
        try{
			// Storing the connection on the activity lets a cancel click reach it while send
			// blocks.
			this.activity.connection = HttpHandlers.createLegacyHandler(this.activity, (int) CallWaitingActivity.countdownMillis, (int) CallWaitingActivity.countdownMillis);
			// 发起HTTP请求
			HttpResult response = this.activity.connection.send(request, ApiConstants.userCallAction);
			this.activity.closeConnection();
			
			if(response == null){
			    LogUtils.logError(CallWaitingActivity.class, "网络无响应，请求失败，请稍候重试");
			    msg.obj = "网络无响应，请求失败，请稍候重试";
			}else{
        	    int httpStatusCode = response.getStatusCode();
        	    if(httpStatusCode == 200){
        	        // 读取JSON
	            	JSONObject serverObj = response.getJson();
	    			// A null body only logs. obj stays empty, so the handler stops the countdown
	    			// without a toast.
	    			if(serverObj == null){
	    				LogUtils.logError(MakeCallRequestThread.class, "无法连接，请确认网络正常 （错误代码：0001）");
	    			}else{
    				    String retText = serverObj.getString("ret");
    				    // Codes of up to two characters are parsed: "8" gives 1001 with arg1 8,
    				    // and "12" gives a server error message. Longer text is shown as is. Short
    				    // non-numeric text throws and falls to the last catch.
    				    if(retText.length() <= 2){
    				        int ret = Integer.parseInt(retText);
    				        if(ret == 0 || (ret >= 7 && ret <= 9)){
				                msg.what =  1001;
				                msg.arg1 = ret;
    				        }else{
    				        	msg.obj = StringUtils.getErrorMessage(serverObj, ret);
    				        }
    				    }else{
    				        msg.obj = retText;
    				    }
	    			}
	            }else{
	                msg.obj = BaseHttpHandler.getErrorMessage(httpStatusCode);
	                String moreMsg = response.getExtra();
	                LogUtils.debug("RequestMakeCallThread "+response.getStatusCode());
	                LogUtils.debug("RequestMakeCallThread(MoreMsg) "+moreMsg);
	                if(!StringUtils.isEmpty(moreMsg)){
	                	bundle.putString("moreMsg", moreMsg);
	                }
	            }
            }
		}catch (UnknownHostException e){
			LogUtils.logException(MakeCallRequestThread.class, e);
			msg.obj = "无法连接，请确认网络正常（错误代码：0003）";
		}catch (ClientProtocolException e){
			LogUtils.logException(MakeCallRequestThread.class, e);
			msg.obj = ApiConstants.requestFailedMessage;
		}catch(RequestException e){
			LogUtils.logException(MakeCallRequestThread.class, e);
        }catch (IOException e){
        	LogUtils.logException(MakeCallRequestThread.class, e);
        	if(e instanceof SocketTimeoutException 
            		|| e instanceof ConnectTimeoutException){
        		msg.obj = "连接超时，请确认网络正常（错误代码：0005）";
            }else{
            	msg.obj = "无法连接，请确认网络正常（错误代码：0004）";
            }
		}catch(Exception e){
			LogUtils.logException(MakeCallRequestThread.class, e);
			msg.obj = "请求失败，请稍候重试";
			bundle.putString("moreMsg", e.getMessage());
		}finally{
			if(this.handler != null){
	        	this.handler.sendMessage(msg);
	        }
		}
	}
}
