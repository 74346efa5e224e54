/*
 * Click handler that dismisses its dialog and opens the system wireless settings screen from the
 * owner's activity.
 */
package com.zenreria.meiliao.net.background;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

final class WirelessSettingsClickListener implements View.OnClickListener
{
    private InviteManager owner;
    private SysDialog dialog;
    
    WirelessSettingsClickListener(InviteManager owner, SysDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v)
    {
        this.dialog.dismiss();
        Intent intent = new Intent("/");
        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
        // The explicit component picks the target activity. On a device without that component,
        // startActivity throws ActivityNotFoundException.
        intent.setComponent(component);
        intent.setAction("<SPAN class=hilite>android</SPAN>.intent.action.VIEW");
        this.owner.activity.startActivity(intent);
    }
}
