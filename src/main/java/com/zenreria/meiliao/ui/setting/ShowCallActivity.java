/*
 * Shows and changes the outgoing number-display setting for this device's phone number. onCreate
 * binds the submit button and auto checkbox, then loadStatus sends the phone number through
 * ShowCallRequestTask with a spinner dialog. handleQueryResult writes the server's purchase state,
 * on/off state and auto flag into isBuy, the button's label and tag, and the checkbox. A click
 * copies the checkbox and the tag into autoFlag and toggleFlag, then asks for confirmation in a
 * SysDialog whose text depends on isBuy and the tag. handleSubmitResult starts a new query after a
 * successful change.
 */
package com.zenreria.meiliao.ui.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ShowCallActivity extends BaseActivity implements View.OnClickListener {

    Button submitButton;
    CheckBox autoCheckBox;

    /**
     * Set to "query" by loadStatus and to "sumbit" by the submit click, so it records which kind
     * of request the latest action started.
     */
    String lastAction = "";
    /**
     * Stays 0 until a successful query reports a purchase, so a click before the first response
     * shows the purchase prompt.
     */
    Integer isBuy = 0;
    /**
     * Both flags are captured at click time, from the checkbox and from the button tag, as "1" or
     * "0".
     */
    String autoFlag = "0";
    String toggleFlag = "0";

    /**
     * Marks the action as a query and sends a single Phone parameter read from the device; the
     * dialog is handed to the task and is not shown here.
     */
    final void loadStatus() {
        lastAction = "query";

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
        dialog.setMessage("正在查询，请稍候...");

        HttpResult request = new HttpResult();
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(this)));
        request.setParams(nvps);
        new ShowCallRequestTask(ShowCallActivity.this, dialog).execute(new HttpResult[] { request });
    }

    /**
     * 处理开启/关闭去电显号的服务器响应
     */
    static void handleSubmitResult(ShowCallActivity activity, Object result) {
        // Only a JSONObject is parsed; any other non-null result is shown as its text, and a null
        // result shows nothing.
        if (result instanceof JSONObject) {
            try {
                JSONObject object = (JSONObject) result;
                String ret = object.getString("ret");
                // ret 超过两位时直接作为提示文本显示
                if (ret.length() <= 2) {
                    int code = StringUtils.parseInt(ret);
                    if (code == 0) {
                        // A successful change triggers a fresh query, so the button label and tag
                        // follow the server's new state.
                        activity.loadStatus();
                        UiHelper.showToast(activity, "设置成功");
                    } else {
                        String msg = object.getString("msg");
                        if (!StringUtils.isEmpty(msg)) {
                            UiHelper.showToast(activity, msg);
                        } else {
                            // With an empty msg, the toast text is derived from the response and
                            // the numeric code.
                            UiHelper.showToast(activity, StringUtils.getErrorMessage(object, code));
                        }
                    }
                } else {
                    UiHelper.showToast(activity, ret);
                }
            } catch (Exception e) {
                // Any JSON error, such as a missing ret or msg key, ends here with a generic
                // toast.
                LogUtils.error(activity.getClass(), e);
                UiHelper.showToast(activity, "抱歉，在处理服务器响应的结果时发生错误，请稍候重试！");
            }
        } else if (result != null) {
            UiHelper.showToast(activity, result.toString());
        }
    }

    /**
     * 处理查询去电显号状态的服务器响应
     */
    static void handleQueryResult(ShowCallActivity activity, Object result) {
        if (result instanceof JSONObject) {
            try {
                JSONObject object = (JSONObject) result;
                String ret = object.getString("ret");
                // Only a ret of at most two characters that parses to 0 updates the screen; any
                // other reply leaves the views as they are and shows nothing.
                if (ret.length() <= 2 && StringUtils.parseInt(ret) == 0) {
                    JSONObject data = object.getJSONObject("data");
                    if (data != null) {
                        activity.isBuy = data.getInt("isBuy");
                        // When not bought only the label changes; the tag and checkbox keep their
                        // earlier values.
                        if (activity.isBuy.intValue() == 0) {
                            activity.submitButton.setText("马上购买");
                        } else {
                            if (data.getInt("isOpen") == 0) {
                                // The tag holds the next action: "1" (open) while the service is
                                // off, "0" (close) while it is on.
                                activity.submitButton.setTag("1");
                                activity.submitButton.setText("开启去电显号");
                            } else {
                                activity.submitButton.setTag("0");
                                activity.submitButton.setText("关闭去电显号");
                            }
                            if (data.getInt("Auto") == 0) {
                                activity.autoCheckBox.setChecked(false);
                            } else {
                                activity.autoCheckBox.setChecked(true);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A missing data, isBuy, isOpen or Auto key throws and is only logged, so the
                // screen keeps its earlier state.
                LogUtils.error(activity.getClass(), e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        SysDialog dialog;
        String message;
        String okButton;
        switch (v.getId()) {
            case R.id.btn_show_call_submit:
                lastAction = "sumbit";
                if (autoCheckBox.isChecked()) {
                    autoFlag = "1";
                } else {
                    autoFlag = "0";
                }
                // Without a tag the click defaults to the open action.
                toggleFlag = submitButton.getTag() != null ? submitButton.getTag().toString() : "1";

                // The buy prompt takes precedence; the open or close prompt is chosen from the tag
                // only after a purchase.
                if (isBuy == 0) {
                    message = "是否购买去电显号功能?";
                    okButton = "购买";
                } else {
                    if ("1".equals(toggleFlag)) {
                        okButton = "确定";
                        message = "确认开启去电显号?";
                    } else {
                        okButton = "确定";
                        message = "确认关闭去电显号?";
                    }
                }

                dialog = new SysDialog(this);
                dialog.setMessage(message);
                // Cancel and OK each get their own listener, bound to this activity and to the
                // dialog.
                dialog.setCancelButton("取消", true, new CallCancelClickListener(this, dialog));
                dialog.setOkButton(okButton, new CallSubmitClickListener(this, dialog));
                dialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupTopBarWithTitle(savedInstanceState, R.string.m_show_call);
        setContentView(R.layout.set_show_call);

        submitButton = (Button) findViewById(R.id.btn_show_call_submit);
        // Defaults in effect until the first query answers: open as the next action, and auto
        // renewal checked.
        submitButton.setTag("1");
        autoCheckBox = (CheckBox) findViewById(R.id.cb_auto);
        autoCheckBox.setChecked(true);
        submitButton.setOnClickListener(this);

        // Runs last, after the views are bound, because handleQueryResult writes into them.
        loadStatus();
    }
}
