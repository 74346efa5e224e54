/*
 * Recharge button handler of PrepaidActivity. After hiding the keyboard it requires both
 * finishIfInvalid and validateCards to pass. It then either opens ShippAddressActivity, for a
 * selected item with code "1" when no shipping info is stored, or shows a confirmation SysDialog
 * whose buttons are CancelDialogClickListener and ConfirmRechargeClickListener.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 确认充值
 */
final class RechargeClickListener implements View.OnClickListener{
    /**
     * Package-visible so ConfirmRechargeClickListener can pass it to PrepaidActivity.submitCards.
     */
    final PrepaidActivity activity;

    RechargeClickListener(PrepaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 隐藏输入键盘
        activity.inputMethodManager.hideSoftInputFromWindow(PrepaidActivity.submitButton.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        
        // && short-circuits, so validateCards runs only after finishIfInvalid returns true.
        if (activity.finishIfInvalid() && activity.validateCards()) {
        	
        	// An item with code "1" and a blank shippingInfo goes to the shipping address screen
        	// with key "card" instead of the confirm dialog.
        	if (null!=activity.amountItem&&!StringUtils.isEmpty(activity.amountItem.getCode())&&"1".equals(activity.amountItem.getCode())&&StringUtils.isEmpty(ContactUris.shippingInfo)) {
        		// Tells ShippAddressActivity that it was opened from the card flow.
        		Bundle bundle = new Bundle();
                bundle.putString("key", "card");
				UiHelper.startActivity(activity, ShippAddressActivity.class, bundle);
			} else {
        	
				// Submission happens only through the dialog's OK button, never directly from this
				// click.
				SysDialog dialog = new SysDialog(activity);
				dialog.setMessage("您选择的套餐将在购买成功之后马上生效，请确认您的充值卡面额与充值金额相等。");
				dialog.setCancelButton("取消", true,
						new CancelDialogClickListener(this, dialog));
				dialog.setOkButton("确认充值", new ConfirmRechargeClickListener(this,
						dialog));
				dialog.show();
        	}
        }
    }
}
