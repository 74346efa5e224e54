/*
 * Recharge-center view that lists packages page by page. loadData first shows a list cached in a
 * file under the app files dir, then starts a LoadAmountListTask thread with the user's phone,
 * refreshes the money prompt, starts the top-bar button animation and opens the guide if no guide
 * flag is stored. showPage renders pageSize items per page into mealListLayout; the more button
 * advances page, and tapping an item opens PrepaidTypeActivity with it. onFinishInflate must run
 * before loadData or showPage, since it looks up the views they use.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.ui.BaseLinearLayout;
import com.zenreria.meiliao.ui.FaverPromptActivity;
import com.zenreria.meiliao.ui.FaverShortPromptActivity;
import com.zenreria.meiliao.ui.MoneyPromptActivity;
import com.zenreria.meiliao.ui.TopActivity;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PrepaidNavigationActivity extends BaseLinearLayout implements View.OnClickListener
{

    /**
     * Guards onFinishInflate so view lookup and listener wiring happen once.
     */
    private boolean inflated = false;

    // 充值方式提示
    private MoneyPromptActivity moneyPrompt;

    FaverPromptActivity faverPrompt;

    // 充值套餐显示layout
    private LinearLayout mealListLayout;

    private TopActivity topBar;

    private LayoutInflater inflater;

    private FaverShortPromptActivity faverShortPrompt;

    // 充值加载更多按钮
    private Button moreButton;

    // 充值套餐每页显示条数
    private int pageSize = 5;

    // 当前显示第几页
    private int page = 1;
    /**
     * Set by loadData from the cache file; the more button pages through this list.
     */
    List amounts;

    Handler handler;
    private String phone;

    Context context;

    public PrepaidNavigationActivity(Context context, AttributeSet attrs){
        super(context, attrs);
        this.phone = "";

        this.inflated = false;

        this.pageSize = 5;

        this.page = 1;

        this.amounts = null;

        this.handler = new NavigationHandler(this);
        this.context = context;
    }

    final void showPage(List<PrepaidCardInfo> meals, int num){
        // Null or empty lists change nothing, so a missing cache leaves the list and the more
        // button as they were.
        if (meals == null || meals.size() <= 0) { return; }
        // Page 1 clears the list and resets the counter; later pages are appended below what is
        // already shown.
        if (num == 1) {
            this.mealListLayout.removeAllViews();
            this.page = 1;
            moreButton.setVisibility(View.VISIBLE);
        }
        int size = meals.size();
        // The more button is hidden once this page reaches the end of the list; page 1 shows it
        // again.
        if (pageSize * num >= size) {
            moreButton.setVisibility(View.GONE);
        }
		int max = pageSize * num;
		// Indices run from (num-1)*pageSize up to the smaller of pageSize*num and size. With
		// pageSize 5 and 12 items, page 3 shows indices 10 and 11, and the check above hides the
		// more button because 15 >= 12.
		for (int i = (num - 1) * pageSize; i < max && i < size; i++) {
			PrepaidCardInfo meal = meals.get(i);
			View view = this.inflater.inflate(R.layout.recharge_spinner_dropdown_item, null, false);
			TextView textView = (TextView) view.findViewById(R.id.spin_txt_title);
			if (meal.getDesc().contains("新")) {
				textView.setTextColor(getResources().getColor(R.color.orange));
			} else {
				textView.setTextColor(getResources().getColor(R.color.blue_5));
			}
			textView.setText(meal.getDesc());
			// The style depends on the index in the whole list: index 0 gets the top style, the
			// list's last item the bottom style, all others the center style, so the last row of a
			// page that is not the list's end keeps the center style. A one-item list gets the top
			// style.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.list_meal_top_selector);
			} else if (i == size - 1) {
				view.setBackgroundResource(R.drawable.list_meal_bottom_selector);
			} else {
				view.setBackgroundResource(R.drawable.list_meal_center_selector);
			}
			// The tag carries the package so onClick can forward it.
			view.setTag(meal);
			view.setOnClickListener(this);
			this.mealListLayout.addView(view);
		}
    }

    // 从第一页重新显示充值套餐
    static void showFirstPage(PrepaidNavigationActivity activity, List list) {
        activity.showPage(list, 1);
    }

    public final void loadData(){
        String dir = this.context.getApplicationContext().getFilesDir()
                .getAbsolutePath();
        // 第一步缓存加载充值套餐
        this.amounts = (List) StringUtils.readObject(dir
                + "/czhd_amount.lh");
        showPage(amounts, 1);
        phone = UserSession.phoneNumber;
        // The session phone is used first; the device number only when it is empty.
        if (StringUtils.isEmpty(phone)) {
            phone = DeviceInfo.getPhoneNumber(this.context);
        }
        HttpResult httpResult = new HttpResult();
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Phone", phone));
        httpResult.setParams(params);
        // The list request runs off the UI thread with a single Phone parameter.
        new Thread(new LoadAmountListTask(this, httpResult)).start();
        moneyPrompt.refreshView();
        if (topBar != null) {
            // The left button background becomes a frame animation; starting it is queued with
            // post so it runs when the UI thread handles the queued runnable.
            topBar.getLeftButton().setBackgroundResource(R.anim.recharge_left_btn_anim);// 设置按钮的背景
            // 获得按钮的背景
            Drawable background = topBar.getLeftButton().getBackground();
            if ((background instanceof AnimationDrawable)) {
                AnimationDrawable animation = (AnimationDrawable) background;
                if (animation != null) {
                  //播放背景帧动画 
                    topBar.getLeftButton().post(
                            new AnimationStarter(this, animation));
                }
            }
        }
        ConfigDao configDao = new ConfigDao(context);
        String config = configDao.getConfig("recharge_guide_key");
        // An empty recharge_guide_key means the guide has not been recorded as shown, so it opens;
        // RechargeGuideActivity stores "1" for this key when destroyed.
        if(StringUtils.isEmpty(config)){
        	UiHelper.startActivity(context, RechargeGuideActivity.class, null);
        }
    }

    public final void refreshShortPrompt(){
        this.faverShortPrompt.loadPrompt();
    }

    public final void stopLoading() {
        // Only resets the initialized flag.
        initialized = false;
    }

    @Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_more:
			// page grows before rendering, so the first tap shows page 2.
			page = page + 1;
			showPage(amounts, page);
			break;
		default:
			// Other clicks are handled only when the tag is a package, as on rows built by
			// showPage.
			if(v.getTag() instanceof PrepaidCardInfo){
				Bundle bundle = new Bundle();
				PrepaidCardInfo amount = (PrepaidCardInfo) v.getTag();
				bundle.putSerializable("amount", amount);
				UiHelper.startActivity(context, PrepaidTypeActivity.class, bundle);
			}
			break;
		}
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (this.inflated) {
            return;
        }
        this.inflated = true;
        this.topBar = ((TopActivity) findViewById(R.id.top_contain));
        this.topBar.setTitle("充值中心");
        this.topBar.setClickListener(new PromptToggleListener(this));
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mealListLayout = (LinearLayout) findViewById(R.id.ll_meal_list);
        this.moneyPrompt = (MoneyPromptActivity) findViewById(R.id.mp_money_prompt);
        this.faverPrompt = ((FaverPromptActivity) findViewById(R.id.mp_faver_prompt));
        this.faverShortPrompt = (FaverShortPromptActivity) findViewById(R.id.mp_fa_short_prompt);
        this.moreButton = ((Button) findViewById(R.id.btn_more));
        this.moreButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always returns false, so this view never consumes it; other keys defer to the
        // superclass.
        return keyCode != KeyEvent.KEYCODE_BACK && super.onKeyDown(keyCode, event);
    }
}
