/*
 * Binds a list of ContactRecord items to coupon rows. Each row shows amount, recharge, start date
 * and validity text, plus an operate button whose look and clickability follow the record's remark
 * code. The button carries its record as a tag and gets a RewardClickListener built from this
 * adapter, so the click can reach the row's record.
 */
package com.zenreria.meiliao.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ContactRecord;

import java.util.List;

final class CouponListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List items;
	/**
	 * Fixed at construction, so later changes to the list's size are not seen until a new adapter
	 * is made.
	 */
	private int count = 0;
	final CouponActivity activity;
	
	public CouponListAdapter(CouponActivity activity,Context context, List items) {
		 this.activity = activity;
		 this.context = context;
		 this.items = items;
		 if (this.items != null) {
		     this.count = this.items.size();
		 }
		 this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		// Returns 0 when the list was null or empty, so no row is requested from a null list.
		return this.items !=null && this.count>0 ? this.count : 0;
	}

	@Override
	public final Object getItem(int position) {
		return this.items != null ?this.items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
	    return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder = null;
	    View view = null;
	    // Only fresh rows are inflated and wired to a holder; recycled rows reuse the holder
	    // stored in their tag.
	    if (convertView == null) {
	        holder = new ViewHolder(this);
	        convertView = inflater.inflate(R.layout.coupon_list_item,null);
	        holder.amountText = (TextView) convertView.findViewById(R.id.tv_deno);
	        holder.rechargeText = (TextView) convertView.findViewById(R.id.tv_gdeno);
	        holder.startDateText = (TextView) convertView.findViewById(R.id.tv_expirTime);
	        holder.validDaysText = (TextView) convertView.findViewById(R.id.tv_expirdays);
	        holder.operateText = (TextView) convertView.findViewById(R.id.tv_operate);
	        convertView.setTag(holder);
	    }
	    view = convertView;
	    holder = (ViewHolder) convertView.getTag();
	    ContactRecord record = (ContactRecord) items.get(position);
	    if (record != null) {
	        // Text before the last dot is kept, so "50.00" shows as ￥50; a value with no dot gives
	        // lastIndexOf -1 and substring throws.
	        holder.amountText.setText("￥"+ record.getPhoneNumber().substring(0,record.getPhoneNumber().lastIndexOf(".")));
	        holder.rechargeText.setText("充值"+ record.getDisplayName().substring(0,record.getDisplayName().lastIndexOf(".")) + "元所得");
	        // Takes the first ten characters; a shorter string throws.
	        holder.startDateText.setText("生效日期："+ record.getAvatar().substring(0, 10));
	        holder.validDaysText.setText("有效期："+ record.getSortKey() + "天");
	        holder.operateText.setTag(record);
	        // Set before the state below, since setting a listener makes the view clickable again.
	        holder.operateText.setOnClickListener(new RewardClickListener(this));
	        // Codes "0" and "3" grey out and disable the button, while "1" and "2" enable it with
	        // blue or red text. Any other code leaves whatever state a recycled row last had.
	        if(record.getRemark().equals("0")){
	        	holder.operateText.setBackgroundResource(R.color.gray6);
	        	holder.operateText.setClickable(false);
	        	holder.operateText.setTextColor(activity.getResources().getColor(R.color.gray));
	        	holder.operateText.setText("已失效");
	        }
	        else if(record.getRemark().equals("1")){
	        	holder.operateText.setBackgroundResource(R.drawable.tv_bg_selector);
	        	holder.operateText.setClickable(true);
	        	holder.operateText.setTextColor(activity.getResources().getColor(R.color.blue));
	        	holder.operateText.setText("立即激活");
	        }
	        else if(record.getRemark().equals("2")){
	        	holder.operateText.setBackgroundResource(R.drawable.tv_bg_selector);
	        	holder.operateText.setClickable(true);
	        	holder.operateText.setTextColor(activity.getResources().getColor(R.color.red));
	        	holder.operateText.setText("立即领取");
	        }
	        else if(record.getRemark().equals("3")){
	        	holder.operateText.setBackgroundResource(R.color.gray6);
	        	holder.operateText.setClickable(false);
	        	holder.operateText.setTextColor(activity.getResources().getColor(R.color.gray));
	        	holder.operateText.setText("已领取");
	        }
	    }
	    return view;
	}
}
