/*
 * An activity that shows every call-log entry for one number, received under the "key" extra, with
 * a display name under "message". onCreate cuts any " (" suffix from both, binds the views, and
 * starts two asynchronous queries through CallLogDetailQueryHandler: token 3 asks the contacts
 * provider for the contact id that owns the number, and token 1 loads the matching call rows into
 * callLogs, which backs the list adapter. A call-log content observer and a call-state listener
 * are registered in onCreate and removed in onDestroy. An options-menu item opens a confirmation
 * dialog, and deleteAllCallLogs removes the number's rows and broadcasts an update.
 */
package com.zenreria.meiliao.ui.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.Contacts;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.ui.contact.ContactEntry;
import com.zenreria.meiliao.util.ContactUtils;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;
import java.util.Date;

public class CallLogDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	String contactName;

	ArrayList contactList;
	/**
	 * Formatted date of the last refresh; onResume compares it with today's date to decide whether
	 * the date text must be rebuilt.
	 */
	private String lastRefreshDate;
	String number;
	/**
	 * Backing list of the detail adapter; it is cleared before each reload and after a delete.
	 */
	ArrayList callLogs;
	private TextView nameView;
	boolean autoRefresh=true;
	ImageView avatarView;
	Button inviteButton;
	boolean callStarted;
	ProgressBar loadingBar;
	/**
	 * Kept so onDestroy can recycle it.
	 */
	Bitmap avatarBitmap;

	private CallLogDetailObserver callLogObserver;
	private CallLogDetailStateListener phoneStateListener;
	private CallLogDetailQueryHandler queryHandler;
	SimpleAdapter callLogAdapter;
	private ListView callLogList;

	final void loadCallLogsForNumber() {
		// Skipped for an empty or null number. "未知" is sent as "-1", the same mapping the contact
		// lookup in onCreate uses.
		if (!StringUtils.isEmpty(number)) {
			if (queryHandler == null) {
				queryHandler = new CallLogDetailQueryHandler(this,
						getContentResolver());
			}
			// Old rows are cleared first, so repeated reloads, such as those from the observer, do
			// not pile up.
			if (callLogs != null && callLogs.size() > 0) {
				callLogs.clear();
			}
			String[] projection = { CallLog.Calls.TYPE, CallLog.Calls.NUMBER,
					CallLog.Calls.DATE, CallLog.Calls.DURATION,
					CallLog.Calls.CACHED_NAME, CallLog.Calls._ID };

			StringBuffer sb = new StringBuffer();
			sb.append(CallLog.Calls.NUMBER);
			sb.append("= ?");

			queryHandler.startQuery(1,
					null, CallLog.Calls.CONTENT_URI, projection, sb.toString(),
					new String[] { number.equals(
							"未知") ? "-1" : number },
					CallLog.Calls.DEFAULT_SORT_ORDER);
		}
	}

	void deleteAllCallLogs() {
		try {
			if (!StringUtils.isEmpty(number)) {
				// "number" is the literal name of the CallLog.Calls.NUMBER column, bound through a
				// placeholder.
				StringBuffer sb = new StringBuffer().append("number").append("=?");
				getContentResolver().delete(CallLog.Calls.CONTENT_URI,
						sb.toString(), new String[] { number });
				if (callLogs != null && callLogAdapter != null) {
					callLogs.clear();
					// trimToSize also releases the emptied list's spare capacity.
					callLogs.trimToSize();
					callLogAdapter.notifyDataSetInvalidated();
				}
				// tell the call log list to refresh
				Intent intent = new Intent();
				intent.putExtra("ret", 0);
				intent.putExtra("p", number);
				intent.setAction("android.intent.action.LH_APP_UPDATE_CALLLOGS");
				sendBroadcast(intent);
			}
		} catch (Exception e) {
			LogUtils.logException(getClass(), e);
		}
	}

	void onCallLogsLoaded(int count) {
		// Only an empty result invalidates the adapter.
		if (count == 0 && callLogAdapter != null) {
			callLogAdapter.notifyDataSetInvalidated();
		}
	}

	void loadAvatar(String contactId) {
		byte[] photo = ContactUtils.getPhotoBytes(contactId, getContentResolver());
		if (photo != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
			if (bitmap != null) {
				// The rounded bitmap is the one displayed and kept; the decoded bitmap is recycled
				// right after.
				avatarBitmap = StringUtils.toRoundCorner(bitmap, 10.0F);
				if (avatarBitmap != null) {
					avatarView.setImageBitmap(avatarBitmap);
				}
				bitmap.recycle();
			}
		}
	}

	void callContact() {
		UiHelper.showCallDialog(this, number, contactName);
	}

	void checkInviteState(String contactId) {
		// Only numbers of 11 or more characters are checked. With no contact id, the number alone
		// becomes a single ContactEntry with -1 fields.
		if (!StringUtils.isEmpty(number) && number.length() >= 11) {
			if (StringUtils.isEmpty(contactId)) {
				contactList = new ArrayList<>(0);
				contactList.add(new ContactEntry(number, -1, -1));
			} else {
				contactList = (ArrayList) ContactUtils.getPhoneNumbersById(contactId, this);
			}
			int size = contactList.size();
			if (contactList != null && size != 0) {
				int i = 0;
				// drop entries of type 4
				while (i < contactList.size()) {
					// After a removal the next element shifts into index i, so i is not advanced.
					if (((ContactEntry) contactList.get(i)).phoneType == 4) {
						contactList.remove(i);
						continue;
					}
					i++;
				}
				// For example, entries of types 2 and 4 leave one entry, which hides the button.
				// If every entry was type 4, the button stays with the member icon and is
				// disabled.
				if (contactList.size() > 0) {
					inviteButton.setVisibility(View.GONE);
				} else {
					inviteButton.setBackgroundResource(R.drawable.member_icon);
					inviteButton.setEnabled(false);
				}
			}
		}
	}

	void hideLoading() {
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_calllog_call:
			UiHelper.showCallDialog(this, number, contactName);
			break;
		case R.id.rl_top_left:
		case R.id.btn_top_left:
			finish();
			break;
		}

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.setupTopBarWithTitle(bundle, R.string.m_calllog);
		setContentView(R.layout.calllogdetail);
		number = getIntent().getStringExtra("key");
		contactName = getIntent().getStringExtra("message");
		if (null != number) {
			// Drops a trailing " (" part, so "5551234 (2)" becomes "5551234".
			int index = number.indexOf(" (");
			if (index != -1) {
				number = number.substring(0, index);
			}
		}
		if (null != contactName) {
			int index = contactName.indexOf(" (");
			if (index != -1) {
				contactName = contactName.substring(0, index);
			}
		}
		findViewById(R.id.btn_calllog_call).setOnClickListener(this);
		avatarView = ((ImageView) findViewById(R.id.iv_userimage));
		nameView = ((TextView) findViewById(R.id.tv_dispname));
		((TextView) findViewById(R.id.tv_pn)).setText(this
				.number);
		if (contactName != null) {
			// Names longer than 6 characters show their first 5 characters plus "...", while a
			// 6-character name is shown whole.
			if (contactName.length() > 6) {
				nameView.setText(contactName.substring(0, 5) + "...");
			} else
				nameView.setText(contactName);
		}
		callLogList = ((ListView) findViewById(R.id.lv_calllog_detail_list));
		callLogs = new ArrayList();

		callLogAdapter = new CallLogDetailAdapter(this, this, callLogs,
				new String[] { "ct", "dt", "du" },// ct calllog type
																	// dt calllog
																	// date du
																	// duration
																	// time
				new int[] { R.id.iv_calltype, R.id.tv_date,
						R.id.tv_duration });
		callLogList.setAdapter(callLogAdapter);
																	
		inviteButton = ((Button) findViewById(R.id.bt_invite));
		inviteButton.setOnClickListener(new CallLogDetailClickListener(this));
		// The button stays hidden until checkInviteState decides otherwise.
		inviteButton.setVisibility(View.GONE);
		if (queryHandler == null) {
			queryHandler = new CallLogDetailQueryHandler(this,
					getContentResolver());
		}

		String[] columns = new String[1];
		StringBuffer selection = new StringBuffer();
		Uri contentUri = null;
		// Above SDK 5 the lookup uses the phones data URI, with data1 as the number and contact_id
		// as the result; older systems use the legacy Contacts phones table and its person column.
		if (ContactUris.sdkVersion > 5) {
			columns[0] = "contact_id";
			selection.append("data1");
			contentUri = Uri.parse("content://com.android.contacts/data/phones");
		} else {
			columns[0] = "person";
			selection.append(Contacts.People.NUMBER);
			contentUri = Contacts.Phones.CONTENT_URI;

		}
		selection.append("=?");

		// Token 3 fetches the owning contact id for the number.
		queryHandler.startQuery(3, null,
				contentUri, columns, selection.toString(), new String[] { "未知"
						.equals(number) ? "-1" : number },
				null);
		loadCallLogsForNumber();
		callLogObserver = new CallLogDetailObserver(this, new Handler());
		// With notifyForDescendants true, changes to single call-log rows also reach the observer.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI,
				true, callLogObserver);
		lastRefreshDate = StringUtils.formatDate(new Date());
		phoneStateListener = new CallLogDetailStateListener(this);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean bResult = super.onCreateOptionsMenu(menu);
		// Item id 100 is the value that onOptionsItemSelected checks.
		MenuItem mi = menu.add(0, 100, 0, "清空通话记录");
		mi.setIcon(android.R.drawable.ic_menu_delete);
		return bResult;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 100) {
			SysDialog callDetailDialog = new SysDialog(this);
			callDetailDialog.setMessage("确认删除和他的所有通话记录？");
			callDetailDialog.setCancelButton("取消", true,
					new DialogDismissListener(this, callDetailDialog));
			callDetailDialog.setOkButton("确定", new CallLogDetailDialogListener(
					this, callDetailDialog));
			callDetailDialog.show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume after an empty lastRefreshDate only records today. A later change of
		// day reformats the "dt" fields in callLogs through UiHelper.formatTimeFields.
		String today = StringUtils.formatDate(new Date());
		if (!StringUtils.isEmpty(today)) {
			if (StringUtils.isEmpty(lastRefreshDate)) {
				lastRefreshDate = today;
			} else if (!lastRefreshDate.equals(today)) {
				UiHelper.formatTimeFields(callLogs, "dt", "cdl",
						callLogAdapter);
				lastRefreshDate = today;
			}
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Undoes the registrations made in onCreate: the observer is unregistered, and the
		// call-state listener is detached by passing LISTEN_NONE.
		if (callLogObserver != null) {
			getContentResolver().unregisterContentObserver(callLogObserver);
			callLogObserver = null;
		}

		if (phoneStateListener != null) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManager != null) {
				telephonyManager.listen(phoneStateListener,
						PhoneStateListener.LISTEN_NONE);
			}

		}
		// Recycles the bitmap kept by loadAvatar and clears the reference.
		if (avatarBitmap != null) {
			avatarBitmap.recycle();
			avatarBitmap = null;
		}

	}

}
