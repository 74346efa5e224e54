package com.zenreria.meiliao.ui.call;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.AppConfig;
import com.zenreria.meiliao.util.StringUtils;

import java.util.ArrayList;

/**
 * 通话记录列表适配器。每项为 CallLogQueryHandler 合并出的 AppConfig：number 号码，name 姓名，
 * callType 类型，date 时间（毫秒），repeatCount 连续通话次数。
 */
final class CallLogAdapter extends BaseAdapter {
	final CallLogAndKeyboardActivity activity;
	private ArrayList callLogs;
	private LayoutInflater inflater;

	CallLogAdapter(CallLogAndKeyboardActivity activity, Context context, ArrayList callLogs) {
		this.activity = activity;
		this.callLogs = callLogs;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return callLogs.size();
	}

	@Override
	public final Object getItem(int position) {
		return callLogs.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CallLogViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.calllogitem, null);
			holder = new CallLogViewHolder();
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_calllog_type);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_calllog_name);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_calllog_number);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_calllog_type);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_calllog_time);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_calllog_detail);
			convertView.setTag(holder);
		} else {
			holder = (CallLogViewHolder) convertView.getTag();
		}
		AppConfig callLog = (AppConfig) callLogs.get(position);
		String name = StringUtils.isEmpty(callLog.getName()) ? callLog.getNumber() : callLog.getName();
		if (callLog.getRepeatCount() > 1) {
			name = name + " (" + callLog.getRepeatCount() + ")";
		}
		holder.nameText.setText(name);
		holder.numberText.setText(StringUtils.isEmpty(callLog.getName()) ? "" : callLog.getNumber());
		// Type 1 incoming, 2 outgoing, 3 missed; other types show as incoming, as in the detail list.
		switch (callLog.getCallType()) {
		case CallLog.Calls.OUTGOING_TYPE:
			holder.typeIcon.setImageResource(R.drawable.outgoing_type);
			holder.typeText.setText("呼出");
			break;
		case CallLog.Calls.MISSED_TYPE:
			holder.typeIcon.setImageResource(R.drawable.missed_type);
			holder.typeText.setText("未接");
			break;
		default:
			holder.typeIcon.setImageResource(R.drawable.incoming_type);
			holder.typeText.setText("呼入");
			break;
		}
		holder.timeText.setText(StringUtils.formatTime(Long.parseLong(callLog.getDate())));
		// The detail part opens CallLogDetailActivity; the rest of the row asks to call.
		holder.container.setTag(callLog);
		holder.container.setOnClickListener(new CallLogItemClickListener2(this));
		return convertView;
	}
}
