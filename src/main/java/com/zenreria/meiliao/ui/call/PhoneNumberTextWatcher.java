/*
 * Keeps the dial screen in step with the number input. onTextChanged searches the call logs and
 * toggles the call tab and topBar by whether text is present. afterTextChanged strips spaces and
 * keeps the cursor at the end. beforeTextChanged enlarges the text to 30 on every change, and
 * afterTextChanged shrinks it back to 20 once the field is empty.
 */
package com.zenreria.meiliao.ui.call;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenreria.meiliao.util.StringUtils;

/**
 * 拨号号码输入监听类
 */
final class PhoneNumberTextWatcher implements TextWatcher {
	private CallLogAndKeyboardActivity activity;
	
	PhoneNumberTextWatcher(CallLogAndKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// 插入电话号码后
	    String text = s.toString(); 
		
	    if (StringUtils.isEmpty(text)) {
	        this.activity.numberInput.setTextSize(20F);
	        // An empty field shows the full call log list again.
	        this.activity.showCallLogList();
	    } else {
	        int length = s.length();
	        // Pasting "138 0013" resets the text to "1380013" with the cursor at 7. That reset
	        // calls the watcher again, and this time it takes the branch without spaces.
	        boolean containSpace = (length > 0 && s.toString().indexOf(" ")!=-1);
	        
	        if (containSpace){
	            String stripped = s.toString().replaceAll(" ","");       

				// 重新设置后会再触发textBeforeTextChange，textChange，textAfterTextChange
				// 故这里不用再处理
				this.activity.numberInput.setText(stripped);
				length = stripped.length();
	            this.activity.numberInput.setSelection(length);
	        } else {
	            this.activity.numberInput.setSelection(length);
	            this.activity.numberInput.requestFocus();
	        }
	    }
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// 插入电话号码前
		if (count == 0) {
			s.length();
		}
		
		this.activity.numberInput.setTextSize(30F);
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		//在EditText内容变化的时候（重要：每输入一个字符都会被调用）
		if (s.length() > 0) {
			// 搜索拨号记录
			this.activity.searchCallLogs(s);
			
			// This runs on every keystroke. frameManager and topBar may be null, so each is checked.
			if(this.activity.frameManager != null){
				this.activity.frameManager.getMainActivity().switchToCallTab(true);
			}
			
			if(this.activity.topBar != null){
				this.activity.topBar.setVisibility(View.GONE);
			}
			
		}else{
			if(this.activity.frameManager != null){
				this.activity.frameManager.getMainActivity().switchToCallTab(false);
			}
			
			if(this.activity.topBar != null){
				this.activity.topBar.setVisibility(View.VISIBLE);
			}
		}
	}
}
