/*
 * A dialog with the dialog style and one progress text view, looked up once in the constructor;
 * setProgressText changes that view's text at any time after construction.
 */
package com.zenreria.meiliao.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenreria.meiliao.R;

public final class GuideDialog extends Dialog {

    private TextView progressText;

    public GuideDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.guide_dialog);
        progressText = (TextView) findViewById(R.id.tv_proBar);
    }


    /**
     * 更新进度文本
     */
    public void setProgressText(String text) {
        progressText.setText(text);
    }
}
