/*
 * Shows the outgoing number-display service for this device's phone number: a not-purchased view
 * with rule rows, or a purchased view with on/off state, expiry time and an auto-renew checkbox.
 * onCreate first renders rules cached under rulesTipsKey, then loadStatus queries the server, and
 * handleQueryResult switches between the two views, starting a TipsFetchThread with refreshHandler
 * when the account has no purchase or the query fails. Clicks on the state image and on the
 * checkbox record autoRenew and toggleFlag and ask for confirmation; the action button opens
 * BuyShowNumActivity. handleAutoRenewResult reloads on success and, on every failure with a
 * result, posts refreshRunnable after 500 ms.
 */
package com.zenreria.meiliao.ui.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.MyApplication;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.background.LocalDataStore;
import com.zenreria.meiliao.net.background.TipsFetchThread;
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

public class ShowNumActivity extends BaseActivity implements View.OnClickListener {

    TextView titleText;
    TextView buyYesText;
    TextView buyNoText;
    LinearLayout numberLayout;
    LinearLayout buyYesLayout;
    LinearLayout buyNoLayout;
    ImageView stateImage;
    TextView expireTimeText;
    Button actionButton;
    CheckBox autoCheckBox;

    /**
     * Set to "query" by loadStatus, "sumbit" by the state-image click and "sumbit_xu" by the
     * checkbox click.
     */
    String lastAction = "";
    /**
     * Defaults to 0, the not-purchased view, until a query reports otherwise.
     */
    Integer isHave = 0;
    private int fromType = 0;// 0－正常流程，1－刚购买
    /**
     * Captured from the checkbox right after a click, so it holds the newly requested value rather
     * than the previous one.
     */
    String autoRenew = "0";// 是否自动续费
    /**
     * Set on each click: taken from the action button's tag for the state image, and as the tag's
     * inverse for the checkbox.
     */
    String toggleFlag = "0";// ?是否关闭开启按钮标志
    private LinearLayout rulesLayout;
    /**
     * Passed to String.split, so it is read as a regular expression; none of its characters are
     * special there.
     */
    String ruleSeparator = "#chat360";// 规则分割符
    /**
     * Key under which LocalDataStore holds the rule text read in onCreate.
     */
    String rulesTipsKey = "shownum_rules_tips_text.chat";// 获取去电规则key

    /**
     * The handler given to each TipsFetchThread this screen starts.
     */
    Handler refreshHandler = new ShowNumResultHandler(this);
    /**
     * Created along with the activity on the main thread, so callbacks posted through it run on
     * that thread.
     */
    Handler handler = new Handler();
    ShowNumRefreshRunnable refreshRunnable = new ShowNumRefreshRunnable(this);

