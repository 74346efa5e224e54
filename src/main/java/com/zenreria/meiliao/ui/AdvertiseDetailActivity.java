/*
 * Shows one stored push advert: the "id" extra selects a record through PushAdDao, and its title
 * and content fill the two text views. A missing id, a missing record or an empty field leaves the
 * layout's own text in place. Any lookup failure is logged and the screen stays open.
 */
package com.zenreria.meiliao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.AccountInfo;
import com.zenreria.meiliao.database.PushAdDao;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

public class AdvertiseDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// There is no direct super.onCreate call here; the saved state goes to
		// setupTopBarWithTitle, which runs before the advert layout is set.
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting);
		setContentView(R.layout.advertise_detail);	
		
		Intent intent = getIntent();
		String advertiseid = intent.getStringExtra("id");
		if (!StringUtils.isEmpty(advertiseid)) {
			PushAdDao dao = null;
			try {
				dao = new PushAdDao(this);
				AccountInfo info = dao.getPushAdById(advertiseid);
				if (info != null) {
					String title = info.getTitle();
					String content = info.getContent();
					if (!StringUtils.isEmpty(title)) {
						((TextView) findViewById(R.id.tv_adver_title)).setText(title);
					}
					if (!StringUtils.isEmpty(content)) {
						((TextView) findViewById(R.id.tv_content)).setText(content);
					}
				}
			} catch (Exception e) {
				LogUtils.logError(getClass(), e);
			} 
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without adding items leaves the options menu empty.
		return true;
	}
}
