/*
 * Drives the call-log tab of MainActivity for a signed-in account, with calls and contacts added
 * to the stub providers and the screen given time to settle after each change. Rows are read by
 * asking the list adapter for fresh views, not from what the ListView has laid out. The dial pad
 * is driven by looking up each button's id from the typed character. The last test must switch to
 * the contacts tab and wait for ListLoadThread.cachedList to fill before typing, because dial-pad
 * search only finds contacts once that list is loaded.
 */
package com.zenreria.meiliao.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.net.background.ListLoadThread;
import com.zenreria.meiliao.stub.CallLogProvider;
import com.zenreria.meiliao.stub.ContactsProvider;
import com.zenreria.meiliao.ui.MainActivity;
import com.zenreria.meiliao.ui.setting.ShowNumActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The call-log tab of the main screen: the list, its rows and the dial pad. */
public class CallLogAndKeyboardActivityTest extends AppTestCase {
    private MainActivity main;

    /**
     * Signs in with a fixed account, then starts MainActivity. A test that adds calls before
     * calling this gets them in the first load, and one that adds them after checks that the tab
     * follows changes.
     */
    private void open() throws Exception {
        signIn("13800138001", "abc123");
        main = start(MainActivity.class);
        settle(300);
    }

    private ListView list() {
        return main.findViewById(R.id.lv_calllog_contact);
    }

    /**
     * Passing no convertView makes the adapter build a new row from its current data, so
     * assertions do not depend on the ListView's layout.
     */
    private View row(int i) {
        return list().getAdapter().getView(i, null, list());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each character is turned into the view id named btn_keyboard_ plus that character, so every
     * character passed in needs a matching dial-pad button id.
     */
    private void press(String digits) throws Exception {
        for (char c : digits.toCharArray()) {
            click(main, main.getResources().getIdentifier("btn_keyboard_" + c, "id", main.getPackageName()));
        }
    }

    @Test
    public void callLogMergesNumbersNewestFirstAndFollowsChanges() throws Exception {
        open();
        // With an empty call log, the placeholder is shown and the list is hidden.
        assertTrue(main.findViewById(R.id.ll_empty).isShown());
        assertFalse(list().isShown());

        long now = System.currentTimeMillis();
        // The type codes follow CallLog.Calls: 1 is incoming, 2 outgoing and 3 missed. Two numbers
        // get three calls, so 13900000001 becomes one row marked (2).
        CallLogProvider.addCall(app, "13900000001", null, 2, now - 3600000, 65);
        CallLogProvider.addCall(app, "13900000002", "李四", 3, now - 60000, 0);
        CallLogProvider.addCall(app, "13900000001", null, 1, now - 120000, 10);
        settle(300);
        assertTrue(list().isShown());
        // 13900000002's call, one minute ago, sorts above the merged row, whose newest call was
        // two minutes ago.
        assertEquals(2, list().getCount());
        assertEquals("李四", text(row(0), R.id.tv_calllog_name));
        assertEquals("未接", text(row(0), R.id.tv_calllog_type));
        assertEquals("13900000001 (2)", text(row(1), R.id.tv_calllog_name));
        assertEquals("呼入", text(row(1), R.id.tv_calllog_type));
        // The merged row takes its type and time from its newest call (type 1 at now minus 120000
        // ms, so 2 minutes), not from the call an hour ago.
        assertEquals("2分钟前", text(row(1), R.id.tv_calllog_time));
    }

    @Test
    public void rowCallsItsNumberAndItsDetailPartOpensTheDetail() throws Exception {
        CallLogProvider.addCall(app, "13900000002", "李四", 1, System.currentTimeMillis() - 60000, 30);
        open();
        // Clicking the row body opens the call confirmation, which names the stored contact rather
        // than the number.
        list().performItemClick(row(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("呼叫: 李四", ((TextView) dialog.findViewById(R.id.tv_call_phone_num)).getText().toString());
        dialog.dismiss();

        // The detail part is a separate click target inside the row; it passes the number as key
        // and the name as message.
        row(0).findViewById(R.id.ll_calllog_detail).performClick();
        Intent detail = nextActivity();
        assertEquals(CallLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13900000002", detail.getStringExtra("key"));
        assertEquals("李四", detail.getStringExtra("message"));
    }

    @Test
    public void dialPadEditsSearchesAndHandsTheNumberOn() throws Exception {
        ContactsProvider.addContact(app, "张三", null, List.of("13912345678"), List.of(2));
        open();
        EditText number = main.findViewById(R.id.et_keyboard_callnum);
        press("123");
        // After typing 123 the caret is at the end; moving it to 1 makes 9 go in after the first
        // digit, which gives 1923.
        number.setSelection(1);
        press("9");
        assertEquals("1923", number.getText().toString());
        // With the caret after 19, the delete button removes the character before it, the 9, which
        // leaves 123.
        number.setSelection(2);
        click(main, R.id.btn_keyboard_xall);
        assertEquals("123", number.getText().toString());
        main.findViewById(R.id.btn_keyboard_xall).performLongClick();
        assertEquals("", number.getText().toString());

        // a number no contact has: the add-contact rows hand it to the phone's contacts app
        press("88");
        // No contact has 88, so the empty area with its add-contact rows is shown.
        assertTrue(main.findViewById(R.id.ll_empty).isShown());
        click(main, R.id.ll_addcontact_new);
        Intent insert = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("88", insert.getStringExtra("phone"));
        click(main, R.id.ll_addcontact_old);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, edit.getAction());
        assertEquals("88", edit.getStringExtra("phone"));
        click(main, R.id.btn_keyboard_setonly);
        assertEquals(ShowNumActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The long press clears the number, so the search below starts from an empty field.
        main.findViewById(R.id.btn_keyboard_xall).performLongClick();

        // once the contacts are loaded (contacts tab), typing finds them with the match coloured
        click(main, R.id.btn_main_contacts);
        // Polls at most 50 times 100 ms, about 5 s, until the contacts tab has filled the shared
        // cache.
        for (int i = 0; i < 50 && ListLoadThread.cachedList.isEmpty(); i++) {
            settle(100);
        }
        click(main, R.id.btn_main_calllog);
        // 139 is a prefix of 张三's number, so the single hit colours exactly those three digits,
        // span 0 to 3.
        press("139");
        assertEquals(1, list().getCount());
        View hit = row(0);
        assertEquals("张三", text(hit, R.id.tv_name));
        Spanned pn = (Spanned) ((TextView) hit.findViewById(R.id.tv_contact_pn)).getText();
        assertEquals("13912345678", pn.toString());
        ForegroundColorSpan[] marks = pn.getSpans(0, pn.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(0, pn.getSpanStart(marks[0]));
        assertEquals(3, pn.getSpanEnd(marks[0]));
    }
}
