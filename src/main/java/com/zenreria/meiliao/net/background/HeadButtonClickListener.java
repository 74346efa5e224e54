/*
 * Handles taps on the four head slots, each with a big and a small image id. If the slot's close
 * marker is showing, the tap clears the slot: its stored hometip_N entry is deleted and both
 * variants are reset to the empty head. Otherwise the view's tag decides the route. A String[] of
 * three or more entries opens the call waiting screen with its key and message. No tag, or a
 * shorter one, stores the slot's key in ContactsActivity.pendingSend and opens the main activity
 * on page 1.
 */
package com.zenreria.meiliao.net.background;

import android.content.Intent;
import android.view.View;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.ui.FrameManager;
import com.zenreria.meiliao.ui.MainActivity;
import com.zenreria.meiliao.ui.call.CallWaitingActivity;
import com.zenreria.meiliao.ui.contact.ContactsActivity;

/**
 * 点击头像时间监听器
 */
final class HeadButtonClickListener implements View.OnClickListener {
	private HomeTipService service;

	/**
	 * 按钮点击事件监听器
	 * 
	 * @param service 提示小贴士服务
	 */
	HeadButtonClickListener(HomeTipService service) {
		this.service = service;
	}

	/**
	 * 按钮点击时
	 * 
	 * @param v 响应用户点击事件的控件引用
	 */
	@Override
	public final void onClick(View v) {
		// A new ConfigDao is built from the application context on every click, but it is used
		// only when a slot is cleared.
		ConfigDao configDao = new ConfigDao(this.service.getApplicationContext());
		// The big and small ids of a slot share a case, so either one acts on the same index:
		// head1 and head1s use index 0 of headCloseIds, headCloseIdsSmall and tipKeys.
		switch (v.getId()) {
		case R.id.img_hometip_head1: // 移除1号人员
		case R.id.img_hometip_head1s:
			// The slot is in removal mode when either its big or its small close marker is
			// visible; a tap then removes the person instead of opening a screen.
			if (this.service.tipView.findViewById(service.headCloseIds[0])
					.getVisibility() == View.VISIBLE
					|| this.service.tipView
							.findViewById(service.headCloseIdsSmall[0])
							.getVisibility() == View.VISIBLE) {
				// Both variants are reset together so the two layouts show the same slot state,
				// and the null tag sends a later tap on this slot to the contact-picker branch.
				configDao.removeConfig("hometip_1");
				this.service.nameText1.setVisibility(View.GONE);
				this.service.headImage1.setTag(null);
				this.service.headImage1
						.setBackgroundResource(R.drawable.hometip_head_selector);
				this.service.headImage1
						.setImageResource(R.drawable.hometip_head_no);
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

				// Returning here skips the routing below, so a clearing tap never starts an
				// activity.
				return;
			}
			// With no close marker visible, break leads to the tag check after the switch.
			break;
		case R.id.img_hometip_head2: // 移除2号人员
		case R.id.img_hometip_head2s:
			if (this.service.tipView.findViewById(service.headCloseIds[1])
					.getVisibility() == View.VISIBLE
					|| this.service.tipView
							.findViewById(service.headCloseIdsSmall[1])
							.getVisibility() == View.VISIBLE) {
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
			}
			break;
		case R.id.img_hometip_head3: // 移除3号人员
		case R.id.img_hometip_head3s:
			if (this.service.tipView.findViewById(service.headCloseIds[2])
					.getVisibility() == View.VISIBLE
					|| this.service.tipView
							.findViewById(service.headCloseIdsSmall[2])
							.getVisibility() == View.VISIBLE) {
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
			}
			break;
		case R.id.img_hometip_head4: // 移除4号人员
		case R.id.img_hometip_head4s:
			if (this.service.tipView.findViewById(service.headCloseIds[3])
					.getVisibility() == View.VISIBLE
					|| this.service.tipView
							.findViewById(service.headCloseIdsSmall[3])
							.getVisibility() == View.VISIBLE) {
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
			break;
		}
		// Only indexes 1 and 2 of the tag array are read, as key and message; index 0 is not used
		// here.
		String[] data = v.getTag() != null ? (String[]) v.getTag() : null;
		if (data != null && data.length >= 3) {
			// The tip window is hidden and pendingSend is emptied before the call waiting screen
			// is started.
			HomeTipService.hideTipWindow(service);
			// 打开发送界面
			ContactsActivity.pendingSend = "";
			Intent intent = new Intent(this.service, CallWaitingActivity.class);
			intent.putExtra("key", data[1]);
			intent.putExtra("message", data[2]);
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
			// context rather than an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			this.service.startActivity(intent);
		} else {
			switch (v.getId()) {
			case R.id.img_hometip_head1s:
			case R.id.img_hometip_head1:
				// The key for the tapped slot is left in the static ContactsActivity.pendingSend;
				// the slot number minus one is the tipKeys index.
				ContactsActivity.pendingSend = this.service.tipKeys[0];
				break;
			case R.id.img_hometip_head2s:
			case R.id.img_hometip_head2:
				ContactsActivity.pendingSend = this.service.tipKeys[1];
				break;
			case R.id.img_hometip_head3s:
			case R.id.img_hometip_head3:
				ContactsActivity.pendingSend = this.service.tipKeys[2];
				break;
			case R.id.img_hometip_head4s:
			case R.id.img_hometip_head4:
				ContactsActivity.pendingSend = this.service.tipKeys[3];
				break;
			}
			// If a frame manager instance already exists it switches to frame 1 at once; the
			// intent below also carries page 1.
			if((FrameManager.instance!=null)){
				FrameManager.instance.showFrame(1);
			}
			// 打开联系人列表中选择
			Intent intent = new Intent(this.service, MainActivity.class);
			intent.putExtra("page", 1);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.service.startActivity(intent);
		}
	}
}
