/*
 * Applies outcomes of the call request on the handler's thread. what 1000 is a failure whose toast
 * text comes from obj or the "moreMsg" extra. 1001 carries the server result code in arg1, and
 * 1002 only stops the countdown.
 */
package com.zenreria.meiliao.ui.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.util.StringUtils;

/**
 * 拨打号码处理类
 */
final class CallWaitingHandler extends Handler{
	private CallWaitingActivity activity;
	
	CallWaitingHandler(CallWaitingActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if(msg.what == 1000){
			// 停止倒计时
        	activity.stopCountdown();
        	
    		// obj wins over moreMsg; with neither set, only the countdown stops.
    		if(msg.obj != null){
            	activity.showToast(msg.obj.toString());
            }else{
    		    Bundle data = msg.getData();
            	if(data != null){
            		String moreMsg = data.getString("moreMsg");
            		if(!StringUtils.isEmpty(moreMsg)){
            			activity.showToast(moreMsg);
            		}
            	}
            }
    	} else if(msg.what == 1001){
    		// arg1 0 keeps the countdown running. 7 and 8 end the call with a fixed message, 9
    		// shows the balance dialog instead, and any other value only stops the countdown.
    		if(msg.arg1 == 0){
    			// 拨号成功
    			// 修改等待呼叫提示
    			activity.showAnswerTips();
    		}else{
    			// 停止倒计时
            	activity.stopCountdown();
            	if(msg.arg1 == 7){
            		activity.endCallWhenNotAnswered("您是未注册的用户，请注册后再使用！如有问题，请致电美聊客服咨询。");
            	}else if(msg.arg1 == 8){
            		activity.endCallWhenNotAnswered("您的账户已停止使用，请重新激活后使用！如有问题，请致电美聊客服咨询。");
            	}else if(msg.arg1 == 9){
            		activity.showBalanceDialog("抱歉，您的账户余额为0.0元，请充值后使用！如有问题，请致电美聊客服咨询。");
            	}
	        }
    	}else if(msg.what == 1002){
			// 停止倒计时
        	activity.stopCountdown();
    	}
	}
}
