/*
 * Keeps the main screen's tab content in one LinearLayout and swaps in one of four page views by
 * index, 0 to 3. A single shared instance is built from the MainActivity on the first getInstance
 * call, and the screen size is read once at that point. Pages are inflated lazily and cached. Each
 * page runs its one-time setup, guarded by its own initialized flag, before any per-show work.
 * release lets each page stop its work, then drops the pages and the shared instance.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.ui.call.CallLogAndKeyboardActivity;
import com.zenreria.meiliao.ui.contact.ContactsActivity;
import com.zenreria.meiliao.ui.prepaid.PrepaidNavigationActivity;
import com.zenreria.meiliao.ui.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

public final class FrameManager {
	/**
	 * Stays null until getInstance receives a non-null activity, and release sets it back to null.
	 */
	public static FrameManager instance;
	
	private MainActivity mainActivity;
	private LayoutInflater inflater;
	
	private CallLogAndKeyboardActivity callLogActivity;
	private ContactsActivity contactsActivity;
	private PrepaidNavigationActivity prepaidActivity;
	private SettingActivity settingActivity;
	
	private List frames;
	private LinearLayout container;
	/**
	 * -1 means no page is shown yet, so the first showFrame call for any index, including 0, goes
	 * ahead.
	 */
	private int currentFrame = -1;
	/**
	 * These defaults are kept when the display reports zero or negative pixels.
	 */
	private int screenHeight = 320;
	private int screenWidth = 240;
	private boolean firstFrame = true;
	
	private FrameManager(MainActivity activity){
		mainActivity = activity;
		inflater = (LayoutInflater)mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		container = (LinearLayout)mainActivity.findViewById(R.id.ll_container);
		frames = new ArrayList();
		final DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(dm.heightPixels > 0){
			screenHeight = dm.heightPixels;
		}
		if(dm.widthPixels > 0){
			screenWidth = dm.widthPixels;
		}
	}
	public static FrameManager getInstance(MainActivity activity){
		// Once the instance exists, later calls return it and ignore their argument. A null
		// activity before the first creation returns null.
		if(instance == null && activity != null){
			instance = new FrameManager(activity);
		}
		return instance;
	}
	private void replaceView(ViewGroup view){
		// Removing first keeps exactly one page in the container, so pages never stack.
		container.removeAllViews();
		container.addView(view);
	}
	public final CallLogAndKeyboardActivity getCallLogActivity(){
		return callLogActivity;
	}
	public final void showFrame(int frameIndex){
		// A repeat request for the page already shown returns here, so per-show work such as
		// adjustKeyboardLayout or refreshShortPrompt runs only when the index changes.
		if (frameIndex == currentFrame){
			return;
		}
		currentFrame = frameIndex;
		// For any index but 0, the activity's call-tab switch is set to false before the tab is
		// selected.
		if(mainActivity != null && frameIndex != 0){
			mainActivity.switchToCallTab(false);
		}
		firstFrame = false;
		mainActivity.selectTab(frameIndex);
		// An index outside 0 to 3 still updates currentFrame and selects the tab, but attaches no
		// page.
		switch (frameIndex) {
			case 0:
				if(callLogActivity == null){
					callLogActivity = (CallLogAndKeyboardActivity)inflater
						.inflate(R.layout.calllogs, null);
					frames.add(0, callLogActivity);
				}
				replaceView(callLogActivity);
				// The cached view keeps this flag, so setup runs on the first show only, while the
				// call after the block runs on every show.
				if(!callLogActivity.initialized){
					callLogActivity.setupKeyboard();
					callLogActivity.initialized = true;
				}
				callLogActivity.adjustKeyboardLayout();
				break;
			case 1:
				if(contactsActivity == null){
					contactsActivity = (ContactsActivity)inflater
						.inflate(R.layout.contacts, null);
					frames.add(contactsActivity);
				}
				replaceView(contactsActivity);
				if(!contactsActivity.initialized){
					contactsActivity.initialize();
					contactsActivity.initialized = true;
				}
				contactsActivity.ensureConnected();
				mainActivity.switchToCallTab(false);
				break;
			case 2:
				if(prepaidActivity == null){
					prepaidActivity = (PrepaidNavigationActivity)inflater
							.inflate(R.layout.prepaid_info, null);
					frames.add(prepaidActivity);
				}
				replaceView(prepaidActivity);
				if(!prepaidActivity.initialized){
					prepaidActivity.loadData();
					prepaidActivity.initialized = true;
				}
				prepaidActivity.refreshShortPrompt();
				break;
			case 3:
				if(settingActivity == null){
					settingActivity = (SettingActivity)inflater
							.inflate(R.layout.setting, null);
					frames.add(settingActivity);
				}
				replaceView(settingActivity);
				if(!settingActivity.initialized){
					settingActivity.register();
					settingActivity.initialized = true;
				}
				break;
		}
	}
	public final int getCurrentFrame(){
		return this.currentFrame;
	}
	/**
	 * Inflates any missing page up front, inserts all four pages at positions 0 to 3 of the list,
	 * then shows the requested page through the same path as a tab switch.
	 */
	public final void initAndShow(int frameIndex){
		if(callLogActivity == null){
			callLogActivity = (CallLogAndKeyboardActivity)inflater
				.inflate(R.layout.calllogs, null);
		}
		if(contactsActivity == null){
			contactsActivity = (ContactsActivity)inflater
				.inflate(R.layout.contacts, null);
		}
		if(prepaidActivity == null){
			prepaidActivity = (PrepaidNavigationActivity)inflater
				.inflate(R.layout.prepaid_info, null);
		}
		if(settingActivity == null){
			settingActivity = (SettingActivity)inflater
				.inflate(R.layout.setting, null);
		}
		frames.add(0, callLogActivity);
		frames.add(1, contactsActivity);
		frames.add(2, prepaidActivity);
		frames.add(3, settingActivity);
		showFrame(frameIndex);
	}
	public final MainActivity getMainActivity(){
		return this.mainActivity;
	}
	
	public final int getScreenHeight(){
		return screenHeight;
	}
	public final int getScreenWidth(){
		return screenWidth;
	}
	/**
	 * After this, getInstance must be given an activity again, because the shared instance and the
	 * page list are gone.
	 */
	public final void release(){
		if(callLogActivity != null){
			callLogActivity.clearState();
		}
		if(contactsActivity != null){
			contactsActivity.release();
		}
		if(prepaidActivity != null){
			prepaidActivity.stopLoading();
		}
		if(settingActivity != null){
			settingActivity.resetState();
		}
		callLogActivity = null;
		contactsActivity= null;
		prepaidActivity = null;
		settingActivity = null;
		if(frames != null){
			frames.clear();
		}
		frames = null;
		instance = null;
	}
}
