/*
 * Mutable public-field holder for a contact's name, number and tag.
 */
package com.zenreria.meiliao.database;

public final class ContactSummary {

	public String name;
	public String number;
	public String tag;

}
