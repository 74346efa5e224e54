/*
 * Holds one contact or one phone-number record, which serializes as a unit. In phone-number use,
 * displayName carries the number, labelIndex the phone label and phoneType the number type.
 */
package com.zenreria.meiliao.ui.contact;

import java.io.Serializable;
import java.util.Map;

/**
 * 联系人实体
 * 
 */
public final class ContactEntry implements Serializable {

	/**
	 * 联系人key
	 */
	public String contactKey;
	/**
	 * 联系人ID
	 */
	public int contactId;
	/**
	 * 联系人分组ID
	 */
	public int groupId;
	/**
	 * 联系人标签
	 */
	public int labelIndex;
	/**
	 * 名称 （拼音全拼）
	 */
	public String pinyin;
	/**
	 * 名称
	 */
	public String displayName;
	/**
	 * 标签索引字符
	 */
	public char indexLetter;
	/**
	 * Given name, paired with lastName below.
	 */
	public String firstName;
	/**
	 * 姓氏
	 */
	public String lastName;
	/**
	 * Package-private; set only by the four-argument constructor.
	 */
	String lookupRaw;
	/**
	 * 电话lookup_key
	 */
	public String lookupKey;
	/**
	 * 邮箱
	 */
	public String email;

	public String region;
	public String nickname;
	/**
	 * 备注
	 */
	public String remark;
	/**
	 * 电话类型
	 */
	public int phoneType;
	/**
	 * 账号信息
	 */
	public String accountName;
	/**
	 * 联系人头像缩略宽
	 */
	public int thumbWidth = 10;
	/**
	 * 联系人头像缩略高
	 */
	public int thumbHeight = 8;
	/**
	 * 联系人头像
	 */
	public byte[] photoBytes;
	/**
	 * 会员标记的可见性 (View.VISIBLE / View.GONE)
	 */
	public int badgeVisibility;

	public String sourceTag;

	/**
	 * 联系人详细信息
	 */
	public Map extraData;

	public Map tagMap;

	public ContactEntry() {
	}

	/**
	 * Used for a contact row: key, account and name.
	 */
	public ContactEntry(final String contactKey, final String accountName, final String displayName, final String lookupRaw) {
		this.contactKey = contactKey;
		this.accountName = accountName;
		this.displayName = displayName;
		this.lookupRaw = lookupRaw;
	}

	/**
	 * Used for a phone-number row: displayName holds the number text, which the detail screen
	 * shows and dials.
	 */
	public ContactEntry(final String displayName, final int phoneType, final int labelIndex) {
		this.displayName = displayName;
		this.phoneType = phoneType;
		this.labelIndex = labelIndex;
	}

	/**
	 * Text views that render the entry show the name, or the number for phone-number entries.
	 */
	@Override
	public final String toString() {
		return this.displayName;
	}

}
