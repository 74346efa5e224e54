/*
 * Handles the confirm tap of a call-setting dialog. It closes that dialog, builds a cancelable
 * spinner, and starts a ShowCallRequestTask with the phone number and the activity's toggle and
 * auto flags.
 */
package com.zenreria.meiliao.ui.setting;

import android.app.ProgressDialog;
import android.view.View;

import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class CallSubmitClickListener implements View.OnClickListener {
	
	private ShowCallActivity activity;
	private SysDialog dialog;
	
	CallSubmitClickListener(ShowCallActivity activity,SysDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		// 提交服务器进行设置
		LoadingDialog loadingDialog =new LoadingDialog(activity);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage("正在处理...");
		// Which endpoint the task calls is decided by activity.lastAction when the task runs, not
		// here.
		ShowCallRequestTask requestTask = new ShowCallRequestTask(activity, loadingDialog);
		HttpResult request = new HttpResult();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(activity)));//电话号码
		// The flags are read at tap time, so later changes to the activity do not alter this
		// request.
		params.add(new BasicNameValuePair("isOpen", activity.toggleFlag));
		params.add(new BasicNameValuePair("Auto", activity.autoFlag));
		request.setParams(params);
		// Passing a typed HttpResult array keeps the cast in the task's doInBackground valid.
		requestTask.execute(new HttpResult[]{request});
	}
	 
}
