/*
 * Click handler that dismisses its SysDialog and then finishes the owner's activity, closing both
 * the prompt and the screen.
 */
package com.zenreria.meiliao.net.background;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

final class FinishActivityClickListener implements View.OnClickListener
{
    private InviteManager owner;
    private SysDialog dialog;
    
    FinishActivityClickListener(InviteManager owner, SysDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v)
    {
        this.dialog.dismiss();
        this.owner.activity.finish();
    }
}
