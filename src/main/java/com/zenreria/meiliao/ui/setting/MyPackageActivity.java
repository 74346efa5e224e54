/*
 * Shows the user's ordered packages of one kind, recharge or gift, as text rows built at run time.
 * onCreate reads the kind from the intent's "flag" extra, which defaults to "2", and sets the
 * heading. It then finds the container and only after that starts a ServerRequestTask, so
 * packageFlag, textColor and packageLayout are ready before any reply is handled. showPackages
 * takes a parsed reply and keeps the entries whose flag matches packageFlag. For each one it calls
 * addTextRow four times and puts a thin divider between entries. A server error becomes a confirm
 * dialog.
 */
package com.zenreria.meiliao.ui.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐订购信息查询
 */
public class MyPackageActivity extends BaseActivity {

    /**
     * Text colour for every added row. onCreate sets it from R.color.white before the request
     * starts.
     */
    private int textColor;

    /**
     * JSON keys read from each package entry. flagKey is also the name of the intent extra that
     * picks the package kind.
     */
    String stimeKey 	= "stime";
    String titleKey 	= "title";
    String vtimeKey 	= "vtime";
    String statusKey	= "status";
    String flagKey		= "flag";

    /**
     * Number of entries shown so far. showPackages adds one for each matching entry, and nothing
     * in this class resets it.
     */
    int packageCount = 0;
    private int spare = 0;

    /**
     * Package kind to show. After onCreate it is never empty. "2" gives the recharge heading and
     * any other value the gift heading.
     */
    String packageFlag;

    LinearLayout packageLayout;

    private TextView titleView;

    /**
     * Returns "" for a missing key instead of throwing. getString coerces a value that is present,
     * so a numeric ret of 0 comes back as "0".
     */
    private static String getJsonString(JSONObject json, String path) throws JSONException {
        if (json.has(path))
            return json.getString(path);
        return "";
    }

    /**
     * 解析服务器返回的套餐数据，只显示与当前类型相同的套餐
     */
    static void showPackages(MyPackageActivity activity, JSONObject json) throws JSONException {
        // A null reply or an empty ret shows nothing at all. ret "0" means success. Any other ret
        // shows the reply's msg, or, when msg is absent, the message StringUtils.getErrorMessage
        // builds from the parsed code.
        if (json != null) {
            String ret = getJsonString(json, "ret");
            if (!StringUtils.isEmpty(ret)) {
                if (ret.equals("0")) {
                    if (json.has("c")) {
                        Object content = json.get("c");
                        // A c value that is not an array is skipped silently, and the area stays
                        // unchanged.
                        if (content instanceof JSONArray) {
                            JSONArray packages = (JSONArray) content;
                            int length = packages.length();
                            // The rounded grey background is set only when the array has entries,
                            // so an empty list draws no framed box.
                            if (length > 0) {
                                activity.packageLayout.setBackgroundResource(R.drawable.gray_corners_bg);
                            }
                            for (int i = 0; i < length; i++) {
                                JSONObject item = packages.getJSONObject(i);
                                if (item != null) {
                                    String flag = getJsonString(item, activity.flagKey);
                                    // Entries whose flag differs are skipped. For example, with
                                    // packageFlag "2" an entry flagged "1" adds no rows. A missing
                                    // flag reads as "".
                                    if (flag == null || flag.equals(activity.packageFlag)) {
                                        String stime = getJsonString(item, activity.stimeKey);
                                        String title = getJsonString(item, activity.titleKey);
                                        String vtime = getJsonString(item, activity.vtimeKey);
                                        String status = getJsonString(item, activity.statusKey);
                                        // Four rows in a fixed order: start time, title, valid
                                        // time, status. A missing field gives a blank row.
                                        activity.addTextRow(stime);
                                        activity.addTextRow(title);
                                        activity.addTextRow(vtime);
                                        activity.addTextRow(status);
                                        activity.packageCount++;
                                        // 套餐之间添加分隔线
                                        if (i != length - 1) {
                                            View divider = new View(activity);
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.FILL_PARENT, 1);
                                            params.topMargin = 5;
                                            params.bottomMargin = 5;
                                            params.leftMargin = 5;
                                            params.rightMargin = 10;
                                            divider.setLayoutParams(params);
                                            divider.setBackgroundColor(Color.parseColor("#4E5D6D"));
                                            activity.packageLayout.addView(divider);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        UiHelper.showConfirmDialog(activity, "无法解析服务器返回的数据，请稍候重试！");
                    }
                } else {
                    UiHelper.showConfirmDialog(activity,
                            json.optString("msg", StringUtils.getErrorMessage(json, StringUtils.parseInt(ret))));
                }
            }
        }
    }

    /**
     * 按照行的方式动态添加TextView
     */
    final void addTextRow(String text) {
        // Each text sits in its own full-width RelativeLayout row appended to packageLayout, so
        // rows stack in call order. packageLayout and textColor must be set before the first call.
        final RelativeLayout row = new RelativeLayout(this);
        row.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        final TextView infoView = new TextView(this);
        infoView.setText(text);
        infoView.setTextSize(16);
        infoView.setTextColor(textColor);
        infoView.setGravity(Gravity.CENTER_VERTICAL);
        infoView.setFocusable(true);
        infoView.setClickable(true);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 25;
        params.bottomMargin = 5;
        // The text is pinned to the row's left edge with a left margin of 25, so every row has the
        // same indent.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        infoView.setLayoutParams(params);

        row.addView(infoView);

        packageLayout.addView(row);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupTopBar(savedInstanceState);
        setContentView(R.layout.set_mypackage);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String flag = bundle.getString(flagKey);
            if (flag != null)
                packageFlag = flag;
        }
        if (StringUtils.isEmpty(packageFlag)) {
            packageFlag = "2";
        }

        textColor = getResources().getColor(R.color.white);

        packageLayout = (LinearLayout) findViewById(R.id.ll_package);
        titleView = (TextView) findViewById(R.id.text_tv_1);
        if (packageFlag.equals("2")) {
            titleView.setText("充值套餐详情：");
        } else {
            titleView.setText("赠送套餐详情：");
        }

        // Started last, so every field that the reply handling reads is already set.
        new ServerRequestTask(MyPackageActivity.this, MyPackageActivity.this,
                "正在获取套餐详情...").execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps this screen from showing an options menu.
        return false;
    }

}
