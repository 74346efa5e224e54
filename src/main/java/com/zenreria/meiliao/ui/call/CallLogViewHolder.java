/*
 * Groups the seven views of one call log list row; the fields are package-private and have no
 * accessors.
 */
package com.zenreria.meiliao.ui.call;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 拨号记录ListView项容器类
 */
final class CallLogViewHolder{
	ImageView typeIcon;
	TextView typeText;
	TextView nameText;
	TextView numberText;
	TextView durationText;
	TextView timeText;
	LinearLayout container;
}
