package com.zenreria.meiliao.ui.call;

import android.view.View;

/**
 * 手机拨号记录项单击事件监听
 */
final class CallLogItemClickListener2 implements android.view.View.OnClickListener{
	private com.zenreria.meiliao.ui.call.CallLogAdapter adapter;
	
	CallLogItemClickListener2(CallLogAdapter adapter){
		super();
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View view) {
		// 记录项数据保存在视图的tag中
		final com.zenreria.meiliao.database.AppConfig appConfig = (com.zenreria.meiliao.database.AppConfig)view.getTag();
		
		// Views without a tag are ignored. number and name are read as
		// CallLogQueryHandler fills them.
		if(appConfig != null){
			String url = appConfig.getNumber();
			String title = appConfig.getName();

			CallLogAndKeyboardActivity.open(this.adapter.activity, url, title);
		}
	}
}
