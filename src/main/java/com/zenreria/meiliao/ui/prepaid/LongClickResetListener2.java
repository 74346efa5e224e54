/*
 * Long-press handler that does the same reset as LongClickResetListener, but reaches the
 * PrepaidActivity through an Amount50ClickListener2 host. It clears both containers, restores the
 * submit button and refreshes the total.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;
import android.widget.Button;

import com.zenreria.meiliao.R;

/**
 * 长时间按下事件处理
 * 
 */
final class LongClickResetListener2 implements View.OnLongClickListener {
	private Amount50ClickListener2 sourceListener;

	LongClickResetListener2(Amount50ClickListener2 sourceListener) {
		this.sourceListener = sourceListener;
	}

	@Override
	public final boolean onLongClick(View v) {
		// 删除已添加的所有充值卡种类和充值卡
		this.sourceListener.host.activity.cardTypeContainer
				.removeAllViews();
		this.sourceListener.host.activity.cardContainer
				.removeAllViews();
		// 重设充值按钮
		PrepaidActivity.submitButton = (Button) sourceListener.host.activity
				.findViewById(R.id.btn_recharge);
		PrepaidActivity.submitButton.setText("继续添加充值卡");
		PrepaidActivity.submitButton
				.setBackgroundResource(R.drawable.btn_short_more_selector);

		// 更新合计金额
		sourceListener.host.activity.refreshTotal();
		return true;
	}
}
