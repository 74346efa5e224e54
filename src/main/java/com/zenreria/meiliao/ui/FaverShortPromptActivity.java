/*
 * Shows the latest news item as a one-line prompt with a "more details" link; tapping it opens
 * ActivityDetailActivity with the item's title and content. loadPrompt first reads the latest item
 * from NewsDao and binds it. When nothing is stored, it starts a NewsListTask that is given this
 * view's handler. The title gets its click listener only once bindPrompt has run with an item.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.AccountInfo;
import com.zenreria.meiliao.database.NewsDao;
import com.zenreria.meiliao.net.background.NewsListTask;
import com.zenreria.meiliao.ui.setting.ActivityDetailActivity;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.UiHelper;

public class FaverShortPromptActivity extends RelativeLayout implements View.OnClickListener {
	private boolean initialized;
	private TextView titleView;
	Context context;
	private static boolean promptShown=false;
	AccountInfo promptAdvert;
	public FaverShortPromptActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.favor_short_prompt, this, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_msg_title:
			goAdvertDetail(v);
			break;

		default:
			break;
		}

	}
	
	/**
	 * The detail screen receives the text under the "activitytitle" and "activitycontent" bundle
	 * keys.
	 */
	private void goAdvertDetail(View v){
		if(this.promptAdvert!=null){
			Bundle bundle = new Bundle();
			bundle.putString( "activitytitle", this.promptAdvert.getTitle() );
			bundle.putString("activitycontent", this.promptAdvert.getContent());
			UiHelper.startActivity(context, ActivityDetailActivity.class, bundle);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// titleView is assigned here, so bindPrompt must not run before inflation finishes.
		if (!initialized) {
			initialized = true;
			// 初始化UI代码
			titleView = (TextView) findViewById(R.id.tv_msg_title);
		}
	}
	
	/**
	 * Bound to this view, and handed to NewsListTask in loadPrompt.
	 */
	private Handler handler = new FaverShortPromptHandler(this);
	
	
  final void bindPrompt() {
		if(this.promptAdvert!=null){
			String title = this.promptAdvert.getTitle();
			// The colours and the underline come from this HTML string, which Html.fromHtml turns
			// into styled text for the single title view.
			String html = "<font color='#757474'>"+title+"</font>"+"   <u><font color='#35AFED'>更多详情>></font></u>";
			titleView.setText(Html.fromHtml(html));
			titleView.setOnClickListener(FaverShortPromptActivity.this);
		}
	}
	
	public final void loadPrompt() {
		try{
		 // A prompt already held is not reloaded; only a null prompt triggers the database read.
		 if(this.promptAdvert==null){
	          this.promptAdvert = (new NewsDao(context)).getLatestNews();
	          this.bindPrompt();
		   }
	       // Still null means the database returned no news, so a network fetch is started
	       // instead.
	       if(this.promptAdvert==null){
	          new NewsListTask(context, handler).execute("");
	       }
		}catch(Exception e){
			LogUtils.logError(e.getClass(), e);
		}
	}
}
