/*
 * Builds call log detail rows from the given data maps through SimpleAdapter's from/to binding
 * with the calllogdetailitem layout. It then colors each row's duration text red when it equals
 * one fixed string and black otherwise.
 */
package com.zenreria.meiliao.ui.call;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenreria.meiliao.R;

import java.util.List;

final class CallLogDetailAdapter extends SimpleAdapter {
	private CallLogDetailActivity activity;

	CallLogDetailAdapter(CallLogDetailActivity activity, Context context,
			List data, String[] from, int[] to) {
		super(context, data, R.layout.calllogdetailitem, from, to);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so the color is set on both branches; without the black branch a
		// reused row would keep red from an earlier position.
		View row = super.getView(position, convertView, parent);
		TextView durationView = (TextView) row.findViewById(R.id.tv_duration);
		if ("\u672A\u63A5\u6765\u7535".equals(durationView.getText().toString())) {
			durationView.setTextColor(activity.getResources().getColor(
					R.color.red));
		} else {
			durationView.setTextColor(activity.getResources().getColor(
					R.color.black));
		}
		return row;
	}
}
