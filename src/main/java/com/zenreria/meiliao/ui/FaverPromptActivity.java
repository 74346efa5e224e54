/*
 * A dismissible prompt bar, built as a RelativeLayout, that inflates favor_prompt into itself.
 * onFinishInflate wires the title and both close controls to this view's onClick. refreshText
 * shows the text cached under favorTextKey, then starts a TipsFetchThread that reports to
 * refreshHandler. Closing hides the bar and clears the static promptShown flag that every instance
 * shares.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.AccountInfo;
import com.zenreria.meiliao.net.background.LocalDataStore;
import com.zenreria.meiliao.net.background.TipsFetchThread;

public class FaverPromptActivity extends RelativeLayout implements View.OnClickListener {
	private View.OnClickListener clickListener;
	private boolean initialized;
	TextView titleView;
	Context context;
	/**
	 * Static, so it is shared by all instances; closeView resets it to false.
	 */
	public static boolean promptShown=false;
	private AccountInfo promptAdvert;
	String favorTextKey = "newfavor_text.chat";
	public FaverPromptActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.favor_prompt, this, true);
	}
	
	/**
	 * Must run after onFinishInflate, because titleView is assigned there; the cached text is
	 * shown at once, before the background fetch finishes.
	 */
	public final void refreshText() {
		String text = LocalDataStore.readData(context, favorTextKey);
		titleView.setText(text);
		// request fresh prompt text in the background
		new TipsFetchThread(context,this.refreshHandler,TipsFetchThread.TYPE_THIRD).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_msg_title:
			goAdvertDetail(v);
			break;

		case R.id.ll_close:
		case R.id.iv_close:
			closeView();
			break;

		default:
			break;
		}

	}
	
	private void closeView(){
		FaverPromptActivity.this.setVisibility(View.GONE);
		FaverPromptActivity.promptShown=false;
	}
	
	private void goAdvertDetail(View v){
		// A title tap is passed on only when both promptAdvert and clickListener are set;
		// otherwise it does nothing.
		if(this.promptAdvert!=null&&this.clickListener!=null){
			this.clickListener.onClick( v );
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The guard keeps the listeners from being attached twice if inflation finishes again.
		if (!initialized) {
			initialized = true;
			// 初始化UI代码
			titleView = (TextView) findViewById(R.id.tv_msg_title);
			titleView.setOnClickListener(this);
			LinearLayout llClose = (LinearLayout)findViewById(R.id.ll_close);
			llClose.setOnClickListener(this);
			ImageView ivClose = (ImageView)findViewById(R.id.iv_close);
			ivClose.setOnClickListener(this);
		}
	}
	
	/**
	 * Built during field initialisation, so it already exists when refreshText hands it to the
	 * fetch thread.
	 */
	private Handler refreshHandler = new PromptHandler(this);
	
}
