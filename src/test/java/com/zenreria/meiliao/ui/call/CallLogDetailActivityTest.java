/*
 * Checks the call-log detail screen for a contact that has a photo and two calls, with a third
 * call from another number added as a distractor. The screen is reached through the detail part of
 * the tab's first row, so the intent it starts from is the one the tab builds. The test checks the
 * header, each call's row, calling from the screen, reopening after a call ends, and deleting
 * through menu item 100. The delete must remove only this number's calls from the provider and
 * make the tab reload.
 */
package com.zenreria.meiliao.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.stub.CallLogProvider;
import com.zenreria.meiliao.stub.ContactsProvider;
import com.zenreria.meiliao.ui.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The call-log detail screen, reached from a row of the call-log tab. */
public class CallLogDetailActivityTest extends AppTestCase {
    private static final String NUMBER = "13900000002";

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheNumbersCallsAndClearsThem() throws Exception {
        signIn("13800138001", "abc123");
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // An encoded 8×8 PNG gives the contact a real photo that the header can decode and show.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        ContactsProvider.addContact(app, "李四", photo.toByteArray(), List.of(NUMBER), List.of(2));
        long now = System.currentTimeMillis();
        CallLogProvider.addCall(app, NUMBER, "李四", 3, now - 60000, 0);
        // Adding calls before starting MainActivity puts them in its first load. Row 0 of the tab
        // is NUMBER, whose newest call (1 minute ago) beats the other number's (3 minutes ago).
        CallLogProvider.addCall(app, NUMBER, "李四", 2, now - 120000, 125);
        CallLogProvider.addCall(app, "13900000001", null, 1, now - 180000, 10);
        MainActivity main = start(MainActivity.class);
        settle(300);
        ListView calls = main.findViewById(R.id.lv_calllog_contact);
        calls.getAdapter().getView(0, null, calls).findViewById(R.id.ll_calllog_detail).performClick();
        CallLogDetailActivity detail = start(CallLogDetailActivity.class, nextActivity());
        settle(300);

        assertEquals("李四", text(detail.getWindow().getDecorView(), R.id.tv_dispname));
        assertEquals(NUMBER, text(detail.getWindow().getDecorView(), R.id.tv_pn));
        assertNotNull("the contact's photo", ((ImageView) detail.findViewById(R.id.iv_userimage)).getDrawable());
        ListView list = detail.findViewById(R.id.lv_calllog_detail_list);
        // Only NUMBER's two calls are listed, newest first.
        assertEquals(2, list.getCount());
        View missed = list.getAdapter().getView(0, null, list);
        // A missed call (type 3) shows the missed label in red instead of a duration.
        assertEquals("未接来电", text(missed, R.id.tv_duration));
        assertEquals(detail.getResources().getColor(R.color.red), ((TextView) missed.findViewById(R.id.tv_duration)).getCurrentTextColor());
        assertEquals("1分钟前", text(missed, R.id.tv_date));
        // The 125 s call is shown as 2 minutes 5 seconds.
        assertEquals("时长  2 分 5 秒", text(list.getAdapter().getView(1, null, list), R.id.tv_duration));

        click(detail, R.id.btn_calllog_call);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("呼叫: 李四", text(dialog.getWindow().getDecorView(), R.id.tv_call_phone_num));
        dialog.dismiss();
        // once a call ends, the screen opens again for the same number
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Going OFFHOOK then IDLE stands for a call that was made and then ended. The screen
        // reacts by starting a new activity with the same key.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(NUMBER, nextActivity().getStringExtra("key"));

        // Menu item 100 is the delete action and asks for confirmation first.
        shadowOf(detail).clickMenuItem(100);
        assertEquals("确认删除和他的所有通话记录？", dialogText());
        clickDialog(R.id.btn_ok);
        // The open list empties in place after the confirmation.
        assertEquals(0, list.getCount());
        try (Cursor left = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.NUMBER}, null, null, null)) {
            // Only the other number's call is left in the provider.
            assertEquals(1, left.getCount());
        }
        assertEquals("the call-log tab reloads", 1, calls.getCount());
    }
}
