package com.zenreria.meiliao.ui.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenreria.meiliao.R;

import java.util.List;
import java.util.Map;

/**
 * 邀请列表适配器
 * 
 */
final class InviteUserAdapter extends SimpleAdapter {

	final ChoiceInviteUserAcitvity activity;

	/**
	 * @param activity ChoiceInviteUserAcitvity
	 * @param context 上下文
	 * @param data 数据
	 * @param from 要加载的列
	 * @param to 对应的itemView
	 */
	public InviteUserAdapter(ChoiceInviteUserAcitvity activity,final Context context, final List<? extends Map<String, ?>> data, final String[] from,
			final int[] to) {
		super(context, data, R.layout.choice_users_item, from, to);
		this.activity = activity;
	}

	@Override
	public final View getView(final int position, View itemView, final ViewGroup parent) {

		// super.getView binds the from/to columns, including tv_pn, before its text is read below.
		itemView = super.getView(position, itemView, parent);

		CheckBox cbCheck = (CheckBox) itemView.findViewById(R.id.cb_check);

		final TextView tvPhoneNumber = (TextView) itemView.findViewById(R.id.tv_pn);

		// The phone text is the selection key that both click listeners pass to setSelectState.
		cbCheck.setTag(tvPhoneNumber.getText());

		// Listeners are replaced on every bind, so a reused row never keeps the previous
		// position's checkbox.
		cbCheck.setOnClickListener(new CheckBoxClickListener(this, cbCheck));

		cbCheck.setOnCheckedChangeListener(new CheckChangeListener(this));

		return itemView;
	}

}
