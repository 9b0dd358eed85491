/*
 * Persists settings as strings in one SQLite table and reads them back with typed conversions.
 * Each set opens a fresh SettingsDbHelper database, replaces any row for the key and closes the
 * database. get fetches the newest value for a key and returns an empty string when nothing is
 * found or the query fails. Typed setters store strings (booleans as 1 or 0), and typed getters
 * parse them back, falling back to the caller's default. Only the setters are synchronized on the
 * class.
 */
package cc.pelbedor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.xutils.common.util.IOUtil;
import org.xutils.x;

public class SettingsStore {
    private static final String KEY_COLUMN = "key";
    private static final String VALUE_COLUMN = "value";
    private static final String TIME_COLUMN = "time";
    private static final String TABLE_NAME = "tb_settings";

    public synchronized static void set(String key, String value) {
        SQLiteDatabase db = null;
        try {
            // A helper and connection are created and closed on every call, so no database handle
            // is shared between calls.
            db = new SettingsDbHelper(x.app()).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, key);
            values.put(VALUE_COLUMN, value);
            values.put(TIME_COLUMN, System.currentTimeMillis());
            // The key column is the primary key, so the old row is deleted first. Otherwise the
            // insert of an existing key would be rejected.
            db.delete(TABLE_NAME, KEY_COLUMN + "=?", new String[]{key});
            db.insert(TABLE_NAME, null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            IOUtil.closeQuietly(db);
        }
    }

    /**
     * Stored as 1 or 0, the only strings that get(String, boolean) maps to true or false.
     */
    public synchronized static void set(String key, boolean value) {
        set(key, value ? "1" : "0");
    }

    public synchronized static void set(String key, int value) {
        set(key, String.valueOf(value));
    }

    public synchronized static void set(String key, long value) {
        set(key, String.valueOf(value));
    }

    public synchronized static void set(String key, float value) {
        set(key, String.valueOf(value));
    }

    public static String get(String key) {
        String res = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = new SettingsDbHelper(x.app()).getReadableDatabase();
            cursor = db.query(
                    TABLE_NAME, new String[]{VALUE_COLUMN},
                    KEY_COLUMN + "=?", new String[]{key},
                    null, null, TIME_COLUMN + " desc", "1");
            if (cursor != null && cursor.moveToFirst()) {
                res = cursor.getString(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            IOUtil.closeQuietly(cursor);
            IOUtil.closeQuietly(db);
        }
        return res;
    }

    public static boolean get(String key, boolean defaultValue) {
        String value = get(key);
        if (TextUtils.isDigitsOnly(value)) {
            // 1 gives true and 0 gives false. Any other digit string, such as 7, yields
            // defaultValue, and so does an empty value on either branch.
            return value.equals("1") || (!value.equals("0") && defaultValue);
        }
        return defaultValue;
    }

    public static int get(String key, int defaultValue) {
        String value = get(key);
        // Needs a non-empty string of digits, with an optional leading minus; anything else
        // returns defaultValue.
        if (!TextUtils.isEmpty(value) && value.matches("-?\\d+")) {
            return Integer.valueOf(value);
        } else {
            return defaultValue;
        }
    }

    public static long get(String key, long defaultValue) {
        String value = get(key);
        // Same digit check as the int variant, but parsed into a long.
        if (!TextUtils.isEmpty(value) && value.matches("-?\\d+")) {
            return Long.valueOf(value);
        } else {
            return defaultValue;
        }
    }

    /**
     * Anything Float.valueOf cannot parse is swallowed, and defaultValue is returned unchanged.
     */
    public static float get(String key, float defaultValue) {
        String value = get(key);
        try {
            if (!TextUtils.isEmpty(value)) {
                defaultValue = Float.valueOf(value);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * VERSION 1 means onCreate builds the table on the first open of the _SETTINGS database.
     */
    private static class SettingsDbHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "_SETTINGS";
        private static final int VERSION = 1;

        public SettingsDbHelper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLite does not enforce varchar lengths, so keys and values longer than the declared
            // sizes are still stored.
            db.execSQL("create table if not exists tb_settings(key varchar(50) primary key, value varchar(1000), time integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("drop table if exists tb_settings");
        }
    }
}
