/*
 * Handles a tap on a row of the activity list. It reloads all news from the local database into
 * the activity's items and reads the clicked view's id as the list index. It then adds the
 * activity to the application's activity list and opens the detail screen with that entry's title
 * and content, without finishing the list.
 */
package com.zenreria.meiliao.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenreria.meiliao.MyApplication;
import com.zenreria.meiliao.database.AccountInfo;
import com.zenreria.meiliao.database.NewsDao;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.UiHelper;

final class ActiveItemClickListener implements android.view.View.OnClickListener {

	ActiveItemClickListener(ActiveActivity activeActivity) {
		activity = activeActivity;
	}

	@Override
	public final void onClick(View v) {
		NewsDao dao = new NewsDao(activity);
		
		// The list is reloaded on every click, so the row id is matched against what the database
		// holds now, not against what was loaded when the rows were built.
		activity.items = dao.getAllNews();
		if (v instanceof LinearLayout) {
			LogUtils.debug("======" + v.getId());
			// 视图ID即列表下标
			int index = v.getId();
			
			// The element at that index must be an AccountInfo, or this cast throws.
			AccountInfo info = (AccountInfo) activity.items.get(index);
			
			MyApplication.activities.add(activity);
			
			Bundle extras = new Bundle();
			extras.putString("activitytitle", info.getTitle());
			extras.putString("activitycontent", info.getContent());
			
			UiHelper.startActivityOptionalFinish(activity,
					ActivityDetailActivity.class, extras, false);
		}
	}

	private ActiveActivity activity;
}
