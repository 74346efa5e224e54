/*
 * Checks the contacts tab and the contact detail screen. Setup signs in, adds ten contacts, starts
 * WelcomeActivity, starts MainActivity from the intent it sent, opens the contacts tab and waits
 * 1.5 s for the load. The seeded contacts are a Chinese name with three numbers, Alice with a red
 * photo, a mixed-script name, and seven single-number names with no photo. Tests read the list
 * through adapter items (ContactEntry), by name, so they work without layout. The letter bar, the
 * search box and the detail screen are each checked against this fixed set.
 */
package com.zenreria.meiliao.ui.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.stub.ContactsProvider;
import com.zenreria.meiliao.ui.MainActivity;
import com.zenreria.meiliao.ui.WelcomeActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The contacts tab, reached from the start with a stored account, and the contact details. */
public class ContactsTest extends AppTestCase {
    private MainActivity main;
    private ListView list;
    private byte[] alicePhoto;

    /**
     * A single-colour 8×8 PNG, so photos seeded with different colours differ byte for byte.
     */
    static byte[] photo(int color) {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Before
    public void openContactsTab() throws Exception {
        signIn("13800138001", "secret");
        alicePhoto = photo(Color.RED);
        ContactsProvider.addContact(app, "张三", photo(Color.GREEN), Arrays.asList("13900000003", "+8613900000004", "0755-1234567"),
                Arrays.asList(2, 2, 3));
        ContactsProvider.addContact(app, "Alice", alicePhoto, Arrays.asList("13900000001"), Arrays.asList(2));
        ContactsProvider.addContact(app, "Tom李", null, Arrays.asList("13900000005"), Arrays.asList(2));
        for (String name : new String[] {"Amy", "bob", "Carl", "Dora", "Eve", "Frank", "Zed"}) {
            // Each number is 1390000 followed by 1000 plus 111 times the name length. Amy gives
            // 1000 + 333 = 1333, so 13900001333, and names of equal length share a number. Type 1
            // is used for all of them.
            ContactsProvider.addContact(app, name, null, Arrays.asList("1390000" + (1000 + name.length() * 111)), Arrays.asList(1));
        }
        start(WelcomeActivity.class);
        main = start(MainActivity.class, nextActivity());
        click(main, R.id.btn_main_contacts);
        settle(1500);
        list = main.findViewById(R.id.contacts_lv);
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads accountName from each adapter item, in list order.
            names.add(((ContactEntry) list.getAdapter().getItem(i)).accountName);
        }
        return names;
    }

