/*
 * Guide screen with no title bar; its button finishes it, and onDestroy records that it was shown
 * so PrepaidNavigationActivity.loadData stops opening it.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 充值引导页
 */

public class RechargeGuideActivity extends Activity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.requestNoTitle(this);
		setContentView(R.layout.recharge_guide);
		findViewById(R.id.btn_recharge).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// 记录引导页已显示
		ConfigDao configDao = new ConfigDao(this);
		// Any earlier value is removed first, then "1" is stored, which loadData reads as
		// non-empty.
		configDao.removeConfig("recharge_guide_key");
		configDao.setConfig("recharge_guide_key", "1");
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_recharge:
			finish();
			break;
		}

	}
}
