package com.zenreria.meiliao.ui.prepaid;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * @CardDeleteLongClickListener2
 */
final class DismissDialogClickListener implements View.OnClickListener{
    private SysDialog dialog;
    private CardDeleteLongClickListener2 owner;

    DismissDialogClickListener(CardDeleteLongClickListener2 owner,SysDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Closing the prompt here leaves the card row in place; only RemoveCardClickListener
        // removes it.
        dialog.dismiss();
    }
}
