/*
 * Shows one contact's detail screen, taking the key, name and options from the launching intent.
 * It shows the name and a blurred avatar and starts ContactsDetailLoadTask to fetch the phone
 * list. showCallList later renders that list as rows. Tapping a row or its call button opens a
 * call dialog for that number. The invite button offers every number except types 4 and 8 for an
 * invite.
 */
package com.zenreria.meiliao.ui.contact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.util.ContactUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens closes immediately when the key or name extra is missing.
 */
public class ContactsDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 联系人key
	 */
	String contactKey;
	/**
	 * 联系人名
	 */
	private String contactName;
	/**
	 * 数据加载任务
	 */
	private ContactsDetailLoadTask queryTask;
	/**
	 * Kept so it can be recycled in onDestroy; the unblurred source is recycled as soon as
	 * blurring finishes.
	 */
	private Bitmap blurredAvatar;
	private TextView nameView;
	private int screenWidth;
	/**
	 * 邀请按钮
	 */
	private RelativeLayout inviteLayout;
	/**
	 * 电话列表
	 */
	List callInfos;
	private String editPhoneNumber;
	/**
	 * 联系人头像
	 */
	private ImageView avatarView;

	/**
	 * 从通话本传来的电话号码
	 */
	private String phoneNumber;

	/**
	 * 用户类型
	 */
	private int userType;

	/**
	 * Resolved from R.color.blue_1 in onCreate.
	 */
	private int accentColor;

	/**
	 * 所有电话共同的RAW_ID
	 */
	private String rawContactId;

	/**
	 * Assigned at the end of onCreate and used by showCallList to inflate rows.
	 */
	LayoutInflater inflater;
	/**
	 * Container whose children showCallList replaces on each call.
	 */
	LinearLayout callListLayout;

	/**
	 * 显示联系人的电话列表
	 */
	static void showCallList(final ContactsDetailActivity activity, final List callInfos) {
		if (callInfos != null) {
			activity.callListLayout.removeAllViews();
			for (int i = 0; i < callInfos.size(); i++) {
				final ContactEntry contact = (ContactEntry) callInfos.get(i);
				final String typeName = UiHelper.getPhoneTypeName(contact.labelIndex);
				final String number = contact.displayName;
				final RelativeLayout itemLayout = (RelativeLayout) activity.inflater.inflate(
						R.layout.contactsdetail_call_info_item, null);
				itemLayout.setTag(contact);
				// The fixed id 2 is the value the case 2 branch in onClick matches.
				itemLayout.setId(2);
				itemLayout.setOnClickListener(activity);
				final Button callButton = (Button) itemLayout.findViewById(R.id.btn_contacts_call);
				callButton.setTag(contact);
				callButton.setOnClickListener(activity);
				final TextView typeView = (TextView) itemLayout.findViewById(R.id.tv_phone_type_name);
				final TextView numberView = (TextView) itemLayout.findViewById(R.id.tv_moble);
				typeView.setText(typeName);
				numberView.setText(number);
				activity.callListLayout.addView(itemLayout);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.tv_invite: //邀请
			if (callInfos != null) {
				final int size = callInfos.size();
				List<ContactEntry> invitable = new ArrayList<ContactEntry>(size);
				ContactEntry contact;
				for (int i = 0; i < size; i++) {
					contact = (ContactEntry) callInfos.get(i);
					// If every number has type 4 or 8, the list stays empty and no dialog opens.
					if (!(contact.phoneType == 4 || contact.phoneType == 8)) { //不加入类型为4或8的号码
						invitable.add(contact);
					}
				}
				if (invitable.size() > 0) {
					//号码选择处理

					UiHelper.chooseNumberAndInvite(this, invitable, contactName);
				}
			}
			break;
		case R.id.rl_top_left:
		case R.id.btn_top_left:
			finish();
			break;
		case R.id.btn_contacts_call:
		case 2:
			// The instanceof test is false for null, so a tag-less view is ignored.
			if (v.getTag() != null && v.getTag() instanceof ContactEntry) {
				UiHelper.showCallDialog(this, ((ContactEntry) v.getTag()).displayName, contactName);

			}
			break;
		default:
			break;

		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_contact);
		setContentView(R.layout.contactdetail);
		accentColor = getResources().getColor(R.color.blue_1);
		contactKey = getIntent().getStringExtra("key");
		contactName = getIntent().getStringExtra("message");
		phoneNumber = getIntent().getStringExtra("pn");
		userType = getIntent().getIntExtra("userType", -1);
		editPhoneNumber = getIntent().getStringExtra("edit_pn");
		rawContactId = getIntent().getStringExtra("raw_contact_id");

		// Without a key or name, there is nothing to show or query, so the screen closes before
		// any view lookups.
		if (StringUtils.isEmpty(contactKey) || StringUtils.isEmpty(contactName)) {
			finish();
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			return;
		}

		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		avatarView = (ImageView) findViewById(R.id.iv_userimage);
		nameView = (TextView) findViewById(R.id.tv_dispname);
		nameView.setText(contactName);
		// Screens 240px wide or narrower get a 100px name field and exactly 320px gets 140px;
		// every other width keeps the layout's own width.
		if (screenWidth <= 240) {
			nameView.getLayoutParams().width = 100;
		} else if (screenWidth == 320) {
			nameView.getLayoutParams().width = 140;
		}
		inviteLayout = (RelativeLayout) findViewById(R.id.tv_invite);
		inviteLayout.setOnClickListener(this);
		callListLayout = (LinearLayout) findViewById(R.id.ll_call_list);
		inviteLayout.setVisibility(View.VISIBLE);
		callListLayout.setVisibility(View.VISIBLE);
		// User type 4 hides the invite button; the phone list stays visible.
		if (userType == 4) {
			inviteLayout.setVisibility(View.GONE);
		}

		Bitmap photo = null;
		// This fixed key gets the bundled service icon instead of a stored contact photo.
		if (this.contactKey.equals("075500000000")) {
			photo = BitmapFactory.decodeResource(getResources(), R.drawable.service_icon);
		} else {
			final byte[] photoBytes = ContactUtils.getPhotoBytes(this.contactKey, getContentResolver());
			if (photoBytes != null) {
				photo = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
			}
		}
		if (photo != null) {
			// Blurs with radius 10; if blurring returns null the avatar view keeps its default
			// image.
			blurredAvatar = StringUtils.blurBitmap(photo, 10.0f);
			if (blurredAvatar != null) {
				avatarView.setImageBitmap(blurredAvatar);
			}
			photo.recycle();
		}
		// Reuses an existing task; an AsyncTask can be executed only once, so a second execute on
		// the same instance would throw.
		if (queryTask == null) {
			queryTask = new ContactsDetailLoadTask(this, this);
		}
		// The key goes in as a one-element String array.
		queryTask.execute(new String[] { contactKey });
		// This runs before the task's onPostExecute, which is queued on this same main thread
		// after onCreate returns.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling after recycle keeps a second destroy pass from touching a recycled bitmap.
		if (blurredAvatar != null) {
			blurredAvatar.recycle();
			blurredAvatar = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
