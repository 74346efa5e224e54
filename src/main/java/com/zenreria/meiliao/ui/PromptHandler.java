/*
 * Sets the favor prompt's title to the first string of a String[] message and saves that text
 * through LocalDataStore under the activity's favorTextKey. Any other payload, or an empty array,
 * is ignored.
 */
package com.zenreria.meiliao.ui;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.net.background.LocalDataStore;

final class PromptHandler extends Handler {

	private FaverPromptActivity activity;
	
	PromptHandler(FaverPromptActivity activity){
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		Object obj = msg.obj;
		if(!(obj instanceof String[])){
			return;
		}
		String[] tips = (String[])obj;
		if(tips != null && tips.length > 0){
			String tip = tips[0];
			activity.titleView.setText(tip);
			LocalDataStore.writeData(activity.context, activity.favorTextKey, tip.toString());
		}
	}

}
