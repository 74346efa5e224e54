/*
 * Submits a show-number setting change once the user accepts the prompt. It closes that prompt,
 * shows a non-cancelable processing spinner, and runs ShowNumRequestTask with the phone number,
 * isOpen taken from toggleFlag and Auto taken from autoRenew.
 */
package com.zenreria.meiliao.ui.setting;

import android.app.ProgressDialog;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;

/**
 * 
 * 确认显示号变更提示，提交显示号设置变更请求
 * 
 * @ClassName: ShowNumSaveListener
 * 
 */
final class ShowNumSaveListener implements View.OnClickListener {

	private ShowNumActivity activity;
	private SysDialog dialog;

	ShowNumSaveListener(ShowNumActivity activity, SysDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// A new dialog and a new task are built on each click, so every confirmation gets its own
		// spinner and request.
		LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage("正在处理...");
		ShowNumRequestTask showNumRequestTask = new ShowNumRequestTask(activity, loadingDialog);
		HttpResult request = new HttpResult();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(activity)));
		params.add(new BasicNameValuePair("isOpen", activity.toggleFlag));
		params.add(new BasicNameValuePair("Auto", activity.autoRenew));
		request.setParams(params);
		// The request goes in as the only execute argument; the task's constructor receives just
		// the activity and the dialog.
		showNumRequestTask.execute(new HttpResult[] { request });
	}
}
