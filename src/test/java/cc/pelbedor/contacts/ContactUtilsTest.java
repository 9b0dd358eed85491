/*
 * Checks that the {phone.name} and {phone.nameornumber} tags resolve the current call number
 * through the contacts provider. Before each test a ContentProvider is registered under
 * ContactsContract.AUTHORITY; it answers every query with a DISPLAY_NAME and contact_id cursor
 * that holds a row only for 13800101234. The call number lives in the static PhoneStatus.callInfo,
 * so tearDown restores the value captured when the test instance was created.
 */
package cc.pelbedor.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import cc.pelbedor.kvs.template.TagParser;
import cc.pelbedor.monitor.device.PhoneStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContactUtilsTest {
    /** The phone's contacts: one person, looked up by number (exact or by filter URI). */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Takes the number from the first selection argument when there is one, else from the
            // last URI path segment, so both an exact-match query and a filter-URI lookup find the
            // row.
            String number = args != null ? args[0] : uri.getLastPathSegment();
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME, "contact_id"});
            // Any other number gets an empty cursor with the same columns.
            if ("13800101234".equals(number)) cursor.addRow(new Object[]{"Alice", 7});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final String number = PhoneStatus.callInfo.number;

    @Before
    public void setUp() {
        // Registered in setUp so the provider exists before any tag is parsed.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        PhoneStatus.callInfo.number = number;
    }

    @Test
    public void numberInContactsGivesItsName() {
        PhoneStatus.callInfo.number = "13800101234";
        assertEquals("Alice", TagParser.parse("{phone.name}"));
        assertEquals("Alice", TagParser.parse("{phone.nameornumber}"));

        PhoneStatus.callInfo.number = "13900000000";
        // A number with no contact row makes nameornumber fall back to the number itself.
        assertEquals("13900000000", TagParser.parse("{phone.nameornumber}"));
    }
}
