/*
 * Keeps one process-wide LruCache of bitmaps behind static helpers. An empty key reads as a miss,
 * and a null bitmap or empty key is never stored, so callers need no checks of their own.
 */
package cc.pelbedor.contacts;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

public class BitmapCache extends LruCache<String, Bitmap> {
    private static final BitmapCache cache = new BitmapCache();

    public BitmapCache() {
        // The capacity value is one eighth of Runtime.maxMemory().
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    public static Bitmap getCache(String key) {
        return TextUtils.isEmpty(key) ? null : cache.get(key);
    }

    public static void putCache(String key, Bitmap value) {
        if (value == null || TextUtils.isEmpty(key)) {
            return;
        }
        cache.put(key, value);
    }

    public static void clearAll() {
        cache.evictAll();
    }
}
