/*
 * Shows and toggles the home tips switch, stored as the config key "ishowhometips", where any
 * non-empty value means on. Each click flips the stored value, then applyTipsState redraws the
 * image and tells HomeTipService to start (operation 100) or stop (operation 101).
 */
package com.zenreria.meiliao.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.net.background.HomeTipService;
import com.zenreria.meiliao.util.StringUtils;

public class SetHomeTipsActivity extends BaseActivity implements
		View.OnClickListener {
	/** 状态图 */
	private ImageView stateImage;

	/** 小助手状态配置 */
	private String tipsState;

	/** 是否打开 */
	private boolean tipsOn;

	/** 尚未由用户关闭，此时关闭状态下不必停止服务 */
	private boolean started = true;

	/**
	 * Reads the stored switch again each time, so the image and the service command always follow
	 * the config rather than the tipsOn field.
	 */
	private void applyTipsState() {
		tipsState = new ConfigDao(this).getConfig("ishowhometips");
		if (StringUtils.isEmpty(tipsState)) {
			stateImage.setBackgroundResource(R.drawable.img_state_off);
			tipsOn = false;
		} else {
			stateImage.setBackgroundResource(R.drawable.img_state_on);
			tipsOn = true;
		}
		// Operation 100 is sent whenever the switch is on, including each time the screen opens.
		if (tipsOn) { // 当前为开启
			Intent service = new Intent(this, HomeTipService.class);
			service.putExtra("operation", 100);
			this.startService(service);
		} else if(!started){ // 当前为关闭
			Intent service = new Intent(this, HomeTipService.class);
			service.putExtra("operation", 101);
			this.startService(service);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_hometips_state:
			ConfigDao configDao = new ConfigDao(this);
			if (tipsOn) {
				configDao.removeConfig("ishowhometips");
				started = false;
			} else {
				configDao.setConfig("ishowhometips", "isopen");
			}
			applyTipsState();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting_hometips);
				
		setContentView(R.layout.set_home_tips);

		stateImage = (ImageView) findViewById(R.id.img_hometips_state);
		stateImage.setOnClickListener(this);

		applyTipsState();
	}

}
