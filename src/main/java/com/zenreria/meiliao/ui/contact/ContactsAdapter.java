/*
 * Backs the contact list with ContactEntry rows. Each row uses the contactitem layout and shows a
 * name and a round-cornered photo, or the default icon. The adapter keeps its own list and a
 * cached count. setContacts swaps in a new list, which is how ContactsFilter shows search results.
 * A letter-to-position map lets indexOf find where a letter section starts. getFilter hands out a
 * ContactsFilter bound to this adapter.
 */
package com.zenreria.meiliao.ui.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContactsAdapter extends BaseAdapter implements Filterable {

    /**
     * The rows are copied into a new list, so a later setContacts, which clears the current list,
     * empties this copy and not the caller's list.
     */
    public ContactsAdapter(ContactsActivity activity, Context context, List list, HashMap letterIndex) {
        contacts = new ArrayList();
        this.activity = activity;
        contacts.clear();
        contacts.addAll(list);
        count = contacts != null ? contacts.size() : 0;
        inflater = LayoutInflater.from(context);
        indexMap = letterIndex;
    }

    public final int size() {
        return indexMap != null ? count : count;
    }

    /**
     * Returns the position stored under key in the letter index, or -1 when the key has no entry.
     */
    public final int indexOf(String key) {
        Integer position = (Integer)indexMap.get(key);
        if (position == null) {
            return -1;
        } else {
            return position.intValue();
        }
    }

    /**
     * Positions at or past count give null instead of a row.
     */
    public final ContactEntry getItem(int position) {
        ContactEntry entry;
        if (contacts != null && position < count) {
            entry = (ContactEntry)contacts.get(position);
        } else {
            entry = null;
        }
        return entry;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    /**
     * Returns 1 only for a row whose contactId is 1 and 0 for every other row; these are the two
     * types that getViewTypeCount reports.
     */
    public final int getItemViewType(int position) {
        if (contacts != null) {
            int id = ((ContactEntry)contacts.get(position)).contactId;

            if (id == 1) {
                return id;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        if (convertView == null) {
            holder = new ContactViewHolder(this);
            convertView = inflater.inflate(R.layout.contactitem, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            convertView.setTag(holder);
        }
        ContactEntry entry = (ContactEntry) contacts.get(position);
        holder = (ContactViewHolder) convertView.getTag();
        // With no photo bytes, or bytes that fail to decode, the row shows the default picture
        // rather than one left from the contact it showed before.
        holder.imageView.setImageResource(R.drawable.default_contact_icon);
        if (entry.photoBytes != null) {

            Bitmap bmp = BitmapFactory
                    .decodeByteArray(entry.photoBytes, 0,
                            entry.photoBytes.length);
            if (bmp != null) {
                Bitmap rounded = StringUtils.toRoundCorner(bmp, 10.0F);
                if (rounded!=null) {
                    holder.imageView.setImageBitmap(rounded);
                }
                // The decoded bitmap is recycled once its rounded form has been made, whether or
                // not that form was set on the view.
                bmp.recycle();
            }

        }
        holder.nameView.setText(entry.accountName);

        return convertView;
    }

    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * The list being replaced is cleared before the new one is taken. count then follows the new
     * list, or 0 for null, and getCount and getItem are bounded by it.
     */
    public final void setContacts(List newContacts) {

        if (contacts != null) {
            contacts.clear();
            contacts = null;
        }
        contacts = newContacts;
        count = contacts != null ? contacts.size() : 0;
    }

    public final int getCount() {
        return count;
    }

    /**
     * Each call builds a new ContactsFilter around this adapter.
     */
    public final Filter getFilter() {
        return new ContactsFilter(this);

    }

    private List contacts;
    private int count;
    private LayoutInflater inflater;
    final ContactsActivity activity;
    private HashMap indexMap;
}
