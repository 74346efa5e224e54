/*
 * A themed dialog that shows a message and three amount buttons, laid out from
 * R.layout.money_chose. The constructor looks up the buttons and the message view once. Callers
 * then set the message and each button's label and click listener before show(). All text passes
 * through Html.fromHtml, so simple HTML tags in the message or labels are rendered rather than
 * shown literally.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenreria.meiliao.R;

public final class MoneyChoiceDialog extends Dialog {


    private Button button100;
    private Button button50;
    private Button button30;

    
    private TextView messageText;

    public MoneyChoiceDialog(Context context) {
        // The view lookups below only work after setContentView, so this order must be kept.
        super(context, R.style.myDialog);
        this.setContentView(R.layout.money_chose);
        button100 = (Button) this.findViewById(R.id.btn_100);
        button50 = (Button) this.findViewById(R.id.btn_50);
        button30 = (Button) this.findViewById(R.id.btn_30);
        messageText = (TextView) this.findViewById(R.id.tv_msg);
    }

    public void setMessage(String message) {
        if (messageText != null) {
            // If tv_msg is not found, messageText is null and the text is skipped.
            messageText.setText(Html.fromHtml(message));
        }
    }

    public void setButton100(String text,
            final View.OnClickListener onClickListener) {
        if (button100 != null) {
            button100.setText(Html.fromHtml(text));
            button100.setOnClickListener(onClickListener);
        }
        // Each button setter also forces its button visible, whatever visibility the layout gave
        // it.
        button100.setVisibility(View.VISIBLE);
    }
    
    public void setButton50(String text,
            final View.OnClickListener onClickListener) {
        if (button50 != null) {
            button50.setText(Html.fromHtml(text));
            button50.setOnClickListener(onClickListener);
        }
        button50.setVisibility(View.VISIBLE);
    }
    
    public void setButton30(String text,
            final View.OnClickListener onClickListener) {
        if (button30 != null) {
            button30.setText(Html.fromHtml(text));
            button30.setOnClickListener(onClickListener);
        }
        button30.setVisibility(View.VISIBLE);
    }
}
