/*
 * Caches a contact row's name text and avatar image views so a recycled row needn't look them up
 * again. Only the adapter reference is set here; the view fields are filled in elsewhere.
 */
package com.zenreria.meiliao.ui.contact;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 联系人列表项视图holder
 * 
 */
final class ContactViewHolder {

	/** 
	 * @param adapter 适配器
	 */
	ContactViewHolder(final ContactsAdapter adapter) {
		this(adapter, (byte) 0);
	}

	/** 
	 * @param adapter 适配器
	 */
	private ContactViewHolder(final ContactsAdapter adapter, final byte position) {
		super();
		this.adapter = adapter;
	}

	/**
	 * 联系人名
	 */
	TextView nameView;
	/**
	 * 联系人头像
	 */
	ImageView imageView;
	/**
	 * 适配器
	 */
	private ContactsAdapter adapter;

}