    /**
     * Marks the action as a query and sends a single Phone parameter read from the device; the
     * dialog goes to ShowNumRequestTask and is not shown here.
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
        new ShowNumRequestTask(this, dialog).execute(new HttpResult[] { request });
    }

    /**
     * 处理开启/关闭去电显号的服务器响应
     */
    static void handleSubmitResult(ShowNumActivity activity, Object result) {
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
                        // A successful change triggers a fresh query, so the state image, tag and
                        // checkbox follow the server.
                        activity.loadStatus();
                        UiHelper.showToast(activity, "设置成功");
                    } else {
                        String msg = object.getString("msg");
                        if (!StringUtils.isEmpty(msg)) {
                            // 错误码 6 时提供跳转设置的对话框
                            if (code == 6) {
                                // Unlike other error codes, code 6 with a non-empty msg gets a
                                // dialog instead of a toast.
                                SysDialog dialog = new SysDialog(activity);
                                dialog.setMessage(msg);
                                dialog.setCancelButton("确定", true, new ShowNumCloseListener(activity, dialog));
                                dialog.setOkButton("马上设置", new OpenAnswerNumberListener(activity, dialog));
                                dialog.show();
                            } else {
                                UiHelper.showToast(activity, msg);
                            }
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
     * Static, package-visible wrapper over the private instance method, so other classes in the
     * package can render rules for a given activity.
     */
    static void showRules(ShowNumActivity activity, String[] rules) {
        activity.showRules(rules);
    }

    /**
     * 显示去电显号规则
     * 
     * @param rules
     */
    private void showRules(String[] rules) {
        // A null or empty array hides the whole not-purchased area.
        if (rules == null || rules.length == 0) {
            buyNoLayout.setVisibility(View.GONE);
            return;
        }
        // Otherwise the area is made visible here, even before a query has decided whether the
        // account has a purchase.
        buyNoLayout.setVisibility(View.VISIBLE);
        // 显示规则
        int count = rules.length;
        // Clears rows from earlier calls, so repeated calls replace the rule list instead of
        // appending to it.
        rulesLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            String rule = rules[i];
            // Skipped empty entries still count in count and i, so top and bottom positions are
            // judged by index over the whole array.
            if (StringUtils.isEmpty(rule)) {
                continue;
            }
            TextView ruleView = new TextView(this);
            // Example: three rules give top, center and bottom backgrounds; with count 1 none of
            // these branches match, and the single row gets the center background below.
            if (i == 0 && count != 1) {
                ruleView.setBackgroundResource(R.drawable.shownum_rl_top);
            } else if (i == rules.length - 1 && count != 1) {
                ruleView.setBackgroundResource(R.drawable.shownum_rl_bottom);
            } else if (count != 1) {
                ruleView.setBackgroundResource(R.drawable.shownum_rl_center);
            }

            if (count == 1) {
                ruleView.setBackgroundResource(R.drawable.shownum_rl_center);
            }

            ruleView.setText(Html.fromHtml(rule));
            ruleView.setTextColor(getResources().getColor(R.color.gray));
            ruleView.setGravity(Gravity.CENTER_VERTICAL);
            // Padding values are raw pixels, not density-independent units.
            ruleView.setPadding(15, 0, 5, 0);
            rulesLayout.addView(ruleView);
        }
    }

    /**
     * 处理查询去电显号状态的服务器响应
     */
    static void handleQueryResult(ShowNumActivity activity, Object result) {
        // A String result is shown as a toast; other non-JSON results and null are ignored.
        if (result instanceof String) {
            UiHelper.showToast(activity, result.toString());
        } else if (result instanceof JSONObject) {
            try {
                JSONObject object = (JSONObject) result;
                String ret = object.getString("ret");
                // A ret longer than two characters does nothing here, unlike the submit handler,
                // which shows it.
                if (ret.length() <= 2) {
                    int code = StringUtils.parseInt(ret);
                    if (code == 0) {
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            // A response without isHave counts as not purchased.
                            activity.isHave = data.has("isHave") ? data.getInt("isHave") : 0;
                            if (activity.isHave.intValue() == 0) {
                                activity.titleText.setText("什么是去电显号");
                                activity.buyYesText.setVisibility(View.GONE);
                                activity.buyNoText.setVisibility(View.VISIBLE);
                                activity.buyYesLayout.setVisibility(View.GONE);
                                activity.buyNoLayout.setVisibility(View.VISIBLE);
                                // Rows shown by showRules live inside buyNoLayout, so they stay
                                // hidden in the purchased view.
                                activity.numberLayout.setVisibility(View.GONE);
                            } else {
                                activity.titleText.setText("去电显号");
                                activity.buyYesText.setVisibility(View.VISIBLE);
                                activity.buyNoText.setVisibility(View.GONE);
                                activity.buyYesLayout.setVisibility(View.VISIBLE);
                                activity.buyNoLayout.setVisibility(View.GONE);
                                activity.numberLayout.setVisibility(View.VISIBLE);
                            }
                            // The not-purchased path, like the error path below, starts
                            // TipsFetchThread with refreshHandler to load the rule tips.
                            if (activity.isHave.intValue() == 0) {
                                activity.actionButton.setText("立即开通");
                                new TipsFetchThread(activity, activity.refreshHandler,
                                        TipsFetchThread.TYPE_FIRST).start();
                            } else {
                                activity.actionButton.setText("立即续费");
                                // isOpen, etime and auto are read only for a purchased account; a
                                // missing key throws and is only logged below.
                                int isOpen = data.getInt("isOpen");
                                String expireTime = data.getString("etime");
                                activity.expireTimeText.setText(expireTime);
                                if (isOpen == 0) {
                                    activity.stateImage.setBackgroundResource(R.drawable.img_state_off);
                                    // The tag holds the next action: "1" (open) while the service
                                    // is off, "0" (close) while it is on.
                                    activity.actionButton.setTag("1");
                                } else {
                                    activity.stateImage.setBackgroundResource(R.drawable.img_state_on);
                                    activity.actionButton.setTag("0");
                                }
                                // The key here is lowercase "auto".
                                if (data.getInt("auto") == 0) {
                                    activity.autoCheckBox.setChecked(false);
                                } else {
                                    activity.autoCheckBox.setChecked(true);
                                }
                            }
                        }
                    } else {
                        // A non-zero code still starts the tips fetch, so the rules can be loaded
                        // even when the status query fails.
                        String msg = object.getString("msg");
                        new TipsFetchThread(activity, activity.refreshHandler,
                                TipsFetchThread.TYPE_FIRST).start();
                        if (!StringUtils.isEmpty(msg)) {
                            UiHelper.showToast(activity, msg);
                        } else {
                            UiHelper.showToast(activity, StringUtils.getErrorMessage(object, code));
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are only logged; no toast is shown and the views keep their earlier
                // state.
                LogUtils.error(activity.getClass(), e);
            }
        }
    }

    /**
     * 处理设置自动续费的服务器响应，失败时延时恢复勾选状态
     */
    static void handleAutoRenewResult(ShowNumActivity activity, Object result) {
        // On success the toast text follows autoRenew as captured at the click, after a fresh
        // query is started.
        if (result instanceof JSONObject) {
            try {
                JSONObject object = (JSONObject) result;
                String ret = object.getString("ret");
                if (ret.length() <= 2) {
                    int code = StringUtils.parseInt(ret);
                    if (code == 0) {
                        activity.loadStatus();
                        if ("1".equals(activity.autoRenew)) {
                            UiHelper.showToast(activity, "您已经激活了自动续费！");
                        } else {
                            UiHelper.showToast(activity, "您已经取消了自动续费！");
                        }
                    } else {
                        // Each failure with a result, whether an error code, a long ret, non-JSON
                        // text or an exception, posts refreshRunnable 500 ms later; a null result
                        // posts nothing.
                        activity.handler.postDelayed(activity.refreshRunnable, 500L);
                        String msg = object.getString("msg");
                        if (!StringUtils.isEmpty(msg)) {
                            UiHelper.showToast(activity, msg);
                        } else {
                            UiHelper.showToast(activity, StringUtils.getErrorMessage(object, code));
                        }
                    }
                } else {
                    activity.handler.postDelayed(activity.refreshRunnable, 500L);
                    UiHelper.showToast(activity, ret);
                }
            } catch (Exception e) {
                activity.handler.postDelayed(activity.refreshRunnable, 500L);
                LogUtils.error(activity.getClass(), e);
                UiHelper.showToast(activity, "抱歉，在处理服务器响应的结果时发生错误，请稍候重试！");
            }
        } else if (result != null) {
            activity.handler.postDelayed(activity.refreshRunnable, 500L);
            UiHelper.showToast(activity, result.toString());
        }
    }

    /**
     * 恢复自动续费勾选框在点击前的状态
     */
    static void restoreAutoCheckBox(ShowNumActivity activity) {
        // autoRenew holds the value the click just requested, so restoring means setting the
        // opposite: "1" leaves the box unchecked, "0" leaves it checked.
        if ("1".equals(activity.autoRenew)) {
            activity.autoCheckBox.setChecked(false);
        } else {
            activity.autoCheckBox.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        SysDialog dialog;
        String message;
        switch (v.getId()) {
            // Clicking the state image toggles the service on or off after confirmation.
            case R.id.img_xianhao_state:
                lastAction = "sumbit";
                if (autoCheckBox.isChecked()) {
                    autoRenew = "1";
                } else {
                    autoRenew = "0";
                }
                // The tag is read from the action button, which handleQueryResult sets only for a
                // purchased account; without a tag the click defaults to "1", the open action.
                toggleFlag = actionButton.getTag() != null ? actionButton.getTag().toString() : "1";

                if ("1".equals(toggleFlag)) {
                    message = "确认开启去电显号?";
                } else {
                    message = "确认关闭去电显号?";
                }

                dialog = new SysDialog(this);
                dialog.setMessage(message);
                // Cancel and OK each get their own listener, bound to this activity and to the
                // dialog.
                dialog.setCancelButton("取消", true, new ShowNumCancelListener(this, dialog));
                dialog.setOkButton("确定", new ShowNumSaveListener(this, dialog));
                dialog.show();
                break;
            case R.id.btn_show_call_submit:// 立即购买
                // Adds this activity to MyApplication.activities before BuyShowNumActivity is
                // started.
                MyApplication.activities.add(this);
                UiHelper.startActivityOptionalFinish(ShowNumActivity.this, BuyShowNumActivity.class, null, false);

                break;
            case R.id.cb_auto:
                // Marks the action as an auto-renew change rather than an on/off toggle.
                lastAction = "sumbit_xu";
                if (autoCheckBox.isChecked()) {
                    autoRenew = "1";
                } else {
                    autoRenew = "0";
                }
                // The tag holds the next action, so toggleFlag here is its inverse, the current
                // on/off state. Example: tag "1" means currently off, which gives toggleFlag "0".
                // With no tag, as for the state image, the next action is "1".
                if (actionButton.getTag() == null || actionButton.getTag().toString().equals("1")) {
                    toggleFlag = "0";
                } else {
                    toggleFlag = "1";
                }

                // The message depends on the state the checkbox has just taken, so it asks to
                // confirm the new value.
                if ("1".equals(autoRenew)) {
                    message = "您是否要激活自动续费？<br>自动续费是指去电显号到期后，自动延长1个月使用期限，并扣除账户相应费用。";
                } else {
                    message = "您是否要取消自动续费？<br>自动续费是指去电显号到期后，自动延长1个月使用期限，并扣除账户相应费用。";
                }

                dialog = new SysDialog(this);
                dialog.setMessage(message);
                // Cancel is handled by PostDelayedListener and OK by ShowNumSaveDialogListener,
                // both bound to this activity and dialog.
                dialog.setCancelButton("取消", true, new PostDelayedListener(this, dialog));
                dialog.setOkButton("确定", new ShowNumSaveDialogListener(this, dialog));
                dialog.show();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupTopBarWithTitle(savedInstanceState, R.string.m_show_call);

        // fromType comes from the "c" intent extra and defaults to 0; 1 adds the welcome toast
        // below.
        this.fromType = getIntent().getIntExtra("c", 0);
        this.setContentView(R.layout.set_show_num);
        this.titleText = (TextView) findViewById(R.id.text_tv_1);
        this.buyYesText = (TextView) findViewById(R.id.txt_isbuy_yes);
        this.buyNoText = (TextView) findViewById(R.id.txt_isbuy_no);
        this.numberLayout = (LinearLayout) findViewById(R.id.ll_xianhao);
        this.buyYesLayout = (LinearLayout) findViewById(R.id.ll_isbuy_yes);
        this.buyNoLayout = (LinearLayout) findViewById(R.id.ll_isbuy_no);
        this.stateImage = (ImageView) findViewById(R.id.img_xianhao_state);
        this.stateImage.setOnClickListener(this);
        this.rulesLayout = (LinearLayout) findViewById(R.id.ll_rules);
        this.expireTimeText = (TextView) findViewById(R.id.txt_show_etime);
        this.actionButton = (Button) findViewById(R.id.btn_show_call_submit);
        this.autoCheckBox = (CheckBox) findViewById(R.id.cb_auto);
        // Same default as the other views: auto renewal checked until a query answers.
        this.autoCheckBox.setChecked(true);
        this.autoCheckBox.setOnClickListener(this);
        this.actionButton.setOnClickListener(this);

        // 显示本地缓存的规则
        String rulesText = LocalDataStore.readData(this, rulesTipsKey);
        // Example: cached text "a#chat360b" splits into {"a", "b"}, giving two rule rows before
        // any network reply.
        String[] rules = rulesText.split(ruleSeparator);
        this.showRules(rules);

        // Starts the query after all views are bound, because handleQueryResult writes into them.
        loadStatus();

        // The toast is shown right after the query starts and does not wait for its response.
        if (this.fromType == 1) {
            UiHelper.showToast(ShowNumActivity.this, "恭喜您获得去电显号服务，您可以自由开关此服务或查询到期时间。");
        }
    }

    @Override
    protected void onResume() {
        // Only delegates to the superclass; the status is not reloaded on resume.
        super.onResume();
    }

}
