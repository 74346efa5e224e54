/*
 * Builds a pick list of phone contacts who are not yet registered members, so the user can tick
 * numbers and send them an invitation SMS. onCreate sets up the list and its adapter over
 * contactItems and starts an asynchronous contact query through InviteContactsQueryHandler. It
 * also starts a background request for the invite text. fillContacts turns the queried cursor into
 * row maps: it normalizes numbers, drops registered ones and ticks those passed in as preselected.
 * setSelectState changes ticks, and the done button hands getSelectedPhones' result and
 * inviteMessage to InviteManager. contactItems is the one list of row maps shared by the adapter
 * and every selection method.
 */
package com.zenreria.meiliao.ui.contact;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.MemberDao;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.background.InviteManager;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ChoiceInviteUserAcitvity extends BaseActivity implements View.OnClickListener {

	// the result of query contacts
	ArrayList contactItems;

	// the adapter of query contacts
	InviteUserAdapter adapter;

	ListView listView;

	private ProgressBar progressBar;
	// done button
	Button doneButton;

	private InviteContactsQueryHandler queryHandler;

	/**
	 * preselectedNames and preselectedPhones are index-aligned lists read from the intent extras
	 * "n" and "p". They are null when the intent has no extras. removeSelectedNumber removes the
	 * same index from both.
	 */
	private ArrayList preselectedNames;
	private ArrayList preselectedPhones;

	/**
	 * Taken from UserSession, or from the device when the session number is the empty string. It
	 * is sent as the "Phone" parameter of the invite-text request.
	 */
	private String userPhone;

	// invite sms content
	String inviteMessage;

	/**
	 * Keys of every row map in contactItems. The adapter binds nameKey, phoneKey and checkedKey to
	 * the row views, and letterKey holds the letter that StringUtils.getLetter gives for the name.
	 */
	String phoneKey = "pn";
	String nameKey = "nn";
	String checkedKey = "cb";
	String letterKey = "le";

	int maxSelectable = 5;

	Handler handler = new InviteMsgHandler(this);

	/**
	 * Collects the ticked numbers in list order. It also updates the title count and shows the
	 * done button only when at least one number is ticked. Every row added by fillContacts
	 * carries checkedKey, so the Boolean unboxing below has a value.
	 */
	final List getSelectedPhones() {
		int size = contactItems.size();
		List phones = new ArrayList<String>();
		HashMap itemMap;
		String name;
		ArrayList names = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			itemMap = (HashMap) contactItems.get(i);
			if (itemMap != null
					&& (Boolean) itemMap.get(checkedKey)) {
				name = (String) itemMap.get(nameKey);

				phones.add((String) itemMap.get(phoneKey));
				names.add(name);

			}
		}
		// size now counts ticked numbers, not rows. It drives the title count and whether the done
		// button is shown.
		size = phones.size();
		setTitleHtml("\u5df2\u9009\u62e9" + size + "\u4f4d");
		if (size > 0) {
			doneButton.setVisibility(View.VISIBLE);
		} else {
			doneButton.setVisibility(View.GONE);
		}
		return phones;
	}

	/*
	 * Fills the list from the queried contacts, skipping numbers that are
	 * already registered.
	 */
	void fillContacts(Cursor cursor) {
		// With no cursor, the adapter is only invalidated and contactItems is left untouched.
		if (cursor == null) {
			adapter.notifyDataSetInvalidated();
		} else {
			MemberDao dao = null;
			try {
				dao = new MemberDao(this);
				// A null result becomes an empty list so the contains check below needs no null
				// test.
				ArrayList registeredPhones = dao.getRegisteredPhones();
				if (registeredPhones == null) {
					registeredPhones = new ArrayList(1);
				}
				int selectedCount = 0;
				int count = cursor.getCount();
				String phone = null;
				for (int pos = 0; pos < count; pos++) {
					cursor.moveToPosition(pos);
					String name = cursor.getString(0);
					String number = cursor.getString(1);
					int length;
					if (number != null) {
						// Dashes are removed before measuring, so "138-1234-5678" becomes
						// "13812345678" with length 11.
						phone = number.replaceAll("\\-", "");
						length = phone.length();
					} else {
						length = 0;
					}
					// A row is kept only with a non-empty name and a dash-free number of 11 to 14
					// characters.
					if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(number) && length >= 11
							&& length <= 14) {
						// strip the country code
						if (length >= 13) {
							if (phone.startsWith("861")) {
								phone = phone.substring(2);
							} else if (phone.startsWith("+861")) {
								phone = phone.substring(3);
							}
						}
						// Registered numbers are matched by exact string, after the prefix
						// stripping above.
						if (!registeredPhones.contains(phone)) {
							HashMap item = new HashMap(2);
							item.put(phoneKey, phone);
							item.put(nameKey, name);
							// The match is consumed from the preselected lists, so a number that
							// appears twice in the contacts is ticked only on its first row.
							boolean checked = removeSelectedNumber(phone);
							if (checked) {
								selectedCount++;
							}
							item.put(checkedKey, checked);
							item.put(letterKey, StringUtils.getLetter(name, this));
							contactItems.add(item);
						}
						// Reset so the next row's prefix logic starts from its own number.
						phone = null;
					}
				}
				// Rows are ordered here because the query itself asks for no sort order.
				Collections.sort(contactItems, new MapKeyComparator(this));
				if (contactItems.size() == 0) {
					adapter.notifyDataSetInvalidated();
				} else {
					adapter.notifyDataSetChanged();
				}
				// The list height is set from the screen height. Example: 1280 px gives 1080, and
				// 480 px gives 380.
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				if (metrics.heightPixels >= 800) {
					listView.getLayoutParams().height = metrics.heightPixels - 200;
				} else {
					listView.getLayoutParams().height = metrics.heightPixels - 100;
				}
				// The title count is set only when some preselected numbers were found. Otherwise
				// the title from onCreate stays.
				if (selectedCount > 0) {
					setTitleHtml("\u5df2\u9009\u62e9" + selectedCount + "\u4f4d");
					doneButton.setVisibility(View.VISIBLE);
				}
			} catch (Exception ex) {
				// Any failure is logged, and the rows added before it stay in the list.
				LogUtils.logError(getClass(), ex);
			}
		}
	}

	/**
	 * Sets the tick on every row whose phone equals phone.toString() exactly, then redraws. A null
	 * phone changes nothing.
	 */
	void setSelectState(Object phone, boolean checked) {
		if (phone != null) {
			String target = phone.toString();
			int size = contactItems.size();
			for (int i = 0; i < size; i++) {
				HashMap item = (HashMap) contactItems.get(i);
				if (item != null && ((String) item.get(phoneKey)).equals(target)) {
					item.remove(checkedKey);
					item.put(checkedKey, checked);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reports whether phone is in the preselected list, comparing both sides after
	 * StringUtils.normalizePhone. Empty input, a null list or an empty list give false.
	 */
	final boolean removeSelectedNumber(String phone) {
		if (StringUtils.isEmpty(phone))
			return false;
		if (preselectedPhones == null)
			return false;
		int size = preselectedPhones.size();
		if (!(size != 0))
			return false;
		for (int i = 0; i < size; i++) {
			String item = (String) preselectedPhones.get(i);
			if (StringUtils.isEmpty(item)) {
				continue;
			}
			if (StringUtils.normalizePhone(item).equals(StringUtils.normalizePhone(phone))) {
				// Only the first match is removed, from both lists at the same index, so the names
				// stay aligned with the phones.
				preselectedPhones.remove(i);
				preselectedNames.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts ticked rows like getSelectedPhones does, but leaves the title and the done button
	 * unchanged.
	 */
	int getSelectedCount() {
		int size = contactItems.size();
		int count = 0;
		for (int i = 0; i < size; i++) {
			HashMap item = (HashMap) contactItems.get(i);
			count = item != null && ((Boolean) item.get(checkedKey)).booleanValue() ? count + 1 : count;
		}
		return count;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the done button is handled. Each click builds a new InviteManager over the
		// currently ticked numbers.
		case R.id.bt_done:
			InviteManager inviteManager = new InviteManager(this);
			inviteManager.sendInvitations(this.getSelectedPhones(),
					this.inviteMessage);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_chioce);

		// construction contents
		setContentView(R.layout.choice_users);
		this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
		// init contact list
		this.listView = (ListView) this.findViewById(R.id.contacts_lv);

		listView.setLongClickable(true);
		listView.setOnItemClickListener(new InviteItemClickListener(//
				this));
		TextView emptyView = (TextView) this.findViewById(R.id.tv_empty);
		listView.setEmptyView(emptyView);

		// query phone contacts
		contactItems = new ArrayList();
		// The adapter holds the same contactItems list, so rows that fillContacts adds show up
		// after a notify.
		adapter = new InviteUserAdapter(this,
				this, contactItems,
				new String[] { nameKey, phoneKey, checkedKey },
				new int[] { R.id.tv_name, R.id.tv_pn, R.id.cb_check });

		listView.setAdapter(adapter);

		doneButton = (Button) this.findViewById(R.id.bt_done);
		doneButton.setOnClickListener(this);

		// The query handler is created once and reused if onCreate runs again on this instance.
		if (queryHandler == null) {
			queryHandler = new InviteContactsQueryHandler(this,
					this.getContentResolver());
		}
		if (contactItems != null) {
			contactItems.clear();
		}

		String[] columns = new String[2];
		Uri uri;

		// SDK versions above 5 query the newer phones URI with column "data1". Older versions use
		// the legacy Contacts.Phones table and its "number" column. Both put the name first and
		// the number second, because fillContacts reads the cursor by index 0 and 1.
		if (ContactUris.sdkVersion > 5) {
			// Example: on SDK 8 the query reads "display_name" and "data1" from
			// ContactUris.phonesUri.
			columns[0] = "display_name";
			columns[1] = "data1";
			uri = ContactUris.phonesUri;
		} else {
			columns[0] = "display_name";
			columns[1] = "number";
			uri = Contacts.Phones.CONTENT_URI;
		}

		// get the preselect items
		Intent intent = this.getIntent();
		Bundle extras;

		// Preselected lists must be read before the query starts, because fillContacts consumes
		// them.
		if ((extras = intent.getExtras()) != null) {
			preselectedNames = extras
					.getStringArrayList("n");
			preselectedPhones = extras
					.getStringArrayList("p");
		}

		// Token 1, with no selection and no sort order. The rows are sorted later in fillContacts.
		queryHandler.startQuery(1, null, uri, columns, null, null, null);

		userPhone = UserSession.phoneNumber;
		if ("".equals(userPhone)) {
			userPhone = DeviceInfo.getPhoneNumber(this);
		}

		// The invite text is read from invite_msg_content.lh in the app's files directory. The
		// built-in text below is used when that file gives an empty value.
		this.inviteMessage = (String) StringUtils.readObject(this
				.getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/invite_msg_content.lh");
		if (StringUtils.isEmpty(this.inviteMessage)) {
			inviteMessage = "我正在使用美聊网络电话，话质清晰又省钱，开通就送1元免费电话轻松打";
		}
		HttpResult httpResult = new HttpResult();

		// The request carries the user's phone and T=INVITE. It runs on its own thread so onCreate
		// does not wait on the network.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("Phone", userPhone));
		params.add(new BasicNameValuePair("T", "INVITE"));
		httpResult.setParams(params);
		new Thread(new InviteMsgRequestTask(this, httpResult)).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
