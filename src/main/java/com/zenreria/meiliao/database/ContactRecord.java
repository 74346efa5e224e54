/*
 * Serializable holder for one contact's id, display name, sort key, phone number, avatar and
 * remark, all strings that default to null. The setters store values as given with no checks.
 * Nothing here ties the fields together, so a record can carry a phone number without a contact
 * id.
 */
package com.zenreria.meiliao.database;

import java.io.Serializable;

public final class ContactRecord implements Serializable {

	private  String contactId;
	private  String displayName;
	private  String sortKey;
	private  String phoneNumber;
	private  String avatar;
	private  String remark;

	public String getContactId() {
		return contactId;
	}
	public void setContactId(String contactId) {
		this.contactId = contactId;
	}
	public String getSortKey() {
		return sortKey;
	}
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
