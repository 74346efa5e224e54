/*
 * Shows the user's account figures and a list of packages, and requests both in onCreate and again
 * from the refresh menu item. handleAccountResult writes an account-info result into the balance,
 * free, expiry and VIP views. handlePackageResult turns a package JSON into one inflated row per
 * item, with dividers between rows. Both handlers are static and take the activity, writing
 * straight into its package-visible view fields, so those fields must be bound before either is
 * called.
 */
package com.zenreria.meiliao.ui.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsActivity extends BaseActivity {
   private Button rechargeButton;
   private TextView numberView;
   private int blackColor;
   /**
    * Holds the package rows. handlePackageResult clears it before each rebuild, so a refresh
    * replaces the rows instead of appending to them.
    */
   LinearLayout packageContainer;
   TextView balanceView;
   TextView freeView;
   TextView expireView;
   ImageView vipView;
   /**
    * Holds the most recently inflated package row; each pass of the loop overwrites it.
    */
   LinearLayout itemLayout;

   /**
    * These are the keys read from each package item. A missing key gives an empty string instead
    * of an exception.
    */
   String stimeKey = "stime";
   String titleKey = "title";
   String vtimeKey = "vtime";
   String statusKey = "status";
   private String flagKey = "flag";

   /**
    * A missing key gives an empty string instead of the JSONException that getString would throw.
    */
   private static String getStringOrEmpty(JSONObject obj, String key)
         throws JSONException {
      return obj.has(key) ? obj.getString(key) : "";
   }

   /**
    * The activity is passed both as owner and as context, and the action constant is the task's
    * only parameter.
    */
   private void loadAccountInfo() {
      StatisticsTask task = new StatisticsTask(this, this, "正在获取账户信息...");
      task.execute(new String[] { ApiConstants.accountInfoAction });
   }

   /**
    * Accepts any result object. A String is shown as it is and a JSONObject is parsed. An
    * Exception is ignored without a dialog, and anything else, including null, gets a generic
    * no-result dialog.
    */
   static void handleAccountResult(StatisticsActivity activity, Object result) {
      if (result instanceof String) {
         UiHelper.showConfirmDialog(activity, result.toString());
      } else if (result instanceof JSONObject) {
         try {
            JSONObject json = (JSONObject) result;
            String ret = json.getString("ret");
            // A ret of at most two characters is read as a numeric code: -1 shows the raw ret, 0
            // fills the views, and any other code is mapped to a message by
            // StringUtils.getErrorMessage. A longer ret is shown as text.
            if (ret.length() <= 2) {
               int resultCode = StringUtils.parseInt(ret);
               if (resultCode == -1) {
                  UiHelper.showConfirmDialog(activity, ret);
               } else if (resultCode == 0) {
                  JSONObject data = json.getJSONObject("data");
                  String balance = data.has("BasicBalance") ? data.getString("BasicBalance") : "";
                  // A missing isVip counts as not VIP, so the vipoutuse image is shown.
                  boolean isVip;
                  if (data.has("isVip")) {
                     isVip = data.getBoolean("isVip");
                  } else {
                     isVip = false;
                  }
                  String free = data.has("SendBalance") ? data.getString("SendBalance") : "";
                  String showPhoneEnd;
                  if (data.has("ShowPhoneEtime")) {
                     showPhoneEnd = data.getString("ShowPhoneEtime");
                  } else {
                     showPhoneEnd = "";
                  }
                  if (isVip) {
                     activity.vipView.setImageResource(R.drawable.vipinuse);
                  } else {
                     activity.vipView.setImageResource(R.drawable.vipoutuse);
                  }
                  activity.balanceView.setText(balance);
                  activity.freeView.setText(free);
                  // An empty end time shows a placeholder. A value of at least 11 characters keeps
                  // indexes 2 through 9 and turns dashes into slashes. For a 16-character
                  // yyyy-MM-dd HH:mm value, this drops the two leading year digits and everything
                  // from index 10, leaving 8 characters. A value of 1 to 10 characters matches
                  // neither branch and leaves the view's previous text.
                  if (StringUtils.isEmpty(showPhoneEnd)) {
                     activity.expireView.setText("--");
                  } else if (!StringUtils.isEmpty(showPhoneEnd) && showPhoneEnd.length() >= 11) {
                     // shown as yy/MM/dd
                     activity.expireView.setText(showPhoneEnd.substring(2, 10).replace("-", "/"));
                  }
               } else {
                  UiHelper.showConfirmDialog(activity,
                        StringUtils.getErrorMessage(json, resultCode));
               }
            } else {
               UiHelper.showConfirmDialog(activity, ret);
            }
         } catch (Exception e) {
            // Any parse failure, such as a missing ret or data key or a non-boolean isVip, is
            // logged and reported with one generic dialog.
            LogUtils.logError(activity.getClass(), e);
            UiHelper.showConfirmDialog(activity,
                  "抱歉，在处理服务器响应的结果时发生错误，请稍候重试。");
         }
      } else if (!(result instanceof Exception)) {
         UiHelper.showConfirmDialog(activity,
               "抱歉，没有获取到服务器响应的结果，请稍候重试。");
      }
   }

   /**
    * Rebuilds the rows only when ret is "0" and c holds a JSONArray. A null json or an empty ret
    * does nothing, and any other ret shows the mapped error. A missing c shows a cannot-parse
    * dialog, and a non-array c is ignored. JSONExceptions from reading the rows propagate to the
    * caller.
    */
   static void handlePackageResult(StatisticsActivity activity, JSONObject json)
         throws JSONException {
      if (json != null) {
         String ret = getStringOrEmpty(json, "ret");
         if (!StringUtils.isEmpty(ret)) {
            if (ret.equals("0")) {
               if (json.has("c")) {
                  Object content = json.get("c");
                  if (content instanceof JSONArray) {
                     JSONArray items = (JSONArray) content;
                     int length = items.length();
                     if (activity.packageContainer != null) {
                        activity.packageContainer.removeAllViews();
                     }
                     for (int i = 0; i < length; i++) {
                        JSONObject item = items.getJSONObject(i);
                        if (item != null) {
                           String stime = getStringOrEmpty(item, activity.stimeKey);
                           String title = getStringOrEmpty(item, activity.titleKey);
                           String vtime = getStringOrEmpty(item, activity.vtimeKey);
                           String status = getStringOrEmpty(item, activity.statusKey);
                           // Each row is inflated from ll_item with no parent, so the root
                           // LayoutParams from that layout are not applied. Its four text views
                           // get stime, title, vtime and status in that order.
                           activity.itemLayout = (LinearLayout) ((LayoutInflater) activity
                                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                 .inflate(R.layout.ll_item, null);
                           TextView stimeView = (TextView) activity.itemLayout.findViewById(R.id.tv_llitem1);
                           TextView titleView = (TextView) activity.itemLayout.findViewById(R.id.tv_llitem2);
                           TextView vtimeView = (TextView) activity.itemLayout.findViewById(R.id.tv_llitem3);
                           TextView statusView = (TextView) activity.itemLayout.findViewById(R.id.tv_llitem4);
                           stimeView.setText(stime);
                           titleView.setText(title);
                           vtimeView.setText(vtime);
                           statusView.setText(status);
                           activity.packageContainer.addView(activity.itemLayout);
                           // divider between items
                           if (i != length - 1) {
                              View divider = new View(activity);
                              // Width is MATCH_PARENT and height is 1 pixel. Dividers go only
                              // between rows, so 3 items give 2 dividers.
                              LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                              // Margins are in pixels: 5 on the top, bottom and left and 10 on the
                              // right, so the line is inset more on the right than on the left.
                              params.topMargin = 5;
                              params.bottomMargin = 5;
                              params.leftMargin = 5;
                              params.rightMargin = 10;
                              divider.setLayoutParams(params);
                              divider.setBackgroundColor(Color.parseColor("#F5F5F5"));
                              activity.packageContainer.addView(divider);
                           }
                        }
                     }
                  }
               } else {
                  UiHelper.showConfirmDialog(activity,
                        "无法解析服务器返回的数据，请稍候重试！");
               }
            } else {
               UiHelper.showConfirmDialog(activity,
                     StringUtils.getErrorMessage(json, StringUtils.parseInt(ret)));
            }
         }
      }
   }

   private void loadPackageDetail(){
      StatisticsTask2 packageDetailTask = new StatisticsTask2(this, this, "正在获取套餐详情...");
      packageDetailTask.execute();
   }
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting_info);
      setContentView(R.layout.set_count);
      DeviceInfo.getPhoneNumber(this);
      this.blackColor = getResources().getColor(R.color.black2);
      // These views are bound before the two loads start, because both static handlers write into
      // them.
      this.balanceView = (TextView) findViewById(R.id.tv_balance);
      this.freeView = (TextView) findViewById(R.id.tv_free);
      this.expireView = (TextView) findViewById(R.id.tv_showtime);
      this.vipView = (ImageView) findViewById(R.id.vip);
      packageContainer = (LinearLayout) findViewById(R.id.ll_package);

      this.numberView = (TextView) findViewById(R.id.tv_number);// 号码
      rechargeButton = (Button) findViewById(R.id.btn_recharge_set);
      // Clicks on the recharge button go to StatisticsCloseListener with this activity.
      rechargeButton.setOnClickListener(new StatisticsCloseListener(this));
      numberView.setText(UserSession.phoneNumber);
      loadAccountInfo();
      loadPackageDetail();
   }


   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      final boolean result = super.onCreateOptionsMenu(menu);
      // Adds item 201 at order 9 with the rotate icon; onOptionsItemSelected matches the same id.
      menu.add(Menu.NONE, 201, 9, "刷新").setIcon(
            android.R.drawable.ic_menu_rotate);
      return result;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      final int id = item.getItemId();
      switch (id) {
      // Reruns both requests. The method still returns the superclass result rather than true.
      case 201:
         loadAccountInfo();
         loadPackageDetail();
         break;
      }
      return super.onOptionsItemSelected(item);
   }
}
