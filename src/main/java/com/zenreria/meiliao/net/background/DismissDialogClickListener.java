/*
 * Click handler that only dismisses the SysDialog it was given. The activity and any running work
 * are left alone.
 */
package com.zenreria.meiliao.net.background;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

final class DismissDialogClickListener implements View.OnClickListener
{
    private InviteManager owner;
    private SysDialog dialog;
    
    DismissDialogClickListener(InviteManager owner, SysDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v)
    {
        this.dialog.dismiss();
    }
}
