/*
 * Collects feedback text and submits it together with the device phone number. Empty input only
 * shows a hint and shakes the field. Otherwise a cancelable loading dialog is shown and handed to
 * SuggestionTask along with the request, and that task dismisses the dialog and reports the
 * outcome.
 */
package com.zenreria.meiliao.ui.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own click listener, and only the submit button is registered with it.
 */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener {

   private EditText inputText;

   @Override
   public void onClick(View view) {
      String content = this.inputText.getText().toString();
      if (StringUtils.isEmpty(content)) {
         // 抖动
         Toast.makeText(this, R.string.suggestion, Toast.LENGTH_SHORT).show();
         Animation shake = AnimationUtils
               .loadAnimation(this, R.anim.edittx_shape);
         // The shake and the focus bring the user back to the field, and the early return sends
         // nothing.
         this.inputText.startAnimation(shake);
         this.inputText.requestFocus();
         return;
      }
      // Unlike the band request dialog, the user can cancel this one.
      LoadingDialog dialog = new LoadingDialog(this, true);
      dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      dialog.setCancelable(true);
      dialog.setMessage("正在提交中...");
      dialog.show();

      HttpResult request = new HttpResult();
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("Phone", DeviceInfo
            .getPhoneNumber(this)));
      // Content is encoded with the one-argument URLEncoder.encode, which uses the platform
      // default charset. Phone is added as returned.
      params.add(new BasicNameValuePair("Content", URLEncoder.encode(content)));
      request.setParams(params);
      SuggestionTask task = new SuggestionTask(this, dialog);
      task.execute(new HttpResult[] { request });
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.setupTopBarWithTitle(savedInstanceState,
            R.string.m_setting_yjfk);
      setContentView(R.layout.suggestion);
      this.inputText = (EditText) findViewById(R.id.et_suggestion);
      Button submitButton = (Button) findViewById(R.id.bt_submit);
      submitButton.setOnClickListener(this);
   }
}
