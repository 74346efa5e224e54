package com.zenreria.meiliao.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.database.MemberDao;
import com.zenreria.meiliao.ui.contact.ContactEntry;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录查询：联系人的号码、头像，以及号码对应的联系人ID
 */
public final class ContactUtils {

    /**
     * 查询联系人的全部号码
     *
     * @param contactId 联系人ID
     * @param context   上下文
     * @return 号码列表(ContactEntry: displayName为号码, phoneType为4表示已是会员, labelIndex为号码类型), 不会为null
     */
    public static List getPhoneNumbersById(String contactId, Context context) {
        ArrayList<ContactEntry> numbers = new ArrayList<ContactEntry>();
        Cursor cursor = null;
        try {
            ArrayList<String> members = new MemberDao(context).getActivePhoneNumbersByContact(contactId);
            cursor = context.getContentResolver().query(ContactUris.phonesUri,
                    new String[] { "data1", "data2" }, "contact_id=?", new String[] { contactId }, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (!StringUtils.isEmpty(number)) {
                    numbers.add(new ContactEntry(number, members.contains(StringUtils.normalizePhone(number)) ? 4 : 0,
                            cursor.getInt(1)));
                }
            }
        } catch (Exception e) {
            LogUtils.logException(ContactUtils.class, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numbers;
    }

    /**
     * 读取联系人头像
     *
     * @param contactId 联系人ID
     * @param resolver  ContentResolver
     * @return 头像数据, 没有头像时为null
     */
    public static byte[] getPhotoBytes(String contactId, ContentResolver resolver) {
        InputStream in = null;
        try {
            in = ContactsContract.Contacts.openContactPhotoInputStream(resolver,
                    ContentUris.withAppendedId(ContactUris.contactsUri, Long.parseLong(contactId)));
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.size() > 0 ? out.toByteArray() : null;
        } catch (Exception e) {
            LogUtils.logException(ContactUtils.class, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 根据号码查找联系人ID(号码按上传通讯录时的方式规范化后比较)
     *
     * @param number   电话号码
     * @param resolver ContentResolver
     * @return 联系人ID, 没有找到时为null
     */
    public static String getContactIdByNumber(String number, ContentResolver resolver) {
        Cursor cursor = null;
        try {
            String wanted = StringUtils.normalizePhone(number);
            cursor = resolver.query(ContactUris.phonesUri, new String[] { "contact_id", "data1" }, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                if (wanted.equals(StringUtils.normalizePhone(cursor.getString(1)))) {
                    return cursor.getString(0);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(ContactUtils.class, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
