/*
 * Item listener for the number picker built by UiHelper.chooseNumberAndInvite. The tapped position
 * `which` indexes the same list the dialog rows were built from, one row per entry in list order.
 * That entry's displayName and the stored name go to UiHelper.startInviteFromList as the phone and
 * username.
 */
package com.zenreria.meiliao.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenreria.meiliao.ui.contact.ContactEntry;

import java.util.List;

/**
 * 选择邀请的号码
 */
final class InviteNumberClickListener implements DialogInterface.OnClickListener {
    private List phoneList;
    private Activity activity;
    private String name;

    InviteNumberClickListener(List phoneList, Activity activity, String name) {
        this.phoneList = phoneList;
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ContactEntry contact = (ContactEntry) phoneList.get(which);
        UiHelper.startInviteFromList(activity, contact.displayName, name);
    }
}
