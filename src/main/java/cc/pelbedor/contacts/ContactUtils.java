/*
 * Resolves a phone number to a contact's display name or photo through the system contacts
 * provider, using the xUtils application context for the ContentResolver. Photos pass through
 * BitmapCache under "AVATAR_" plus the number, so a repeat lookup for the same number skips the
 * provider. Misses are not cached and are queried again on each call.
 */
package cc.pelbedor.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.InputStream;

import org.xutils.common.util.IOUtil;
import org.xutils.x;

public class ContactUtils {
    /**
     * Looks up a contact's display name by phone number.
     */
    public static String getContactName(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }

        Cursor cursor = null;
        try {
            ContentResolver contentResolver = x.app().getContentResolver();
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String projection[] = new String[]{ContactsContract.Contacts.DISPLAY_NAME};
            String where = ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?";

            // SQL equality on the stored NUMBER column, so "+1 555 0100" and "5550100" count as
            // different numbers; only the first matching row's name is returned.
            if ((cursor = contentResolver.query(uri, projection, where, new String[]{number}, null)) != null) {
                if (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    return cursor.getString(index);
                }
            }
        } finally {
            // Runs on every path, including the return inside the try, so the cursor is closed
            // before the name is handed back.
            IOUtil.closeQuietly(cursor);
        }
        return "";
    }

    public static Bitmap getContactAvatar(String number) {
        Bitmap bitmap = null;
        Cursor cursor = null;
        if (!TextUtils.isEmpty(number)) {
            bitmap = BitmapCache.getCache("AVATAR_" + number);
            if (bitmap == null) {
                // Appending the number to the filter URI lets the provider do the matching, unlike
                // the exact equality used in getContactName.
                Uri phoneUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, number);
                try {
                    ContentResolver cr = x.app().getContentResolver();
                    cursor = cr.query(phoneUri, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.PhoneLookup.CONTACT_ID));
                        // A non-positive id means there is no usable contact, and bitmap stays
                        // null.
                        if (contactId > 0) {
                            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(x.app().getContentResolver(), uri);
                            if (input != null) {
                                bitmap = BitmapFactory.decodeStream(input);
                                // Only a decoded bitmap is cached, so a photo that fails to decode
                                // is read again on the next call.
                                if (bitmap != null) {
                                    BitmapCache.putCache("AVATAR_" + number, bitmap);
                                }
                                IOUtil.closeQuietly(input);
                            }
                        }
                    }
                } finally {
                    IOUtil.closeQuietly(cursor);
                }
            }
        }
        return bitmap;
    }
}
