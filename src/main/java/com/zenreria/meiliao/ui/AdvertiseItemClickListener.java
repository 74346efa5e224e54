/*
 * Opens the detail screen for a tapped item. It reads the item id from the clicked view's tag and
 * passes it as the "id" extra.
 */
package com.zenreria.meiliao.ui;

import android.content.Intent;
import android.view.View;

import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

final class AdvertiseItemClickListener implements View.OnClickListener {
	private AdvertiseListActivity activity;
	
	AdvertiseItemClickListener(AdvertiseListActivity activity){
		this.activity = activity;
	}

	public final void onClick(View view) {
		Object tag = view.getTag();
		// A view with no tag, or a tag whose string is empty, is ignored, so rows without an id do
		// nothing when clicked.
		if(tag != null){
			String id = tag.toString();
			if(!StringUtils.isEmpty(id)){
				try{
					Intent intent = new Intent();
					intent.putExtra("id", id);
					intent.setClass(activity, AdvertiseDetailActivity.class);
					activity.startActivity(intent);
				}catch(Exception e){
					LogUtils.error(this.getClass(), e);
				}
			}
		}
	}

}
