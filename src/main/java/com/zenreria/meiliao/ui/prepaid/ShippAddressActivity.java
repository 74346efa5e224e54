/*
 * Collects a shipping address and stores it as a JSON string in ContactUris.shippingInfo. Name,
 * phone, address and zipcode are required in that order; the first empty one gets a shake and
 * toast and nothing is saved. On success it resets the card screen's submit button when started
 * with key "card", otherwise the Alipay screen's pay button, shows a toast and finishes.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 收货地址填写
 */
public class ShippAddressActivity extends Activity implements View.OnClickListener {


    /**
     * 标题栏 左右按钮引用
     */
    private Button topLeftButton;
    private Button topRightButton;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private EditText zipcodeEdit;
    private RadioGroup typeGroup;
    private EditText remarkEdit;
    /**
     * Read from the "key" extra in onCreate.
     */
    private String sourceType = null;

    // 转义引号、反斜杠和换行、制表符，保证拼出的 JSON 有效
    private static String escapeJson(String value) {
        // Backslash is replaced first; doing it later would double the backslashes added for
        // quotes and control characters. Example: a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
                .replace("\r", "\\r").replace("\t", "\\t");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_top_left:
                finish();
                break;
            case R.id.btn_top_right:
            // The top right button and the bottom recharge button submit the same way.
            case R.id.btn_recharge:
            	//收货人
            	String name = nameEdit.getText().toString();
            	// Each failed check breaks out of the switch, so later fields are not checked and
            	// nothing is stored.
            	if(StringUtils.isEmpty(name)){
            		UiHelper.showShakeWithToast(this, nameEdit, "请输入收货人姓名");
            		break;
            	}
            	//电话
             	String phone = phoneEdit.getText().toString();
            	if(StringUtils.isEmpty(phone)){
            		UiHelper.showShakeWithToast(this, phoneEdit, "请输入收货人电话");
            		break;
            	}
             	//收货地址
             	String address = addressEdit.getText().toString();
             	if(StringUtils.isEmpty(address)){
             		UiHelper.showShakeWithToast(this, addressEdit, "请输入收货地址");
             		break;
             	}
             	//邮编
             	String zipcode = zipcodeEdit.getText().toString();
             	if(StringUtils.isEmpty(zipcode)){
            		UiHelper.showShakeWithToast(this, zipcodeEdit, "请输入邮编");
            		break;
            	}
             	//type
             	String type = "";
             	//remark
             	String remark = remarkEdit.getText().toString();
             	// Remark is optional and never blocks saving.
             	if(StringUtils.isEmpty(remark)){
             		remark = "";
             	}
                StringBuffer info = new StringBuffer();
                // Produces e.g.
                // {"name":"A","phone":"1","address":"X","Zipcode":"9","remark":"","type":"" } with
                // the Zipcode key capitalized as written.
                info.append("{");
                info.append("\"name\":\""+escapeJson(name) + "\",");
                info.append("\"phone\":\""+escapeJson(phone) + "\",");
                info.append("\"address\":\""+escapeJson(address) + "\",");
                info.append("\"Zipcode\":\""+escapeJson(zipcode) + "\",");
                info.append("\"remark\":\""+escapeJson(remark) + "\",");
                info.append("\"type\":\""+type + "\"");
                info.append(" }");
                // Stored in the static ContactUris.shippingInfo. PrepaidZFBActivity clears it
                // after an "OK" result.
                ContactUris.shippingInfo = info.toString();
                String logText = "info -----------> "+ContactUris.shippingInfo;
             	
             	// Only an exact "card" key resets the card screen's submit button; null or any
             	// other value resets the Alipay pay button.
             	if(!StringUtils.isEmpty(sourceType) && "card".equals(sourceType)){
             		PrepaidActivity.resetSubmitButton();
             	}else{
             		PrepaidZFBActivity.refreshPayButton();
             	}
             	
                UiHelper.showToast(this, "地址信息填写完成，请提交充值订单!");
             	
            	finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.requestNoTitle(this);
        setContentView(R.layout.shipp_address);

        topLeftButton = (Button) findViewById(R.id.btn_top_left);
        topRightButton = (Button) findViewById(R.id.btn_top_right);
        
        topLeftButton.setOnClickListener(this);
        topRightButton.setOnClickListener(this);
        
        nameEdit = (EditText) findViewById(R.id.et_address_name);
        phoneEdit = (EditText) findViewById(R.id.et_address_phone);
        addressEdit = (EditText) findViewById(R.id.et_address_detailadress);
        zipcodeEdit = (EditText) findViewById(R.id.et_address_postcode);
        remarkEdit = (EditText) findViewById(R.id.et_address_remark);
        typeGroup = (RadioGroup) findViewById(R.id.rg_type);
        // The bottom recharge button shares the click handler with both top buttons.
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
        	sourceType = intent.getStringExtra("key");
        }
    }

}
