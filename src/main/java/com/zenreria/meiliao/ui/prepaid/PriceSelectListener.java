/*
 * Click handler for the 100 yuan choice in the price list. It dismisses the list, shows "100元" as
 * the card type hint, and compares 100 with the activity's minimum amount. If 100 is at or above
 * the minimum, it labels the existing card row in place and shows the confirm button. Otherwise it
 * clears all cards, opens PrepaidCardActivity for a result and resets the submit button; both
 * branches set cardValue to 100.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.util.LogUtils;

/**
 * 充值卡面价格列表单击事件
 * 
 */
final class PriceSelectListener implements View.OnClickListener {
	/**
	 * Package-visible because LongClickResetListener reaches the activity through host.activity.
	 */
	final MoneyChoiceClickListener host;

	private MoneyChoiceDialog dialog;

	PriceSelectListener( MoneyChoiceClickListener host, MoneyChoiceDialog dialog) {
		this.host = host;		
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// 隐藏面值列表
		this.dialog.dismiss();
		// 设置选中的卡面金额类型
		PrepaidActivity.cardTypeHint
				.setText("100元");
		// The amount is fixed at 100, so only minAmountText decides the branch. For example, "50"
		// takes the in-place branch and "200" opens PrepaidCardActivity; a non-numeric
		// minAmountText throws NumberFormatException.
		int amount = Integer.parseInt("100");
		// The child indexes depend on the row that ensureCardRow builds: cardContainer child 0 is
		// the row, its child 0 the card layout, and that layout's child 2 the add button; the
		// casts fail if this layout changes.
		if (amount >= Integer.parseInt(this.host.activity.minAmountText)) {
			// 如果尚未加入充值卡，则先创建第一个卡面金额
			this.host.activity.ensureCardRow();
			// 获取充值卡（添加充值卡按钮所在的充值卡布局）
			LinearLayout cardRow = (LinearLayout) this.host.activity.cardContainer
					.getChildAt(0);
			// 获取充值卡布局
			this.host.activity.currentCardRow = (RelativeLayout) cardRow
					.getChildAt(0);
			// 获取添加充值卡按钮
			this.host.activity.addCardButton = (Button) this.host.activity.currentCardRow
					.getChildAt(2);
			// 设置添加充值卡按钮的长按重设事件处理
			this.host.activity.addCardButton
					.setOnLongClickListener(new LongClickResetListener(this));
			// 设置添加充值卡按钮按钮文字
			this.host.activity.addCardButton.setText(100 + "");
			// 设置当前卡值
			this.host.activity.cardValue = 100;
			// 显示充值按钮
			this.host.activity.showConfirmButton();
		} else {
			// 删除已添加的所有充值卡种类和充值卡
			this.host.activity.cardTypeContainer
					.removeAllViews();
			this.host.activity.cardContainer
					.removeAllViews();
			// 在充值卡Activity中加入充值卡卡面价格
			Intent intent = new Intent(this.host.activity,
					PrepaidCardActivity.class);
			// 设置卡面金额
			intent.putExtra("value",100);
			// 填写ID
			LogUtils.debug("i am first id9");
			// The fixed id 9 and value 100 describe this choice; the current cardType goes along
			// as cardTypeValue.
			intent.putExtra("id", 9);
			intent.putExtra("cardTypeValue", this.host.activity.cardType);
			// Request code 0 marks this launch when its result comes back to the activity.
			this.host.activity.startActivityForResult(intent, 0);
			// 设置当前卡值
			this.host.activity.cardValue = 100;
			// 重设充值按钮
			PrepaidActivity.submitButton = (Button) this.host.activity
					.findViewById(R.id.btn_recharge);
			// The static submit button is fetched again and shown as "continue adding" before the
			// total is recomputed.
			PrepaidActivity.submitButton.setText("继续添加充值卡");
			PrepaidActivity.submitButton
					.setBackgroundResource(R.drawable.btn_short_more_selector);
			// 更新合计金额
			this.host.activity.refreshTotal();
		}
	}
}
