/*
 * Adds a phone number to the device's contacts under a given name. It checks write permission,
 * skips numbers already present, then inserts one raw contact and attaches a name row and a mobile
 * phone row to it.
 */
package com.lanvibex.app.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

/**
 * 通讯录
 */
public class ContactUtil {

    /**
     * 把报警电话存进通讯录，来电时显示为 name。通讯录里已有 number 时不再添加；没有写通讯录权限时什么也不做。
     *
     * @return 是否新加了联系人
     */
    public static boolean addContactAuto(Context context, String name, String number) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.err("addContactAuto no WRITE_CONTACTS permission");
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        // Without READ_CONTACTS, hasNumber returns false, so the contact is added with no
        // duplicate check.
        if (hasNumber(context, resolver, number)) {
            return false;
        }
        ContentValues values = new ContentValues();
        // An empty raw contact is inserted only to obtain an id. The name and number are separate
        // Data rows that point to it through RAW_CONTACT_ID.
        Uri rawContactUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
        if (rawContactUri == null) {
            return false;
        }
        long rawContactId = ContentUris.parseId(rawContactUri);

        // The same ContentValues object is cleared and reused for each row.
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);

        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        return true;
    }

    private static boolean hasNumber(Context context, ContentResolver resolver, String number) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // PhoneLookup matches numbers as phone numbers rather than as exact text. Uri.encode keeps
        // characters such as '+' or '#' from breaking the path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = resolver.query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            // The cursor is closed in finally so it is released even if getCount throws.
            cursor.close();
        }
    }
}
