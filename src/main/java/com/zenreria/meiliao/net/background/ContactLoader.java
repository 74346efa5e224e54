package com.zenreria.meiliao.net.background;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.ui.contact.ContactEntry;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.PinyinUtils;
import com.zenreria.meiliao.util.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 读取手机联系人
 */
public final class ContactLoader {

	/**
	 * 读取手机联系人, 每个联系人一条(第一个号码), 另加客服
	 *
	 * @param context 上下文
	 * @return ContactEntry: contactKey为联系人ID, accountName为名称, displayName为号码
	 */
	public static Collection<ContactEntry> loadContacts(Context context) {
		LinkedHashMap<String, ContactEntry> contacts = new LinkedHashMap<String, ContactEntry>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactUris.phonesUri,
					new String[] { "contact_id", "display_name", "data1", "raw_contact_id" }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String key = cursor.getString(0);
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				if (key == null || StringUtils.isEmpty(number) || contacts.containsKey(key)) {
					continue;
				}
				contacts.put(key, newEntry(context, key, name == null ? "" : name, number, cursor.getString(3)));
			}
		} catch (Exception e) {
			LogUtils.logException(ContactLoader.class, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// 客服
		contacts.put("075500000000", newEntry(context, "075500000000", "美聊客服", "075500000000", "075500000000"));
		return contacts.values();
	}

	/**
	 * Builds an entry with its index letter and search keys. For "张三" the first reading gives
	 * lastName "ZS", email "ZhangSan", pinyin and nickname their keypad digits, tagMap
	 * {"ZhangSan": digits} and extraData {"ZS-ZhangSan": digits}.
	 */
	private static ContactEntry newEntry(Context context, String key, String name, String number, String rawId) {
		ContactEntry entry = new ContactEntry(key, name, number, rawId);
		entry.indexLetter = '#';
		entry.lastName = "";
		entry.email = "";
		entry.pinyin = "";
		entry.nickname = "";
		entry.tagMap = new HashMap();
		entry.extraData = new HashMap();
		try {
			if (StringUtils.startsWithLetter(name)) {
				String letter = StringUtils.getLetter(name.substring(0, 1), context);
				if (letter.length() > 0 && letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z') {
					entry.indexLetter = letter.charAt(0);
				}
			}
			Set readings = PinyinUtils.toPinyinSet(name);
			entry.tagMap = PinyinUtils.toPinyinMap(readings);
			entry.extraData = PinyinUtils.toAbbrMap(readings);
			Map.Entry first = (Map.Entry) entry.extraData.entrySet().iterator().next();
			String[] keys = first.getKey().toString().split("-");
			String[] digits = first.getValue().toString().split("-");
			entry.lastName = keys[0];
			entry.email = keys[1];
			entry.pinyin = digits[0];
			entry.nickname = digits[1];
		} catch (RuntimeException | LinkageError e) {
			// The pinyin dictionary and table are unavailable: names that need them stay under '#'
			// without pinyin search keys.
			LogUtils.debug("ContactLoader: no pinyin for " + name + ": " + e);
		}
		return entry;
	}
}
