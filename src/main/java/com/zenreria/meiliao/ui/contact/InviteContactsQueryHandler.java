/*
 * Receives the result of an asynchronous content query and passes the cursor to
 * ChoiceInviteUserAcitvity.fillContacts; token and cookie are not used.
 */
package com.zenreria.meiliao.ui.contact;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.zenreria.meiliao.util.LogUtils;

final class InviteContactsQueryHandler extends AsyncQueryHandler {

    public InviteContactsQueryHandler(ChoiceInviteUserAcitvity activity, ContentResolver cr) {
        super(cr);
        this.activity = activity;
    }

    protected final void onQueryComplete(int token, Object cookie,
					 Cursor cursor) {
        // The cursor is closed in finally even when fillContacts throws, and the exception is only
        // logged, so fillContacts must be done with the cursor when it returns.
        try {
            activity.fillContacts(cursor);
        } catch (Exception exception) {
            LogUtils.error(getClass(), exception);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private ChoiceInviteUserAcitvity activity;
}
