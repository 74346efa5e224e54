/*
 * Opens PrepaidCardActivity to edit one card row. The tapped view's tag is used as a child index
 * into activity.cardContainer, and the first child of that LinearLayout becomes
 * activity.currentCardRow. The row's first three children are read as card number, password and
 * amount text. These values are sent as extras together with the index and card type, and the
 * screen is started for a result with request code 0.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenreria.meiliao.R;

/**
 * 充值卡入口点击入口。
 */
final class CardEditButtonListener implements OnClickListener {

	private PrepaidActivity activity;

	CardEditButtonListener(final PrepaidActivity activity) {
		this.activity = activity;
	}

	/**
	 * 点击事件。
	 */
	@Override
	public final void onClick(final View v) {
		// The tag is expected to be an Integer row position within cardContainer.
		Integer cardPos = (Integer) v.getTag();

		LinearLayout llContainer = (LinearLayout) this.activity.cardContainer
				.getChildAt(cardPos);

		this.activity.currentCardRow = (RelativeLayout) llContainer.getChildAt(0);

		this.activity.currentCardRow.findViewById(R.id.newcard_button);
		this.activity.currentCardRow.findViewById(R.id.et_cardid);
		this.activity.currentCardRow.findViewById(R.id.et_password);

		String cardId = ((EditText) this.activity.currentCardRow.getChildAt(0))
				.getText().toString();
		String password = ((EditText) this.activity.currentCardRow.getChildAt(1))
				.getText().toString();
		String value = ((Button) this.activity.currentCardRow.getChildAt(2)).getText()
				.toString();

		Intent intent = new Intent(this.activity, PrepaidCardActivity.class);
		intent.putExtra("tmpet1", cardId);
		intent.putExtra("tmpet2", password);
		// parseInt needs plain digits: button text "50" gives 50, while any extra characters throw
		// NumberFormatException.
		intent.putExtra("value", Integer.parseInt(value));
		intent.putExtra("id", cardPos);
		intent.putExtra("cardTypeValue", this.activity.cardType);
		this.activity.startActivityForResult(intent, 0);

	}

}
