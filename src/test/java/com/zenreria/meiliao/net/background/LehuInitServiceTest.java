/*
 * Starts the app from WelcomeActivity and watches two background jobs through the requests the
 * test server records: the address-book upload, which leaves "2" under addrbookinitstate once
 * done, and the member pull, which runs when MainActivity gains window focus and marks joined
 * contacts. Because the work runs on real threads, tests poll with settleUntil instead of one
 * fixed settle.
 */
package com.zenreria.meiliao.net.background;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.database.MemberDao;
import com.zenreria.meiliao.stub.ContactsProvider;
import com.zenreria.meiliao.stub.ServerState;
import com.zenreria.meiliao.ui.MainActivity;
import com.zenreria.meiliao.ui.WelcomeActivity;
import com.zenreria.meiliao.ui.contact.ContactEntry;
import com.zenreria.meiliao.ui.contact.ContactsDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The service's address-book upload (command 109) and member pull (command 104), from the app's start. */
public class LehuInitServiceTest extends AppTestCase {
    private static final String PHONE = "13800138001";

    private List<Map<String, String>> requests(String action) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        // Background threads add to the request list, so it is read while holding the server
        // state's lock.
        synchronized (server.state) {
            for (Map<String, String> r : server.state.requests) {
                // Matches on the r parameter, so requests("UpAddresBook") selects
                // Android/UpAddresBook.
                if (r.get("r").equals("Android/" + action)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    /** Settles until the condition holds (at most 5 s): the background work runs on real threads. */
    private void settleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            settle(100);
        }
    }

    private boolean synced() {
        return "2".equals(new ConfigDao(app).getConfig("addrbookinitstate"));
    }

    @Test
    public void welcomeUploadsAddressBookUntilSynced() throws Exception {
        ServerState.Account me = signIn(PHONE, "secret");
        ContactsProvider.addContact(app, "Alice", null, Arrays.asList("13900000001", "+8613900000002"), Arrays.asList(2, 2));
        ContactsProvider.addContact(app, "张三", null, Arrays.asList("0755-1234567"), Arrays.asList(3));
        start(WelcomeActivity.class);
        nextActivity();
        settleUntil(this::synced);
        List<Map<String, String>> uploads = requests("UpAddresBook");
        assertEquals(1, uploads.size());
        assertEquals(PHONE, uploads.get(0).get("Phone"));
        // Numbers are sent in contact order, joined by colons, with the +86 prefix and the dash
        // removed: "+8613900000002" becomes "13900000002".
        assertEquals("13900000001:13900000002:07551234567", uploads.get(0).get("Numbers"));
        assertEquals(Arrays.asList("13900000001", "13900000002", "07551234567"), me.addressBook);
        assertEquals("2", new ConfigDao(app).getConfig("addrbookinitstate"));

        // synced, with members known: the next start does not upload again
        new MemberDao(app).insertMember("1", "13900000001", 1);
        // With the sync state kept and a member stored, a second start sends no further upload
        // within a second.
        start(WelcomeActivity.class);
        nextActivity();
        settle(1000);
        assertEquals(1, requests("UpAddresBook").size());
    }

    @Test
    public void contactsWhoJoinedBecomeMembersWhenMainGetsFocus() throws Exception {
        signIn(PHONE, "secret");
        server.state.addAccount("13900000002", "other"); // 张三 has joined; the phone stores his number formatted
        ContactsProvider.addContact(app, "张三", null, Arrays.asList("139-0000-0002"), Arrays.asList(2));
        ContactsProvider.addContact(app, "Alice", null, Arrays.asList("13900000001"), Arrays.asList(2));
        start(WelcomeActivity.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextActivity()).setup();
        settleUntil(this::synced); // the address book reaches the server first (command 109)
        click(main.get(), R.id.btn_main_contacts);
        settle(1000);
        // Opening the contacts tab alone sends no member pull, and the joined contact still has
        // group 0.
        assertEquals(0, requests("UserOpen").size());
        ListView list = main.get().findViewById(R.id.contacts_lv);
        assertEquals(0, ((ContactEntry) list.getAdapter().getItem(0)).groupId);

        // Window focus starts the member pull; the wait ends when the first row turns to group 4.
        main.windowFocusChanged(true);
        settleUntil(() -> ((ContactEntry) list.getAdapter().getItem(0)).groupId == 4);
        assertEquals("1", requests("UserOpen").get(0).get("A"));
        // The formatted number "139-0000-0002" is matched and stored as "13900000002", the only
        // member.
        assertEquals(new ArrayList<String>(Arrays.asList("13900000002")), new MemberDao(app).getRegisteredPhones());
        // the contacts tab reloads on the broadcast: 张三 is a member, his details offer no invite
        ContactEntry zhang = (ContactEntry) list.getAdapter().getItem(0);
        assertEquals("张三", zhang.accountName);
        assertEquals(4, zhang.groupId);
        list.performItemClick(null, 0, 0);
        // Tapping the member opens details, where the invite entry is hidden.
        ContactsDetailActivity detail = start(ContactsDetailActivity.class, nextActivity());
        settle(300);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_invite).getVisibility());
    }
}
