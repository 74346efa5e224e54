/*
 * Lists the system's available packages as label-and-value rows built at run time. It reuses the
 * set_mypackage layout and its ll_package container. onCreate sets the text colour and finds the
 * container, then starts a PackageListLoadTask. showPackageList takes a parsed reply and, for each
 * entry in its c array, adds a name row and a detail row, with a divider between entries. A
 * failure code or a reply without c is shown in a confirm dialog.
 */
package com.zenreria.meiliao.ui.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageListActivity extends BaseActivity {

    /**
     * Colour for both the label and the value texts. onCreate sets it before the load task starts.
     */
    private int textColor;

    /**
     * JSON keys read from each entry of the list.
     */
    String titleKey 	= "title";
    String contentKey 	= "content";

    LinearLayout listLayout;

    /**
     * Returns "" for a missing key, so an entry without a title or content still gets its rows,
     * with an empty value.
     */
    private static String getJsonString(JSONObject json, String path) throws JSONException {
        if (json.has(path))
            return json.getString(path);
        return "";
    }

    /**
     * 解析服务器返回的系统套餐列表并显示
     */
    static void showPackageList(PackageListActivity activity, JSONObject json) throws JSONException {
        // A null reply or an empty ret shows nothing. ret "0" means success. Any other ret shows
        // the reply's msg, or the message StringUtils.getErrorMessage builds from the parsed code
        // when msg is absent.
        if (json != null) {
            String ret = getJsonString(json, "ret");
            if (!StringUtils.isEmpty(ret)) {
                if (ret.equals("0")) {
                    if (json.has("c")) {
                        // getJSONArray throws JSONException when c is not an array. That exception
                        // leaves this method and goes to the caller.
                        JSONArray packages = json.getJSONArray("c");
                        int length = packages.length();
                        // The background is set only when there is at least one entry, so an empty
                        // list draws no frame.
                        if (length > 0) {
                            activity.listLayout.setBackgroundResource(R.drawable.gray_corners_bg);
                        }
                        for (int i = 0; i < length; i++) {
                            JSONObject item = packages.getJSONObject(i);
                            if (item != null) {
                                String title = getJsonString(item, activity.titleKey);
                                String content = getJsonString(item, activity.contentKey);
                                // Every entry is shown, with no flag filter. Each entry gives two
                                // rows, so three entries produce six rows and two dividers.
                                activity.addInfoRow("套餐名称：", title);
                                activity.addInfoRow("套餐详情：", content);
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
                                    activity.listLayout.addView(divider);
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
     * 动态添加信息到UI
     */
    private void addInfoRow(String label, String value) {
        // A LinearLayout is horizontal by default, so the label and the value sit side by side on
        // one line.
        LinearLayout row = new LinearLayout(this);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView infoLabel = new TextView(this);
        infoLabel.setText(label);
        infoLabel.setTextSize(16);
        infoLabel.setTextColor(textColor);
        infoLabel.setGravity(Gravity.CENTER_VERTICAL);
        infoLabel.setFocusable(true);
        infoLabel.setClickable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right margin keeps a gap between the label and its value.
        params.rightMargin = 5;
        params.bottomMargin = 5;
        infoLabel.setLayoutParams(params);

        TextView infoValue = new TextView(this);
        infoValue.setText(value);
        infoValue.setTextColor(textColor);
        infoValue.setTextSize(16);
        infoValue.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        row.addView(infoLabel);
        row.addView(infoValue);

        // Rows are appended in call order, so each name row comes before its detail row.
        listLayout.addView(row);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupTopBar(savedInstanceState);
        setContentView(R.layout.set_mypackage);

        textColor = getResources().getColor(R.color.white);

        listLayout = (LinearLayout) findViewById(R.id.ll_package);

        // Started after listLayout and textColor are set, because showing the reply needs both.
        new PackageListLoadTask(PackageListActivity.this, PackageListActivity.this,
                "正在获取系统套餐列表...").execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

}
