/*
 * Handles taps on the close markers of the four head slots, each with a big and a small marker id.
 * A tap deletes that slot's stored hometip_N config entry. It then resets the big and small head
 * image, name text and close marker, so the slot shows the empty head again. An id that matches no
 * case does nothing beyond creating the DAO.
 */
package com.zenreria.meiliao.net.background;

import android.view.View;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;

/**
 * 点击头像时间监听器
 */
final class HeadCloseClickListener implements View.OnClickListener {
	private HomeTipService service;

	/**
	 * 按钮点击事件监听器
	 * 
	 * @param service 提示小贴士服务
	 */
	HeadCloseClickListener(HomeTipService service) {
		this.service = service;
	}

	/**
	 * 按钮点击时
	 * 
	 * @param v 响应用户点击事件的控件引用
	 */
	@Override
	public final void onClick(View v) {
		// The DAO is created on every click from the service's application context.
		ConfigDao configDao = new ConfigDao(this.service.getApplicationContext());
		switch (v.getId()) {
		// The big and small marker ids of a slot share a case, so either marker clears both
		// variants; slot 1 maps to index 0 of headCloseIds and headCloseIdsSmall.
		case R.id.img_hometip_head1_x: // 移除1号人员
		case R.id.img_hometip_head1s_x:
			configDao.removeConfig("hometip_1");
			this.service.nameText1.setVisibility(View.GONE);
			// Clearing the tag matters because HeadButtonClickListener reads the head image's tag:
			// with it null, a later tap on the emptied slot takes the contact-picker path instead
			// of opening the call screen.
			this.service.headImage1.setTag(null);
			this.service.headImage1
					.setBackgroundResource(R.drawable.hometip_head_selector);
			this.service.headImage1
					.setImageResource(R.drawable.hometip_head_no);
			// Once both close markers are hidden, HeadButtonClickListener no longer treats the
			// slot as being in removal mode.
			this.service.tipView.findViewById(service.headCloseIds[0])
					.setVisibility(View.GONE);

			this.service.nameText1s.setVisibility(View.GONE);
			this.service.headImage1s.setTag(null);
			this.service.headImage1s
					.setBackgroundResource(R.drawable.hometip_head_selector);
			this.service.headImage1s
					.setImageResource(R.drawable.hometip_head_no);
			this.service.tipView.findViewById(service.headCloseIdsSmall[0])
					.setVisibility(View.GONE);

			// The same reset steps appear in HeadButtonClickListener's clearing branch, and both
			// leave a slot in the same empty state.
			return;
		case R.id.img_hometip_head2_x: // 移除2号人员
		case R.id.img_hometip_head2s_x:
			configDao.removeConfig("hometip_2");
			this.service.nameText2.setVisibility(View.GONE);
			this.service.headImage2.setTag(null);
			this.service.headImage2
					.setBackgroundResource(R.drawable.hometip_head_selector);
			this.service.headImage2
					.setImageResource(R.drawable.hometip_head_no);
			this.service.tipView.findViewById(service.headCloseIds[1])
					.setVisibility(View.GONE);

			this.service.nameText2s.setVisibility(View.GONE);
			this.service.headImage2s.setTag(null);
			this.service.headImage2s
					.setBackgroundResource(R.drawable.hometip_head_selector);
			this.service.headImage2s
					.setImageResource(R.drawable.hometip_head_no);
			this.service.tipView.findViewById(service.headCloseIdsSmall[1])
					.setVisibility(View.GONE);
			return;
		case R.id.img_hometip_head3_x: // 移除3号人员
		case R.id.img_hometip_head3s_x:
			configDao.removeConfig("hometip_3");
			this.service.nameText3.setVisibility(View.GONE);
			this.service.headImage3.setTag(null);
			this.service.headImage3
					.setBackgroundResource(R.drawable.hometip_head_selector);
			this.service.headImage3
					.setImageResource(R.drawable.hometip_head_no);
			this.service.tipView.findViewById(service.headCloseIds[2])
					.setVisibility(View.GONE);
			this.service.nameText3s.setVisibility(View.GONE);

			this.service.headImage3s.setTag(null);
			this.service.headImage3s
					.setBackgroundResource(R.drawable.hometip_head_selector);
			this.service.headImage3s
					.setImageResource(R.drawable.hometip_head_no);
			this.service.tipView.findViewById(service.headCloseIdsSmall[2])
					.setVisibility(View.GONE);
			
			return;
		case R.id.img_hometip_head4_x: // 移除4号人员
		case R.id.img_hometip_head4s_x:
			configDao.removeConfig("hometip_4");
			this.service.nameText4.setVisibility(View.GONE);
			this.service.headImage4.setTag(null);
			this.service.headImage4
					.setBackgroundResource(R.drawable.hometip_head_selector);
			this.service.headImage4
					.setImageResource(R.drawable.hometip_head_no);
			this.service.tipView.findViewById(service.headCloseIds[3])
					.setVisibility(View.GONE);
			this.service.nameText4s.setVisibility(View.GONE);

			this.service.headImage4s.setTag(null);
			this.service.headImage4s
					.setBackgroundResource(R.drawable.hometip_head_selector);
			this.service.headImage4s
					.setImageResource(R.drawable.hometip_head_no);
			this.service.tipView.findViewById(service.headCloseIdsSmall[3])
					.setVisibility(View.GONE);
		
			return;
		}
	}
}
