/*
 * Stands in for xUtils (x.image()): loads an http(s) URL or a file path into an ImageView off the
 * main thread. A view shows only the image of the last bind call made on it.
 */
package org.xutils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import org.xutils.common.util.IOUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageManager {
    public static final ImageManager INSTANCE = new ImageManager();

    private final Map<ImageView, String> latest = new WeakHashMap<>();
    private final LruCache<String, Bitmap> cache = new LruCache<>(24);
    private final ExecutorService loader = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "x.image");
        thread.setDaemon(true);
        return thread;
    });

    public void bind(ImageView view, String url) {
        bind(view, url, null);
    }

    public void bind(final ImageView view, final String url, ImageOptions options) {
        if (options != null && options.imageScaleType != null) {
            view.setScaleType(options.imageScaleType);
        }
        synchronized (latest) {
            latest.put(view, url);
        }
        Bitmap cached = url == null ? null : cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        loader.execute(() -> {
            final Bitmap bitmap = load(url);
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
            main.post(() -> {
                synchronized (latest) {
                    if (url == null ? latest.get(view) != null : !url.equals(latest.get(view))) {
                        return;
                    }
                }
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static Bitmap load(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        }
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception ex) {
            return null;
        } finally {
            IOUtil.closeQuietly(in);
        }
    }
}
