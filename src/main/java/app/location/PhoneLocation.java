/*
 * Resolves a phone number to a place or service label using a read-only SQLite database that is
 * unpacked from a zipped asset on first use. getLocation calls initLocationDb when the database
 * file is missing. It then sorts the number by length and prefix and sends it to one table lookup
 * through queryFirstValue, which reads through the shared connection that getDb opens lazily.
 * getContactName tries the system contacts first and can fall back to getLocation. Lookup failures
 * give an empty string rather than an exception.
 */
package app.location;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xutils.common.util.IOUtil;
import org.xutils.x;

public class PhoneLocation {
    public static final String LOCATION_FILE_NAME = "phone_number_location";
    /**
     * Resolved once when the class loads; initLocationDb writes this file and getDb opens it.
     */
    public static final File dbFile = x.app().getDatabasePath(LOCATION_FILE_NAME + ".db");

    /**
     * Opened by the first getDb call and reused by every later query; nothing here closes it.
     */
    private static SQLiteDatabase db = null;

    public static SQLiteDatabase getDb() {
        if (db == null) {
            db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY, new CorruptionHandler());
        }

        return db;
    }

    public static String getLocation(String number) {
        // The existence check runs before the input is validated, so even an empty number can
        // trigger extraction on the first call.
        if (!dbFile.exists()) {
            if (!initLocationDb()) {
                return "";
            }
        }

        if (TextUtils.isEmpty(number) || number.length() < 3) {
            return "";
        }

        // A three-digit number gets the fixed short-number label without any query.
        if (number.length() == 3) {
            return "短号";
        } else if (number.length() == 5 || number.length() == 6 || number.startsWith("400")) { // 国内服务号
            try {
                return queryFirstValue("ServiceNumber", "address", "number=?", number); // 用 number 做键
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
        }

        // A leading + is stripped first and then a leading 00, so "+008613800000000" becomes
        // "8613800000000", and the 86 step below reduces it to "13800000000".
        boolean isAbroad = number.startsWith("+") || number.startsWith("00");
        if (isAbroad) {
            if (number.startsWith("+")) {
                number = number.substring(1);
            }

            if (number.startsWith("00")) {
                number = number.substring(2);
            }

            // With 86 removed, a domestic number falls through to the mobile and landline checks
            // below.
            if (number.startsWith("86")) { // 国内用户，去掉国际代码
                number = number.substring(2);
            } else {
                // 国外号码
                try {
                    // If fewer than four digits remain, as with "+123", substring throws and the
                    // catch returns an empty string.
                    String code1City = number.substring(0, 1);
                    String code2City = number.substring(0, 2);
                    String code3City = number.substring(0, 3);
                    String code4City = number.substring(0, 4);
                    // Codes of one to four digits are tried in one query and sorted longest first,
                    // so for 4420... a row for 44 wins over a row for 4.
                    return queryFirstValue("areacode_abroad", "city", "code=? or code=? or code=? or code=?", new String[]{code1City, code2City, code3City, code4City}, "length(code) desc"); // 用 number 做键
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "";
                }
            }
        }

        if (number.length() == 11 && number.startsWith("1")) { // 手机号
            try {
                // 号段表按第四位数字分为 a、b 两组
                boolean isB = Integer.valueOf(number.substring(3, 4)) >= 5;
                return queryFirstValue((isB ? "b" : "a")
                        + number.substring(0, 3), "address", "prefixnumber=?", number.substring(0, 7)); // 用 number 做键
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
        } else if ((number.length() == 10 || number.length() == 11 || number.length() == 12)
                && number.startsWith("0")) { // 小灵通或者座机
            // For 01012345678 the candidates are 010 and 0101.
            String city4Code3Number = number.substring(0, 3);
            String city4Code4Number = number.substring(0, 4);

            try {
                return queryFirstValue("areacode", "city", "code=? or code=?", new String[]{city4Code3Number, city4Code4Number}, "length(code) desc");
                // 结尾用 length(code) desc 让较长的区号优先匹配
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
        }

        // Numbers that match no branch, such as the seven-digit 1234567, get an empty string.
        return "";
    }

    private static String queryFirstValue(String table, String getColumn,
                                          String where, String whereArg) throws Exception {
        return queryFirstValue(table, getColumn, where, new String[]{whereArg}, null);
    }

    /**
     * Returns the first column of at most one row, because the limit is "1", or an empty string
     * when nothing matches. Query errors reach the caller, and the cursor is closed either way.
     */
    private static String queryFirstValue(String table, String getColumn,
                                          String where, String[] whereArgs, String sort) throws Exception {

        Cursor cursor = null;

        try {
            cursor = getDb().query(table, new String[]{getColumn}, where, whereArgs, null, null, sort, "1");

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            } else {
                return "";
            }
        } finally {
            IOUtil.closeQuietly(cursor);
        }
    }

    /**
     * If the contacts query fails or finds no row, the result is the location when
     * returnLocationIfEmpty is set, otherwise an empty string.
     */
    public static String getContactName(String phoneNumner, boolean returnLocationIfEmpty) {
        if (TextUtils.isEmpty(phoneNumner)) {
            return "";
        }

        Cursor cursor = null;
        try {
            Uri uriNumber2Contacts = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumner));
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
            cursor = x.app().getContentResolver().
                    query(uriNumber2Contacts, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            IOUtil.closeQuietly(cursor);
        }

        return returnLocationIfEmpty ? getLocation(phoneNumner) : "";
    }

    public static boolean initLocationDb() {
        File dbCacheFile = null;

        // External cache is preferred, with the internal cache as the fallback when it is
        // unavailable.
        File cacheDir = x.app().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = x.app().getCacheDir();
        }

        if (cacheDir == null) {
            return false;
        }

        if (cacheDir.exists() || cacheDir.mkdirs()) {
            dbCacheFile = new File(cacheDir, LOCATION_FILE_NAME);
        } else {
            return false;
        }

        // 资源文件是压缩包，先复制到缓存目录，再从中解压出数据库
        {
            InputStream in = null;
            FileOutputStream fout = null;
            try {
                in = x.app().getAssets().open(LOCATION_FILE_NAME, AssetManager.ACCESS_STREAMING);
                // A copy failure is only logged, and opening the zip below then decides whether to
                // continue.
                fout = new FileOutputStream(dbCacheFile);
                IOUtil.copy(in, fout);
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                IOUtil.closeQuietly(in);
                IOUtil.closeQuietly(fout);
            }
        }

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(dbCacheFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // The old database is deleted only after the archive opens, so an unreadable archive
        // leaves the existing file in place.
        IOUtil.deleteFileOrDir(dbFile);

        Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
        while (enumeration.hasMoreElements()) {
            ZipEntry zipEntry = enumeration.nextElement();
            // Matching by suffix accepts the database inside any folder of the archive. If several
            // entries match, each one overwrites dbFile and the last one wins.
            if (zipEntry.getName().endsWith(LOCATION_FILE_NAME + ".db")) {
                InputStream in = null;
                FileOutputStream fout = null;
                try {
                    in = zipFile.getInputStream(zipEntry);
                    fout = new FileOutputStream(dbFile);
                    IOUtil.copy(in, fout);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The zip is closed here because this early return skips the close at the end.
                    IOUtil.closeQuietly(zipFile);
                    return false;
                } finally {
                    IOUtil.closeQuietly(in);
                    IOUtil.closeQuietly(fout);
                }
            }
        }

        IOUtil.closeQuietly(zipFile);
        return true;
    }

}
