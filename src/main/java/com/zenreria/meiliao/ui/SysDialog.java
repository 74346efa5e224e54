/*
 * A dialog built from the sys_dialog layout with the myDialog style, holding a message and two
 * buttons. Callers set the message and buttons, then call show. Message and button texts pass
 * through Html.fromHtml, so they may contain HTML markup.
 */
package com.zenreria.meiliao.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenreria.meiliao.R;

public final class SysDialog extends Dialog {
	private Button cancelButton;
	private Button okButton;
	private TextView messageView;

	public SysDialog(Context context) {
		super(context, R.style.myDialog);
		setContentView(R.layout.sys_dialog);
		cancelButton = (Button) findViewById(R.id.btn_close);
		okButton = (Button) findViewById(R.id.btn_ok);
		messageView = (TextView) findViewById(R.id.tv_msg);
	}

	public final void setMessage(String msg) {
		if (messageView != null)
			messageView.setText(Html.fromHtml(msg));
	}

	public final void setOkButton(String text, android.view.View.OnClickListener listener) {
		if (okButton != null) {
			okButton.setText(Html.fromHtml(text));
			okButton.setOnClickListener(listener);
		}
		okButton.setVisibility(View.VISIBLE);
	}

	public final void setCancelButton(String text, boolean show,
			android.view.View.OnClickListener listener) {
		if (cancelButton != null) {
			cancelButton.setText(Html.fromHtml(text));
			cancelButton.setOnClickListener(listener);
		}
		// show false hides the cancel button with GONE so it takes no space, as LoginHandler does
		// for its single-button prompts.
		if (show)
			cancelButton.setVisibility(View.VISIBLE);
		else
			cancelButton.setVisibility(View.GONE);
	}

}
