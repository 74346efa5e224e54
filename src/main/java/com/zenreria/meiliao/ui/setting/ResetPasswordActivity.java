/*
 * Lets the user change the account password. Tapping submit runs a chain of checks on the old, new
 * and confirm fields. The chain stops at the first failure with a toast and, for most failures, a
 * shake animation. When every check passes, the old and new passwords are hashed with
 * StringUtils.md5String. A HttpResult carrying the phone number and both hashes then goes, with
 * resultHandler and a non-cancelable LoadingDialog, to a ResetPasswordRequestThread, and submit is
 * made unclickable. savePassword writes a hash of the new field's text through UserDao. Touching
 * the scroll view hides the soft keyboard.
 */
package com.zenreria.meiliao.ui.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码界面，校验重复密码
 *
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    EditText oldPasswordInput;		// 旧密码
    EditText newPasswordInput;	// 新密码
    private EditText confirmPasswordInput;	// 确认密码
    Button submitButton; 			// 提交
    private ScrollView scrollView;
    /**
     * Used to hide the keyboard both on submit and when the scroll view is touched.
     */
    private InputMethodManager inputMethodManager;
    /**
     * A ResetPasswordHandler bound to this activity, created in onCreate and given to each request
     * thread.
     */
    private Handler resultHandler;

    /**
     * 修改成功后保存新密码
     */
    static void savePassword(ResetPasswordActivity activity) {
        // The new password is stored only when the field is non-empty, passed through
        // StringUtils.md5Hex of its bytes. Any failure is logged and swallowed, and the success
        // message appears only after the store update returns.
        try {
            UserDao store = new UserDao(activity);
            Editable text = activity.newPasswordInput.getText();
            if (!StringUtils.isEmpty(text.toString())) {
                store.updatePassword(StringUtils.md5Hex(text.toString().getBytes()));
                UiHelper.showToast(activity, "密码修改成功。");
            }
        } catch (Exception e) {
            LogUtils.logError(activity.getClass(), e);
        }
    }

    @Override
    public void onClick(View view) {
        // 动画
        Animation shake= AnimationUtils.loadAnimation(this, R.anim.edittx_shape);
        // The shake animation is loaded before the switch and shared by every field that fails a
        // check.
        switch (view.getId()) {
            case R.id.bt_login:
                // The keyboard is hidden before any check, so it closes whatever the outcome.
                inputMethodManager.hideSoftInputFromWindow(submitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 自动收起键盘
                // Guards against a field that was not found in the layout. onCreate assigns all
                // three from findViewById.
                if(confirmPasswordInput == null || newPasswordInput == null || oldPasswordInput == null){
                    Toast.makeText(ResetPasswordActivity.this, R.string.reg_alert_2, Toast.LENGTH_SHORT).show();
                } else {
                    // 进行基本安规验证
                    CharSequence oldPassword = oldPasswordInput.getText();
                    // Old password rules, checked in this order: non-empty, then letters and
                    // digits only, then at least 6 characters. The regex ^[0-9A-Za-z]+$ rejects
                    // spaces and symbols, and length <= 5 fails. For example, "ab_123" fails the
                    // regex and the field is cleared, while "abc12" fails the length test and
                    // keeps its text.
                    if(oldPassword == null || oldPassword.length() <= 0){
                        Toast.makeText(ResetPasswordActivity.this, R.string.req_msg9, Toast.LENGTH_SHORT).show();
                        oldPasswordInput.startAnimation(shake);
                    } else if (!oldPassword.toString().matches("^[0-9A-Za-z]+$")) {
                        Toast.makeText(ResetPasswordActivity.this, "您输入的密码不合法，仅允许输入字母和数字。", Toast.LENGTH_SHORT).show();
                        oldPasswordInput.setText("");
                        oldPasswordInput.startAnimation(shake);
                        oldPasswordInput.requestFocus();
                    } else if(oldPassword.length() <= 5) {
                        Toast.makeText(ResetPasswordActivity.this,  "请输入不小于6位的账户密码。", Toast.LENGTH_SHORT).show();
                        oldPasswordInput.requestFocus();
                        oldPasswordInput.startAnimation(shake);
                    } else {
                        // 新密码
                        CharSequence newPassword = newPasswordInput.getText();
                        // New password rules: non-empty, alphanumeric, different from the old
                        // password, then at least 6 characters. Each failure stops the chain
                        // before the confirm field is read.
                        if(newPassword == null || newPassword.length() <= 0){
                            Toast.makeText(ResetPasswordActivity.this, R.string.req_msg15, Toast.LENGTH_SHORT).show();
                            newPasswordInput.startAnimation(shake);
                        } else if (!newPassword.toString().matches("^[0-9A-Za-z]+$")) {
                            Toast.makeText(ResetPasswordActivity.this, "您输入的密码不合法，仅允许输入字母和数字。", Toast.LENGTH_SHORT).show();
                            newPasswordInput.setText("");
                            newPasswordInput.requestFocus();
                            newPasswordInput.startAnimation(shake);
                        } else if(newPassword.toString().equals(oldPassword.toString())){
                            Toast.makeText(ResetPasswordActivity.this, "您的老密码和新密码是相同的，请重新输入。", Toast.LENGTH_SHORT).show();
                            newPasswordInput.setText("");
                            newPasswordInput.requestFocus();
                            confirmPasswordInput.setText("");
                            newPasswordInput.startAnimation(shake);
                        } else if(newPassword.length() <= 5) {
                            Toast.makeText(ResetPasswordActivity.this,  "请输入不小于6位的账户密码。", Toast.LENGTH_SHORT).show();
                            newPasswordInput.requestFocus();
                        } else {
                            // 确认密码
                            CharSequence confirmPassword = confirmPasswordInput.getText();
                            // The confirm field gets the same three basic checks before it is
                            // compared with the new password.
                            if(confirmPassword == null || confirmPassword.length() <= 0){
                                Toast.makeText(ResetPasswordActivity.this, R.string.req_msg16, Toast.LENGTH_SHORT).show();
                                confirmPasswordInput.startAnimation(shake);
                            } else if (!confirmPassword.toString().matches("^[0-9A-Za-z]+$")) {
                                Toast.makeText(ResetPasswordActivity.this, "您输入的密码不合法，仅允许输入字母和数字。", Toast.LENGTH_SHORT).show();
                                confirmPasswordInput.setText("");
                                confirmPasswordInput.requestFocus();
                                confirmPasswordInput.startAnimation(shake);
                            } else if(confirmPassword.length() <= 5) {
                                Toast.makeText(ResetPasswordActivity.this,  "请输入不小于6位的账户密码。", Toast.LENGTH_SHORT).show();
                                confirmPasswordInput.requestFocus();
                                confirmPasswordInput.startAnimation(shake);
                            } else {
                                //前后密码相同验证
                                if(!newPassword.toString().equals(confirmPassword.toString())){
                                    Toast.makeText(ResetPasswordActivity.this, "您两次输入的密码不一致，请重新输入。", Toast.LENGTH_SHORT).show();
                                    newPasswordInput.setText("");
                                    confirmPasswordInput.setText("");
                                    newPasswordInput.requestFocus();
                                    newPasswordInput.startAnimation(shake);
                                    confirmPasswordInput.startAnimation(shake);
                                } else {
                                    // 提交服务器进行验证
                                    String oldPasswordHash = StringUtils.md5String(oldPassword.toString());
                                    String newPasswordHash = StringUtils.md5String(newPassword.toString());
                                    // Submit is disabled before the thread starts, so repeated
                                    // taps cannot launch a second request for the same change.
                                    submitButton.setClickable(false);
                                    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                                    // The server field names are Phone, Passwd and Newpwd. The
                                    // phone number comes from DeviceInfo for this device.
                                    params.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(this)));
                                    params.add(new BasicNameValuePair("Passwd", oldPasswordHash));
                                    params.add(new BasicNameValuePair("Newpwd", newPasswordHash));
                                    // 建立请求
                                    HttpResult request = new HttpResult();
                                    request.markCancelled();
                                    request.markRetried();
                                    request.setParams(params);
                                    // The user cannot cancel the dialog. It is passed to the
                                    // thread together with the request and the handler.
                                    LoadingDialog progressDialog = new LoadingDialog(this);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progressDialog.setMessage("正在修改中...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    // 并且启动请求线程进行处理
                                    ResetPasswordRequestThread thread = new ResetPasswordRequestThread(this, request, resultHandler, progressDialog);
                                    thread.start();
                                }

                            }

                        }

                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting_xgmm);
        setContentView(R.layout.resetpassword);
        // 键盘
        inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 初始化控件
        oldPasswordInput	= (EditText)findViewById(R.id.et_pwd);
        newPasswordInput = (EditText)findViewById(R.id.et_newpwd);
        confirmPasswordInput = (EditText)findViewById(R.id.et_conpwd);
        submitButton		= (Button)findViewById(R.id.bt_login);
        // The activity itself is the click listener. onClick acts only on the id bt_login.
        submitButton.setOnClickListener(this);
        scrollView	= (ScrollView)findViewById(R.id.scrollView_login);
        // The activity is also the touch listener for the scroll view, so touching it hides the
        // keyboard.
        scrollView.setOnTouchListener(this);
        // Created during onCreate, so it exists before the first submit, which passes it to the
        // request thread.
        resultHandler = new ResetPasswordHandler(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.scrollView_login:
                inputMethodManager.hideSoftInputFromWindow(scrollView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls.
        return false;
    }
}
