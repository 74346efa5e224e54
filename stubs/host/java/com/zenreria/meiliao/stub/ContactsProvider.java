/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * lacks. Over its own SQLite rows it answers what the app reads: the phone rows at data/phones
 * (contact_id, raw_contact_id, display_name, data1 number, data2 type, data3 label) and a contact's
 * photo at contacts/<id>/photo (data15); contacts are added with addContact, and changes notify.
 */
package com.zenreria.meiliao.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

public class ContactsProvider extends ContentProvider {
    /**
     * raw_contact_id repeats the contact's id, so each contact has one raw contact with the same
     * id; on Android raw contacts have ids of their own.
     */
    private static final String PHONES = "SELECT p._id AS _id, p.contact_id AS contact_id, p.contact_id AS raw_contact_id,"
            + " c.display_name AS display_name, p.data1 AS data1, p.data2 AS data2, p.data3 AS data3"
            + " FROM phones p JOIN contacts c ON c._id = p.contact_id";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, photo BLOB)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, data1 TEXT,"
                + " data2 INTEGER, data3 TEXT)");
        db.execSQL("CREATE VIEW phone_rows AS " + PHONES);
        return true;
    }

    /**
     * Adds a contact with its numbers (types from ContactsContract's Phone.TYPE_*, one per number);
     * returns its id.
     */
    public static long addContact(Context context, String name, byte[] photo, List<String> numbers, List<Integer> types) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("photo", photo);
        Uri contact = context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
        long id = Long.parseLong(contact.getLastPathSegment());
        for (int i = 0; i < numbers.size(); i++) {
            ContentValues phone = new ContentValues();
            phone.put("contact_id", id);
            phone.put("data1", numbers.get(i));
            phone.put("data2", types.get(i));
            context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        }
        return id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        Cursor c;
        if (path.size() == 3 && path.get(0).equals("contacts") && path.get(2).equals("photo")) {
            c = db.rawQuery("SELECT photo AS data15 FROM contacts WHERE _id = ? AND photo IS NOT NULL",
                    new String[] {path.get(1)});
        } else if (path.size() >= 2 && path.get(0).equals("data") && path.get(1).equals("phones")) {
            c = db.query("phone_rows", projection, selection, args, null, null, sortOrder);
        } else if (path.size() == 1 && path.get(0).equals("contacts")) {
            c = db.query("contacts", projection, selection, args, null, null, sortOrder);
        } else {
            return null;
        }
        c.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // An insert at Contacts.CONTENT_URI makes a contact here, while Android's provider refuses
        // it and builds aggregate contacts itself.
        boolean isContact = uri.getPathSegments().get(0).equals("contacts");
        long id = db.insert(isContact ? "contacts" : "phones", null, values);
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // An id in the URI, as in contacts/<id>, is ignored, so only the selection limits the
        // rows, unlike Android, which keeps to that row.
        int n = db.delete(uri.getPathSegments().get(0).equals("contacts") ? "contacts" : "phones", selection, args);
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int n = db.update(uri.getPathSegments().get(0).equals("contacts") ? "contacts" : "phones", values, selection, args);
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
