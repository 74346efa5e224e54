/*
 * Confirms the show-number change. It closes the prompt, builds a non-cancelable spinner with a
 * processing message, and runs ShowNumRequestTask with one request. That request carries the phone
 * number, the activity's toggleFlag as isOpen and autoRenew as Auto. ShowNumSaveListener has the
 * same body, so a change to the posted fields made in only one of them affects only that path.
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
 * 确认提示，提交显示号设置至服务器
 * 
 * @ClassName: ShowNumSaveDialogListener
 * 
 */
final class ShowNumSaveDialogListener implements View.OnClickListener {

	private ShowNumActivity activity;
	private SysDialog dialog;

	ShowNumSaveDialogListener(ShowNumActivity activity, SysDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage("正在处理...");
		ShowNumRequestTask showNumRequestTask = new ShowNumRequestTask(activity, loadingDialog);
		HttpResult request = new HttpResult();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(activity)));
		// toggleFlag and autoRenew are read at click time, so they hold the activity's state at
		// the moment the user confirms.
		params.add(new BasicNameValuePair("isOpen", activity.toggleFlag));
		params.add(new BasicNameValuePair("Auto", activity.autoRenew));
		request.setParams(params);
		showNumRequestTask.execute(new HttpResult[] { request });
	}
}