    private ContactEntry entry(String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ContactEntry) list.getAdapter().getItem(i)).accountName)) {
                return (ContactEntry) list.getAdapter().getItem(i);
            }
        }
        // Returns null when no item has that name.
        return null;
    }

    @Test
    public void tabListsContactsUnderLettersWithPhotosAndCount() {
        // Chinese names have no pinyin here (hidden table), so they stay under '#' with the service entry
        assertEquals(Arrays.asList("张三", "美聊客服", "Alice", "Amy", "bob", "Carl", "Dora", "Eve", "Frank", "Tom李", "Zed"), names());
        assertEquals("在11位联系人中搜索", ((EditText) main.findViewById(R.id.ev_search)).getHint().toString());
        assertEquals("通讯录", ((TextView) main.findViewById(R.id.tv_top_title)).getText().toString());
        // Alice's entry carries exactly the seeded PNG bytes.
        assertArrayEquals(alicePhoto, entry("Alice").photoBytes);
        // Neither Amy nor bob was given a photo, so both hold the same default bytes.
        assertArrayEquals(entry("bob").photoBytes, entry("Amy").photoBytes); // the default picture
        assertEquals(View.GONE, main.findViewById(R.id.progressBar1).getVisibility());
    }

    private void touchLetters(ContactLetter bar, int action, int letter) {
        // Touches one pixel below the top of the slot for a given index. Index 1 is A and index 17
        // is Q, so each letter's slot starts at its index times the letter height.
        float y = bar.getLetterHeight() * letter + 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, y, 0));
    }

    @Test
    public void letterBarJumpsToGroupAndShowsBigLetter() throws Exception {
        ContactLetter bar = main.findViewById(R.id.tv_letters);
        // The bar is drawn once onto a bitmap of its own size before any touch position is worked
        // out from getLetterHeight.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        touchLetters(bar, MotionEvent.ACTION_DOWN, 1); // A
        settle(100);
        // Touching A scrolls the list so that Alice, the first A entry, is the first visible row.
        assertEquals(names().indexOf("Alice"), list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_curletters).getVisibility());
        assertEquals("A", ((TextView) main.findViewById(R.id.tv_curletters)).getText().toString());
        // a letter without contacts shows the big letter but does not move the list
        touchLetters(bar, MotionEvent.ACTION_MOVE, 17); // Q
        settle(100);
        assertEquals("Q", ((TextView) main.findViewById(R.id.tv_curletters)).getText().toString());
        assertEquals(names().indexOf("Alice"), list.getFirstVisiblePosition());
        // Lifting the finger hides the big letter again.
        touchLetters(bar, MotionEvent.ACTION_UP, 17);
        assertEquals(View.GONE, main.findViewById(R.id.ll_curletters).getVisibility());
    }

    @Test
    public void searchFiltersByNameNumberAndKeysAndClearingRestores() throws Exception {
        EditText search = main.findViewById(R.id.ev_search);
        search.setText("ali"); // not in "Alice" as typed case; found through its lowercase key
        settle(200);
        assertEquals(Arrays.asList("Alice"), names());
        // While a search is active, the letter bar is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_letters).getVisibility());
        search.setText("三");
        settle(200);
        assertEquals(Arrays.asList("张三"), names());
        search.setText("Tom"); // a name without search keys, found through the name itself
        settle(200);
        assertEquals(Arrays.asList("Tom李"), names());
        // A full stored number finds its contact.
        search.setText("13900000003");
        settle(200);
        assertEquals(Arrays.asList("张三"), names());
        search.setText("xyz");
        settle(200);
        // No match hides the list and shows the empty area.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_empty).getVisibility());
        // The clear button restores all eleven entries, the list, the letter bar and the hint.
        click(main, R.id.btn_x);
        assertEquals(11, names().size());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_letters).getVisibility());
        assertEquals("在11位联系人中搜索", search.getHint().toString());
    }

    @Test
    public void detailsShowNumbersAndOfferCallAndInvite() throws Exception {
        // The item click goes by position only, with no row view.
        list.performItemClick(null, names().indexOf("张三"), 0);
        Intent next = nextActivity();
        assertEquals("张三", next.getStringExtra("message"));
        ContactsDetailActivity detail = start(ContactsDetailActivity.class, next);
        settle(300);
        assertEquals("张三", ((TextView) detail.findViewById(R.id.tv_dispname)).getText().toString());
        LinearLayout numbers = detail.findViewById(R.id.ll_call_list);
        // The numbers appear in provider order. Type 2 is labelled mobile and type 3 work, as in
        // ContactsContract's phone types.
        assertEquals(3, numbers.getChildCount());
        String[][] rows = {{"手机", "13900000003"}, {"手机", "+8613900000004"}, {"单位", "0755-1234567"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], ((TextView) numbers.getChildAt(i).findViewById(R.id.tv_phone_type_name)).getText().toString().trim());
            assertEquals(rows[i][1], ((TextView) numbers.getChildAt(i).findViewById(R.id.tv_moble)).getText().toString());
        }
        // Calling from the third row still names the contact in the confirmation.
        numbers.getChildAt(2).findViewById(R.id.btn_contacts_call).performClick();
        assertEquals("呼叫: 张三", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_call_phone_num)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        click(detail, R.id.tv_invite);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The invite chooser has one entry per number. Item 1 picks the second number, which is
        // passed in the "p" list.
        assertEquals(3, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(1);
        Intent invite = nextActivity();
        assertEquals(ChoiceInviteUserAcitvity.class.getName(), invite.getComponent().getClassName());
        assertEquals(Arrays.asList("+8613900000004"), invite.getStringArrayListExtra("p"));
    }
}
