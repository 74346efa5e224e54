/*
 * Covers invitations. The first test goes from Welcome to Main, then settings, the invite page and
 * the chooser. It waits until chooser.inviteMessage equals the server's text followed by the
 * download link, then checks which numbers are offered and how they are written. It selects six
 * rows to reach the limit of five and sends, checking the SMS and the upload. The second test
 * starts the chooser directly with a preselected contact while the account is disabled, so the SMS
 * goes out with the built-in text and the record waits in InviteUserDao. LehuInitService command
 * 102 then retries and sets an alarm, and firing that alarm after re-enabling the account uploads
 * the record and clears it.
 */
package com.zenreria.meiliao.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.InviteUserDao;
import com.zenreria.meiliao.database.MemberDao;
import com.zenreria.meiliao.net.background.LehuInitService;
import com.zenreria.meiliao.stub.ContactsProvider;
import com.zenreria.meiliao.stub.ServerState;
import com.zenreria.meiliao.ui.MainActivity;
import com.zenreria.meiliao.ui.WelcomeActivity;
import com.zenreria.meiliao.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;

/** Inviting friends: the invite page, the chooser, the invite SMS, UserInvite and its later resubmission. */
public class InviteTest extends AppTestCase {
    private static final String PHONE = "13800138001";

    /**
     * Each entry of contactItems is a HashMap, and its number is read under the chooser's own
     * phoneKey.
     */
    private static List<String> rows(ChoiceInviteUserAcitvity chooser) {
        List<String> numbers = new ArrayList<String>();
        for (Object row : chooser.contactItems) {
            numbers.add((String) ((HashMap) row).get(chooser.phoneKey));
        }
        return numbers;
    }

    private static String title(ChoiceInviteUserAcitvity chooser) {
        return ((TextView) chooser.findViewById(R.id.tv_top_title)).getText().toString();
    }

    /** Settles until the app shows a dialog (at most 5 s): the upload runs on a real thread. */
    private void settleUntilDialog() throws Exception {
        // A null dialogText means no dialog is up yet; the loop stops after 50 rounds of 100 ms.
        for (int i = 0; i < 50 && dialogText() == null; i++) {
            settle(100);
        }
    }

