/*
 * Shows the contacts screen as a custom layout: a searchable contact list with a letter index bar
 * and a "current letter" overlay. onFinishInflate wires the views once. initialize starts a
 * ContactQueryTask through reloadContacts and registers an update receiver, and release
 * unregisters it and clears the cached data. loadContacts builds the sorted contact list and a map
 * from each letter to its first position, and refreshList hands both to a new ContactsAdapter.
 * Scrolling and touches on the index bar keep the bar, the overlay and the list position in step.
 * The static pendingSend decides whether clicking a contact opens its details or stores a chosen
 * number.
 */
package com.zenreria.meiliao.ui.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.database.MemberDao;
import com.zenreria.meiliao.net.background.HomeTipService;
import com.zenreria.meiliao.ui.BaseLinearLayout;
import com.zenreria.meiliao.ui.FrameManager;
import com.zenreria.meiliao.ui.TopActivity;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ContactsActivity extends BaseLinearLayout implements
		View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	/*
	 * When set, a picked contact number is stored under this key instead of
	 * opening the contact details.
	 */
	public static String pendingSend = null;

	private ProgressBar progressBar;

	/*
	 * clear button of the search box and its layout
	 */
	LinearLayout clearLayout;
	private Button clearButton;

	/**
	 * Letter chapter
	 */
	ContactLetter letterBar;
	/**
	 * Current letter showing
	 */
  private TextView curLetterView;
	/**
	 * Current letter layout
	 */
	private RelativeLayout curLetterLayout;
	/**
	 * Contact List
	 */
	ListView contactsList;
	/**
	 * Contact the list of content
	 */
	ContactsAdapter contactsAdapter;
	/**
	 * Search box
	 */
	EditText searchEdit;
	/**
	 * Contact query tasks
	 */
	private ContactQueryTask loadTask;
	/**
	 * Contact update receiver
	 */
	private ContactsUpdateReceiver updateReceiver;
	/**
	 * keywords
	 */
	private String searchText = null;
	/**
	 * Search handlers
	 */
	Handler loadingHandler;
	/**
	 * Contact list
	 */
	private ArrayList contacts = new ArrayList();
	/**
	 * Maps a letter string to the position of its first contact in contacts. loadContacts replaces
	 * it and release clears it.
	 */
	private HashMap letterIndex = null;

	Context context;
	/**
	 * Guards onFinishInflate so the views are wired only once.
	 */
	private boolean inflated = false;

	/**
	 * Receives the letter of the first visible row from onScroll.
	 */
	private Handler scrollHandler = new ContactsMessageHandler(this);

	private FrameManager frameManager;

	public ContactsActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	synchronized void setProgressVisible(int visibility) {
		if (this.progressBar != null) {
			this.progressBar.setVisibility(visibility);
		}
	}

	/*
	 * Stores a single number under pendingSend, or lets the user choose one of
	 * several numbers.
	 */
	void pickPendingNumber(Context context, String name, String key, List numbers) {
		// A null list does nothing, and an empty list shows a dialog. A single number is stored at
		// once, and several numbers open a chooser.
		if (numbers != null) {
			int size = numbers.size();
			if (size == 0) {
				UiHelper.showConfirmDialog(context, "\u6b64\u8054\u7cfb\u4eba\u6ca1\u6709\u7535\u8bdd\u53f7\u7801!");
			} else if (size == 1) {
				ConfigDao configDao = new ConfigDao(this.context);
				// The stored value is key, number and name joined by "&", for example
				// "k&13812345678&Name". It goes under the config key held in pendingSend.
				String value = key + "&" + ((ContactEntry) numbers.get(0)).displayName + "&" + name;
				configDao.setConfig(pendingSend, value);
				this.notifyHomeService();
				// Cleared after storing, so later clicks open contact details again. The home
				// screen is then brought up.
				pendingSend = null;
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory("android.intent.category.HOME");
				this.context.startActivity(intent);
			} else {
				// Each number becomes a map with a "message" entry for the chooser rows. The
				// picked position is handled by InviteConfirmListener with the same numbers, key
				// and name.
				ArrayList items = new ArrayList(size);
				for (int i = 0; i < size; i++) {
					ContactEntry entry = (ContactEntry) numbers.get(i);
					HashMap item = new HashMap(2);
					item.put("message", entry.displayName);
					items.add(item);
				}
				SimpleAdapter adapter = new SimpleAdapter(context, items, R.layout.choosenumberitem,
						new String[] { "message" }, new int[] { R.id.tv_number });
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("\u9009\u62e9\u53f7\u7801");
				builder.setIcon(R.drawable.dialogicon);
				builder.setAdapter(adapter, new InviteConfirmListener(this, numbers, key, name));
				builder.create().show();
			}
		}
	}

	/**
	 * Load from a database of contacts, and classified cache
	 * 
	 * @param names
	 * @return
	 */
	@SuppressWarnings("unchecked")
	Object[] loadContacts(List names) {

		// result[0] is the sorted list and result[1] the letter index. The method returns null
		// when names is null or empty, or when something throws, and in those cases contacts and
		// letterIndex keep their old values.
		Object result[] = new Object[2];

		ArrayList resultNames = new ArrayList();
		HashMap letterIndex = new HashMap(27);

		MemberDao dao = null;
		try {
			dao = new MemberDao(context);

			int size = names != null ? names.size() : 0;
			if (size > 0) {
				Resources res = getResources();
				/*
				 * Defaults to contact portraits
				 */
				Bitmap contactBMP = BitmapFactory.decodeResource(res,
						R.drawable.default_contact_icon);
				// Each default image is decoded once, turned into bytes and recycled, so every
				// entry shares the same byte array.
				byte[] defaultPhoto = StringUtils.bitmapToBytes(contactBMP);
				contactBMP.recycle();// recycling

				Bitmap serviceBMP = BitmapFactory.decodeResource(res,
						R.drawable.service_icon);
				byte[] servicePhoto = StringUtils.bitmapToBytes(serviceBMP);
				serviceBMP.recycle();// recycling

				ArrayList temp = new ArrayList(size);

				String key = null;
				ContactEntry contactEntry = null;

				// finding out current user type, or check if isapp user
				ArrayList appUsers = dao.getActiveContactIds();
				if (appUsers == null) {
					appUsers = new ArrayList(1);
				}

				// The key "075500000000" is added so that entry always counts as an app user.
				// Below, it also gets the service icon and a visible badge.
				appUsers.add("075500000000");

				int userType = 0;

				/*
				 * Users registered to the front, not an app user of the rear
				 */
				for (int i = 0; i < size; i++) {
					contactEntry = (ContactEntry) names.get(i);
					if (contactEntry == null)
						continue;

					key = contactEntry.contactKey;
					// Entries with an empty accountName are left out of the list.
					if (StringUtils.isEmpty(contactEntry.accountName))
						continue;

					// groupId is 4 for keys found among the active contact ids, and 0 otherwise.
					userType = appUsers != null && appUsers.contains(key) ? 4
							: 0;

					contactEntry.groupId = userType;
					/*
					 * Set the avatar
					 */
					if (key.equals("075500000000")) {
						contactEntry.photoBytes = servicePhoto;
						contactEntry.badgeVisibility = View.VISIBLE;
					} else {
						contactEntry.photoBytes = defaultPhoto;
						contactEntry.badgeVisibility = View.GONE;
					}
					temp.add(contactEntry);
				}

				/*
				 * Sort
				 */
				Collections.sort(temp, new ContactIndexComparator());

				result[0] = resultNames;
				result[1] = letterIndex;

				/*
				 * classification
				 */

				char letter = '#';

				/*
				 * store the first index
				 */
				if (temp.size() > 0) {
					ContactEntry tempEntry = (ContactEntry) temp.get(0);
					if (tempEntry.indexLetter == '#') {
						letterIndex.put("" + '#', 0);
					}
				}
				/*
				 * store the subsequent indexes
				 */
				for (Iterator ite = temp.iterator(); ite.hasNext();) {
					ContactEntry contact = (ContactEntry) ite.next();
					// A position is recorded each time the letter changes. Example: sorted letters
					// #,#,A,A,B give {#:0, A:2, B:4}.
					if (letter != contact.indexLetter) {
						letter = contact.indexLetter;
						letterIndex.put("" + letter, resultNames
								.size());
					}

					resultNames.add(contact);
				}

				// The shared list is refilled in place rather than replaced.
				contacts.clear();
				contacts.addAll(resultNames);
				this.letterIndex = letterIndex;

				return result;
			}

		} catch (Exception ex) {
			LogUtils.logError(this.getClass(), ex);
		}
		return null;
	}

	/*
	 * Asks HomeTipService to run operation 102.
	 */
	final void notifyHomeService() {
		// Operation code 102 is passed as the "operation" extra.
		Intent intent = new Intent(context, HomeTipService.class);
		intent.putExtra("operation", 102);
		context.startService(intent);
	}

	/**
	 * A new adapter is built each time over the shared contacts and letterIndex. The search hint
	 * is then updated with its size.
	 */
	final void refreshList() {
		contactsList.setVisibility(View.VISIBLE);
		contactsAdapter = new ContactsAdapter(this, context, contacts,
				letterIndex);
		contactsList.setAdapter(contactsAdapter);
		contactsAdapter.notifyDataSetChanged();

		this.updateSearchHint();
	}

	/*
	 * reloads all contacts, cancelling a running load
	 */
	final void reloadContacts() {
		// A running load is cancelled with interruption before a new one starts, so two loads do
		// not run at once.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING)
			loadTask.cancel(true);

		loadTask = new ContactQueryTask(this, context);
		loadTask.execute(new String[] { "all" });
	}

	final void updateSearchHint() {
		if (contactsAdapter != null) {
			// The hint string resource is filled with the adapter's entry count.
			String hintTxt = String.format(getResources().getString(
					R.string.contact_search_hint_text), contactsAdapter.size());
			searchEdit.setHint(hintTxt);
		}
	}

	public final void release() {
		if (updateReceiver != null) {
			// The receiver is set to null after unregistering, so a second release call skips it.
			context.unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
		if (contacts != null) {
			contacts.clear();
		}
		if (letterIndex != null) {
			letterIndex.clear();
		}
		// initialized is inherited from BaseLinearLayout and reset here so the screen can be set
		// up again.
		this.initialized = false;
		this.searchText = null;

	}

	/**
	 * Events triggered oncreate
	 */
	public final void initialize() {
		this.frameManager = FrameManager.instance;

		if (loadingHandler == null) {
			// The loading handler is created before reloadContacts starts the query task.
			loadingHandler = new LoadingStateHandler(this);
		}

		this.reloadContacts();
		// Register the receiver updates
		updateReceiver = new ContactsUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Only this custom action triggers ContactsUpdateReceiver.
		filter.addAction("android.intent.action.LH_APP_UPDATE_CONTACTScreen");
		context.registerReceiver(updateReceiver, filter);
	}

	/**
	 * Checks the login state; the result is not used.
	 */
	public final void ensureConnected() {
		if (!UiHelper.checkLoggedIn(this.context)) {
			return;
		}
		

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The login check runs on every click, and its result does not stop the handling below.
		UiHelper.checkLoggedIn(this.frameManager.getMainActivity());

		switch (id) {
		case 0:
			/**
			 * Clear the search text
			 */
			searchEdit.setText("");
			this.refreshList();
			break;
		case 1:
			// 打开客服菜单
				UiHelper.startCallWaiting("075500000000", "美聊客服", frameManager
						.getMainActivity());
			
			break;
		case R.id.bt_invite:
			/**
			 * Click on the "invite"button
			 */
			Object tag = view.getTag();

			// The invite button carries its ContactEntry as its tag. The contact's phones are
			// queried with the main activity as context.
			if (tag instanceof ContactEntry) {
				ContactEntry entry = (ContactEntry) tag;
				new ContactPhoneQueryTask(this,
						this.frameManager.getMainActivity(), entry.accountName)
						.execute(new String[] { entry.contactKey });
			}
			break;
		case R.id.ll_x:
		case R.id.btn_x:

			// The search box is cleared and the keyboard shown, so the user can type a new search
			// at once.
			UiHelper.showKeyboard(this.context, this.searchEdit);
			/**
			 * Clear the search text
			 */
			searchEdit.setText("");
			break;

		default:
			break;
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!inflated) {
			inflated = true;

			// configures the column title
			TopActivity frameTitle = (TopActivity) findViewById(R.id.top_contain);
			frameTitle.setTitle("通讯录");

			this.progressBar = (ProgressBar) this
					.findViewById(R.id.progressBar1);

			/*
			 * text,contact_clear
			 */
			clearButton = (Button) this.findViewById(R.id.btn_x);
			clearButton.setOnClickListener(this);
			/*
			 * layout,contact_clear
			 */
			clearLayout = (LinearLayout) this.findViewById(R.id.ll_x);
			clearLayout.setOnClickListener(this);
			/*
			 * shown when the contact list is empty
			 */
			LinearLayout emptyView = (LinearLayout) this
					.findViewById(R.id.ll_empty);
			/*
			 * configures the contact list
			 */
			contactsList = (ListView) this.findViewById(R.id.contacts_lv);
			contactsList.setLongClickable(true);
			contactsList.setEmptyView(emptyView);
			contactsList.setOnItemClickListener(this);
			contactsList.setOnScrollListener(this);

			/*
			 * configures the letters list
			 */
			letterBar = (ContactLetter) this.findViewById(R.id.tv_letters);
			curLetterView = (TextView) this.findViewById(R.id.tv_curletters);
			curLetterLayout = (RelativeLayout) this
					.findViewById(R.id.ll_curletters);
			letterBar.setOnTouchListener(this);

			/*
			 * search box
			 */
			searchEdit = (EditText) this.findViewById(R.id.ev_search);

			searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		ContactEntry entry = null;
		// Rows with contactId 1, or with no contactKey or accountName, end with entry set to null,
		// so nothing happens for them.
		if (this.contactsAdapter != null) {
			Object item = contactsAdapter.getItem(position);

			if (item instanceof ContactEntry) {
				entry = (ContactEntry) item;
				// Rows with contactId 1 do nothing when clicked.
				if (entry.contactId == 1)
				{
					entry = null;
				} else if (StringUtils.isEmpty(entry.contactKey)
						|| StringUtils.isEmpty(entry.accountName)) {
					UiHelper.showConfirmDialog(this.context,
							"抱歉, 无法获取联系人的唯一标识,请稍候重试!");
					entry = null;
				}
			}
		}
		if (entry != null) {
			// A contact without lookupRaw is ignored.
			if (!StringUtils.isEmpty(entry.lookupRaw)) {
				// With no pendingSend, the contact details open. Otherwise the contact's phones
				// are queried so a number can be stored.
				if (StringUtils.isEmpty(pendingSend)) {
					/*
					 * view contact details
					 */
					Intent intent = new Intent(context,
							ContactsDetailActivity.class);
					intent.putExtra("key", entry.contactKey);
					intent.putExtra("message", entry.accountName);
					intent.putExtra("pn", entry.displayName);
					intent.putExtra("userType", entry.groupId);
					intent.putExtra("raw_contact_id", entry.lookupRaw);
					context.startActivity(intent);
				} else {
					/**
					 * query this contact's phones
					 */
					ContactPhoneQueryTask2 task = new ContactPhoneQueryTask2(
							this, context, entry.accountName);
					task.execute(new String[] { entry.contactKey });
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (this.contactsAdapter != null)
			try {
				// The position is checked against the adapter count before the row is read.
				if (firstVisibleItem < contactsAdapter.getCount()) {
					ContactEntry entry = (ContactEntry) contactsAdapter
							.getItem(firstVisibleItem);
					char letter = entry.indexLetter;
					if (!StringUtils.isEmpty(String.valueOf(letter))) {
						Message msg = new Message();
						msg.obj = String.valueOf(letter);
						this.scrollHandler.sendMessage(msg);
					}
				}
			} catch (Exception ex) {
				LogUtils.logError(ex.getClass(), ex);
			}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		/*
		 * hidden keyboard
		 */
		UiHelper.hideKeyboard(this.context, this.searchEdit);
	}

	@Override
	public boolean onTouch(View view, MotionEvent e) {
		/**
		 * Current chapter letter switch
		 */
		float x = e.getX();
		float y = e.getY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_UP:
			// Lifting the finger hides the current-letter overlay.
			curLetterLayout.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:

			/*
			 * to force hiding keyboard
			 */
			UiHelper.hideKeyboard(this.context, this.searchEdit);

			float fontHeight = this.letterBar.getLetterHeight();

			for (int i = 0; i < ContactLetter.LETTERS.length; i++) {
				// A touch picks slot i when x is in [0, 40) and y is in [h*i, h*(i+1)). Example:
				// with h = 10, y = 25 gives i = 2, which is "B".
				if (x >= 0 && x < 40 && y >= fontHeight * i
						&& y < fontHeight * (i + 1)) {
					letterBar
							.setSelectedLetter(ContactLetter.LETTERS[i]);
					/**
					 * Current letter display
					 */
					curLetterView.setText(ContactLetter.LETTERS[i]);
					curLetterLayout.setVisibility(View.VISIBLE);
					if (this.contactsAdapter != null && this.contactsList != null) {

						int selectedPosition = this.contactsList.getSelectedItemPosition();
						int letterPosition = contactsAdapter
								.indexOf(ContactLetter.LETTERS[i]);
						// The list jumps only when the letter has contacts and its position
						// differs from the selected one. break then leaves the slot loop.
						if (selectedPosition != letterPosition && letterPosition != -1) {
							this.contactsList.setSelection(letterPosition);
							break;
						}

					}

				}
			}

			break;
		}
		// Returning false leaves the event unconsumed.
		return false;

	}
}
