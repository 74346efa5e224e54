/*
 * A custom LinearLayout that pairs an on-screen dial pad with the device call log list.
 * onFinishInflate binds the views, routes every keypad button to this class's onClick (plus
 * onLongClick for the delete buttons), attaches a PhoneNumberTextWatcher to the number field and
 * registers a content observer on the call log. setupKeyboard must run next: it assigns
 * frameManager, sizes the keypad and starts the asynchronous call-log query. searchCallLogs swaps
 * the list to a contact-search adapter, and showCallLogList swaps it back. clearState empties the
 * shared lists and unregisters the observer.
 */
package com.zenreria.meiliao.ui.call;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.ui.BaseLinearLayout;
import com.zenreria.meiliao.ui.FrameManager;
import com.zenreria.meiliao.ui.TopActivity;
import com.zenreria.meiliao.ui.setting.ShowNumActivity;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class CallLogAndKeyboardActivity extends BaseLinearLayout implements
		View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

	// separate adapters for call logs and searched contacts
	public CallLogAdapter callLogAdapter = null;
	/**
	 * Created lazily by searchCallLogs. showCallLogList sets it to null when the call log has
	 * entries, so the next search builds a fresh adapter.
	 */
	private ContactSearchAdapter searchAdapter = null;
	/**
	 * Registered once in onFinishInflate; clearState unregisters it and sets it to null.
	 */
	private CallLogContentObserver callLogObserver;

	public static String phoneNumberExtra = "pn";
	private static String nameColumn = "name";

	/**
	 * Static, so it is shared by every instance; clearState empties it for all of them.
	 */
	public static ArrayList cachedCallLogs = new ArrayList();

	/**
	 * Columns requested by loadCallLogs.
	 */
	private static String[] callLogProjection = new String[] {
			CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
			CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.NEW,
			CallLog.Calls._ID };

	private static String idColumn = "id";

	/**
	 * The same list object is handed to CallLogAdapter in onFinishInflate, so clearing or filling
	 * it changes what that adapter shows.
	 */
	public ArrayList callLogs = new ArrayList();
	List filteredResults = new ArrayList();

	/**
	 * Makes the view binding and observer registration in onFinishInflate run only once;
	 * clearState resets it.
	 */
	private boolean inflated;
	boolean searchActive = false;

	FrameManager frameManager;

	private LinearLayout emptyLayout, hideKeyboardLayout, keyboardLayout,
			addNewContactLayout, addExistingContactLayout;
	EditText numberInput;

	private ProgressBar loadingBar;
	TopActivity topBar;
	ListView callLogList;
	/**
	 * Each digit button goes to onClick's default branch, which inserts the button's tag text at
	 * the cursor.
	 */
	private int[] digitButtonIds = new int[] { R.id.btn_keyboard_0,
			R.id.btn_keyboard_1, R.id.btn_keyboard_2, R.id.btn_keyboard_3,
			R.id.btn_keyboard_4, R.id.btn_keyboard_5, R.id.btn_keyboard_6,
			R.id.btn_keyboard_7, R.id.btn_keyboard_8, R.id.btn_keyboard_9 };
	/**
	 * All four ids get the click handler; only the two delete ids also get the long-click handler.
	 */
	private int[] functionButtonIds = new int[] { R.id.ll_keyboard_xall,
			R.id.btn_keyboard_add, R.id.btn_keyboard_setonly,
			R.id.btn_keyboard_xall };

	private CallLogQueryHandler queryHandler;
	Context context;

	public CallLogAndKeyboardActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public final void searchCallLogs(CharSequence cs) {
		// Results are cleared first, so an empty keyword leaves them empty and keeps whichever
		// adapter the list already has.
		filteredResults.clear();

		String keywordStr = cs.toString();

		if (StringUtils.isEmpty(keywordStr)) {
			return;
		}

		// Update with the latest search word and kick the asynchronous search
		lastKeyword = keywordStr;
		if (searchAdapter == null) {
			searchAdapter = new ContactSearchAdapter(this, context);
		}
		this.callLogList.setAdapter(searchAdapter);
		// Filter.filter runs the filtering off the calling thread and publishes the results later,
		// so the list updates after this method returns.
		searchAdapter.getFilter().filter(cs);
	}

	void toggleEmptyView(int flag) {
		emptyLayout.setVisibility(flag);
		// The list always gets the opposite state: passing GONE shows the list, and VISIBLE or
		// INVISIBLE hides it.
		callLogList.setVisibility(flag == View.GONE ? View.VISIBLE : View.GONE);
	}

	void showCallDialog(String number, String name) {
		UiHelper.showCallDialog(context, number, name);
	}

	/**
	 * 打开通话记录详情页面：key 为号码，message 为姓名
	 */
	static void open(CallLogAndKeyboardActivity activity, String number, String name) {
		Bundle bundle = new Bundle();
		bundle.putString("key", number);
		bundle.putString("message", name);
		// These keys match the extras CallLogDetailActivity.onCreate reads from its intent.
		UiHelper.startActivity(activity.context, CallLogDetailActivity.class, bundle);
	}

	final void loadCallLogs() {
		if (callLogs != null) {
			callLogs.clear();
		}
		if (queryHandler == null) {
			queryHandler = new CallLogQueryHandler(this, context
					.getContentResolver());
		}
		StringBuffer calls = new StringBuffer();
		// Query token 4. Sorting by number, then date descending, keeps each number's rows
		// together with the newest first.
		queryHandler.startQuery(4, null,
				CallLog.Calls.CONTENT_URI, callLogProjection, calls.toString(),
				null, new StringBuilder().append(CallLog.Calls.NUMBER)
						.append(",").append(CallLog.Calls.DATE)
						.append(" DESC").toString());
	}

	final void dismissKeyboard() {
		// The null checks let this run before setupKeyboard has assigned frameManager.
		if (frameManager != null && frameManager.getCallLogActivity() != null) {
			frameManager.getCallLogActivity().hidePanel();
		}
		hidePanel();
	}

	private static String lastKeyword;

	public final boolean hasInputNumber() {
		// True as soon as the field holds any text at all.
		if (StringUtils.isEmpty(numberInput.getText().toString())) {
			return false;
		}
		return true;
	}

	public final void showPanel() {
		// Both panel methods do nothing until onFinishInflate has looked up the layout.
		if (hideKeyboardLayout != null) {
			hideKeyboardLayout.setVisibility(View.VISIBLE);
		}
	}

	public final void hidePanel() {
		if (hideKeyboardLayout != null) {
			hideKeyboardLayout.setVisibility(View.GONE);
		}
	}

	public final void showCallLogList() {
		// Leaves search mode. With no entries, it puts the call-log adapter back and shows the
		// empty view instead of the list.
		searchActive = false;
		if (callLogs == null || callLogs.size() <= 0 || callLogAdapter == null) {
			this.callLogList.setAdapter(callLogAdapter);
			callLogAdapter.notifyDataSetInvalidated();
			toggleEmptyView(View.VISIBLE);
			return;
		}
		// Dropping the search adapter makes the next searchCallLogs create a new one.
		searchAdapter = null;
		this.callLogList.setVisibility(View.VISIBLE);
		hideLoading();
		toggleEmptyView(View.GONE);

		this.callLogList.setAdapter(callLogAdapter);
		callLogAdapter.notifyDataSetChanged();

	}

	public final void hideLoading() {
		if (this != null) {
			loadingBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_keyboard_add:// add contact
			frameManager.showFrame(1);
			break;
		case R.id.ll_keyboard_xall: // delete btn
		case R.id.btn_keyboard_xall: {
			CharSequence cs = numberInput.getText();
			// Empty field: there is nothing to delete.
			if (null == cs || cs.length() <= 0) {// no content
				break;
			}

			int locationStart = numberInput.getSelectionStart();
			int locationEnd = numberInput.getSelectionEnd();
			// Cursor at the start with no selection: there is no character before it.
			if (locationStart == 0 && locationEnd == 0) {
				break;
			}

			// The selection start can be past the end when the text was selected backwards, so the
			// two are put in order first.
			if (locationStart > locationEnd) {
				int temp = locationStart;
				locationStart = locationEnd;
				locationEnd = temp;
			}

			StringBuffer sb = new StringBuffer(numberInput.getText());
			if (locationStart == locationEnd) {// no selection
				// Deletes the character before the cursor. For example, with "12345" and the
				// cursor at 3, the start becomes 2, delete(2,3) leaves "1245", and the cursor is
				// restored to 2.
				locationStart--;
				sb.delete(locationStart, locationEnd);
			} else {// have selection
				sb.delete(locationStart, locationEnd);
			}

			// setText resets the cursor, so it is placed again below, clamped to the new length.
			numberInput.setText(sb.toString());
			int currentLength = sb.length();
			locationStart = locationStart > currentLength ? currentLength
					: locationStart;
			numberInput.setSelection(locationStart);
		}
			break;
		case R.id.btn_keyboard_setonly: // show number
			UiHelper.startActivity(context, ShowNumActivity.class, null);
			break;
		case R.id.btn_hide_keyboard:
			dismissKeyboard();
			break;
		case R.id.btn_calllogs_call:
			dialNumber();
			break;
		case R.id.btn_recharger:
			hidePanel();
			frameManager.showFrame(2);
			break;
		default:
			// Digit buttons land here; the text they insert comes from their tag.
			if (view instanceof Button) {
				Button button = (Button) view;
				if (button != null && button.getTag() != null) {
					int locationStart = numberInput.getSelectionStart();
					int locationEnd = numberInput.getSelectionEnd();
					if (locationStart == locationEnd) {// no selection
						if (locationStart == 0 && locationEnd == 0) {
							numberInput.getText().insert(0,
									button.getTag().toString());
						} else {
							numberInput.getText().insert(locationStart,
									button.getTag().toString());
						}
						if (numberInput.isFocused()
								&& numberInput.isInputMethodTarget()) {
							// The cursor moves only while the field is focused and is the
							// input-method target. An advance to 16 is held at 15, so inserting at
							// position 15 leaves the cursor at 15.
							numberInput.setSelection(++locationStart == 16 ? 15
									: locationStart);
						}

					} else if (locationStart < locationEnd) {
						// A forward selection is replaced by the digit, and the cursor goes just
						// after it.
						numberInput.getText().delete(locationStart, locationEnd);
						numberInput.getText().insert(locationStart,
								button.getTag().toString());
						numberInput.setSelection(++locationStart);
					} else if (locationEnd < locationStart) {
						// The same replacement for a backward selection, using the end as the
						// insertion point.
						numberInput.getText().delete(locationEnd, locationStart);
						numberInput.getText().insert(locationEnd,
								button.getTag().toString());
						numberInput.setSelection(++locationEnd);

					}

				}
			}
			break;
		}
	}

	public final void dialNumber() {
		String number = numberInput.getText().toString();
		// Nothing happens unless PhoneNumberUtils.isGlobalPhoneNumber accepts the text. The field
		// is cleared only when the dialog is about to be shown.
		if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
			numberInput.setText("");
			UiHelper.showCallDialog(context, number, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back is consumed only while the panel is visible. Otherwise this returns false
			// without consulting super.
			if (hideKeyboardLayout.getVisibility() == View.VISIBLE) {
				dismissKeyboard();
				bResult = true;
			}
			return bResult;
		}
		case KeyEvent.KEYCODE_CALL: {
			// The call key is consumed while the panel is visible; otherwise it falls through to
			// super.
			if (hideKeyboardLayout.getVisibility() == View.VISIBLE) {
				bResult = true;
			}
			break;
		}
		}
		return bResult ? true : super.onKeyDown(keyCode, event);
	}

	/**
	 * frameManager is assigned only here, so onClick and adjustKeyboardLayout need this to run
	 * first.
	 */
	public final void setupKeyboard() {
		frameManager = FrameManager.instance;
		ViewGroup.LayoutParams lp = keyboardLayout.getLayoutParams();
		int widthPixels = frameManager.getScreenWidth();
		// keyboard height scales with the screen width (520 at 720 wide)
		int height = widthPixels * 520 / 720;
		lp.height = height;
		keyboardLayout.setLayoutParams(lp);
		// The call-log query starts only after the keypad has been sized.
		loadCallLogs();

	}

	public final void adjustKeyboardLayout() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) keyboardLayout.getLayoutParams();
		// Fixed heights chosen by screen size. For example, an 800×480 screen fails both height
		// tests and gets 330. Widths under 320 keep the current height.
		if (frameManager.getScreenHeight() >= 1279) {
			lp.height = 500;
		} else if (frameManager.getScreenHeight() >= 1184) {
			lp.height = 500;
		} else if (frameManager.getScreenWidth() >= 640) {
			lp.height = 440;
		} else if (frameManager.getScreenWidth() >= 480) {
			lp.height = 330;
		} else if (frameManager.getScreenWidth() >= 320) {
			lp.height = 200;
		}

		keyboardLayout.setLayoutParams(lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!inflated) {
			inflated = true;
				
			// Views are looked up once, then the adapter is bound to the shared callLogs list
			// before any query has filled it.
			topBar=(TopActivity) findViewById(R.id.top_contain);
			topBar.setTitle("通话记录");
			
			loadingBar = (ProgressBar) findViewById(R.id.pb_call_logs);
			callLogList = (ListView) findViewById(R.id.lv_calllog_contact);
			emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
			addNewContactLayout = (LinearLayout) findViewById(R.id.ll_addcontact_new);
			addExistingContactLayout = (LinearLayout) findViewById(R.id.ll_addcontact_old);
			
			addNewContactLayout.setOnClickListener(new CallNumberClickListener(
					this));
			addExistingContactLayout
					.setOnClickListener(new SmsNumberClickListener(this));
			emptyLayout.setOnTouchListener(new HideKeyboardTouchListener(this));
			hideKeyboardLayout = (LinearLayout) findViewById(R.id.ly_hide);
			
			callLogAdapter = new CallLogAdapter(this, context, callLogs);
			callLogList.setAdapter(callLogAdapter);
			
			callLogList.setOnItemClickListener(new CallLogItemClickListener(
					this));
			callLogList.setOnTouchListener(new HideKeyboardTouchListener(this));
			
			keyboardLayout = (LinearLayout) findViewById(R.id.ll_keyboard_all_num);
			
			for (int i = 0; i < digitButtonIds.length; i++) {
				findViewById(digitButtonIds[i]).setOnClickListener(this);
			}
			for (int i = 0; i < functionButtonIds.length; i++) {
				findViewById(functionButtonIds[i]).setOnClickListener(this);
				if (functionButtonIds[i] == R.id.ll_keyboard_xall
						|| functionButtonIds[i] == R.id.btn_keyboard_xall) {
					findViewById(functionButtonIds[i]).setOnLongClickListener(
							this);
				}
			}
			
			numberInput = (EditText) findViewById(R.id.et_keyboard_callnum);
			// With TYPE_NULL set, the keypad's onClick edits the field's text directly through
			// getText().
			numberInput.setInputType(InputType.TYPE_NULL);
			numberInput.addTextChangedListener(new PhoneNumberTextWatcher(this));
	
			// The Handler is created on the inflating thread. notifyForDescendants is true, so
			// changes to individual call-log row URIs also notify the observer.
			callLogObserver = new CallLogContentObserver(this, new Handler());
			context.getContentResolver()
					.registerContentObserver(CallLog.Calls.CONTENT_URI, true,
							callLogObserver);
		}

	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.ll_keyboard_xall: // delete btn
		case R.id.btn_keyboard_xall:
			// A long press clears the whole number. Returning false reports the long click as not
			// consumed.
			this.numberInput.setText("");
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on this listener are never consumed.
		return false;
	}

	public final void clearState() {
		// Resetting inflated allows a later onFinishInflate to bind the views and register a new
		// observer again.
		inflated = false;
		if (cachedCallLogs != null) {
			cachedCallLogs.clear();
		}
		if (callLogs != null) {
			callLogs.clear();
		}

		if (filteredResults != null) {
			filteredResults.clear();
		}
		if (callLogObserver != null) {
			context.getContentResolver().unregisterContentObserver(
					callLogObserver);
			callLogObserver = null;
		}
		initialized=false;
	}
}