    @Test
    public void invitePageChooserSendsSmsAndRecordsInvitation() throws Exception {
        ServerState.Account me = signIn(PHONE, "secret");
        // Storing 13900000009 as a member keeps the Member contact out of the chooser.
        new MemberDao(app).insertMember("99", "13900000009", 1); // already a member
        ContactsProvider.addContact(app, "张三", null, Arrays.asList("13900000003", "+8613900000004", "0755-1234567"),
                Arrays.asList(2, 2, 3));
        ContactsProvider.addContact(app, "bob", null, Arrays.asList("13900000002", "10086"), Arrays.asList(2, 2));
        ContactsProvider.addContact(app, "Member", null, Arrays.asList("13900000009"), Arrays.asList(2));
        ContactsProvider.addContact(app, "Alice", null, Arrays.asList("139-0000-0001"), Arrays.asList(2));
        ContactsProvider.addContact(app, "Eve", null, Arrays.asList("13900000005"), Arrays.asList(2));
        start(WelcomeActivity.class);
        MainActivity main = start(MainActivity.class, nextActivity());
        click(main, R.id.btn_main_setting);
        click(main, R.id.ll_setting_tjhy);
        InviteNewActivity page = start(InviteNewActivity.class, nextActivity());
        assertEquals("邀请好友", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
        click(page, R.id.btn_invite);
        ChoiceInviteUserAcitvity chooser = start(ChoiceInviteUserAcitvity.class, nextActivity());
        // The expected message is the server's invite text followed by its base URL and the apk
        // path.
        String text = server.state.inviteText + server.baseUrl() + "download/skypp.apk";
        for (int i = 0; i < 50 && !text.equals(chooser.inviteMessage); i++) {
            settle(100);
        }

        // short numbers and members are left out, dashes and the country code go; sorted by name letters
        assertEquals(Arrays.asList("13900000003", "13900000004", "07551234567", "13900000001", "13900000002", "13900000005"),
                rows(chooser));
        assertEquals(text, chooser.inviteMessage);
        // The message is also saved to invite_msg_content.lh in the files directory.
        assertEquals(text, StringUtils.readObject(app.getFilesDir().getAbsolutePath() + "/invite_msg_content.lh"));

        ListView list = chooser.findViewById(R.id.contacts_lv);
        // Six clicks: the sixth is refused with a toast, and the title counts five.
        for (int i = 0; i < 6; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
        }
        assertEquals("一次最多邀请5位！", toastText());
        assertEquals("已选择5位", title(chooser));

        click(chooser, R.id.bt_done);
        settleUntilDialog();
        // The server got the five chosen numbers in row order. The last SMS went to 13900000002,
        // the fifth one chosen.
        assertEquals(Arrays.asList("13900000003", "13900000004", "07551234567", "13900000001", "13900000002"), me.invited);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13900000002", sms.getDestinationAddress());
        assertEquals(text, sms.getText());
        assertEquals("已成功邀请5位好友！", dialogText());
        clickDialog(R.id.btn_ok);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void failedInviteIsStoredAndResubmittedByCommand102() throws Exception {
        ServerState.Account me = signIn(PHONE, "secret");
        me.disabled = true; // the server refuses both the invite text and the invitation
        ContactsProvider.addContact(app, "Alice", null, Arrays.asList("13900000001"), Arrays.asList(2));
        ContactsProvider.addContact(app, "bob", null, Arrays.asList("13900000002"), Arrays.asList(2));
        Intent intent = new Intent(app, ChoiceInviteUserAcitvity.class);
        // The "n" names and "p" numbers preselect Alice, so the title counts one and the done
        // button is shown.
        intent.putStringArrayListExtra("n", new ArrayList<String>(Arrays.asList("Alice")));
        intent.putStringArrayListExtra("p", new ArrayList<String>(Arrays.asList("13900000001")));
        ChoiceInviteUserAcitvity chooser = start(ChoiceInviteUserAcitvity.class, intent);
        settle(1000);
        assertEquals("已选择1位", title(chooser));
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.bt_done).getVisibility());

        click(chooser, R.id.bt_done);
        settleUntilDialog();
        assertEquals("已向1位好友发送邀请短信，邀请记录提交失败，系统将稍后自动重新提交。", dialogText());
        // the built-in text is kept when the server gives none
        assertEquals("我正在使用美聊网络电话，话质清晰又省钱，开通就送1元免费电话轻松打",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        InviteUserDao pending = new InviteUserDao(app);
        // The failed upload leaves Alice's number stored as pending.
        assertEquals(Arrays.asList("13900000001"), pending.getInvitedPhoneNumbers());

        // command 102 while the server still refuses: kept, and an alarm repeats it 10 s later
        app.startService(new Intent(app, LehuInitService.class).putExtra("key", 102));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Polls up to about 5 s until the service has scheduled its retry alarm.
        for (int i = 0; i < 50 && alarms.peekNextScheduledAlarm() == null; i++) {
            settle(100);
        }
        assertEquals(Arrays.asList("13900000001"), pending.getInvitedPhoneNumbers());
        ShadowAlarmManager.ScheduledAlarm retry = alarms.peekNextScheduledAlarm();
        long delay = retry.triggerAtTime - System.currentTimeMillis();
        // The alarm was set 10 s ahead, and time spent settling since then makes the remaining
        // delay a little smaller, so the check accepts more than 8000 and up to 10000 ms.
        assertTrue(delay > 8000 && delay <= 10000);

        me.disabled = false;
        // With the account enabled again, firing the alarm resubmits the pending number and
        // empties the store.
        alarms.fireAlarm(retry);
        for (int i = 0; i < 50 && me.invited.isEmpty(); i++) {
            settle(100);
        }
        settle(200);
        assertEquals(Arrays.asList("13900000001"), me.invited);
        assertEquals(0, pending.getInvitedPhoneNumbers().size());
    }
}
