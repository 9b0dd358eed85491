/*
 * Measures the default display in raw pixels and reports it in portrait terms. width is always the
 * shorter side, height the longer, and aspectRatio is height over width. landscape records whether
 * the display was wider than tall at the moment of the call.
 */
package cc.pelbedor.utils;

import static org.joor.Reflect.on;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.xutils.x;

public final class ScreenSize {
    public int width;
    public int height;
    public float density;
    public float aspectRatio;
    public boolean landscape = false;

    /**
     * Private, so getSize is the only way to build an instance, although the fields stay publicly
     * mutable afterwards.
     */
    private ScreenSize(int width, int height, float density, float aspectRatio, boolean landscape) {
        this.width = width;
        this.height = height;
        this.landscape = landscape;
        this.density = density;
        this.aspectRatio = aspectRatio;
    }

    public static ScreenSize getSize() {
        WindowManager manager = (WindowManager) x.app().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics only exists from API 17, so API 14 to 16 take the density from
        // getMetrics and read the raw size through reflection on getRawWidth and getRawHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getMetrics(metrics);
            metrics.widthPixels = on(display).call("getRawWidth").get();
            metrics.heightPixels = on(display).call("getRawHeight").get();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        // Example: metrics of 1920x1080 set landscape to true, swap to width 1080 and height 1920,
        // and give an aspectRatio of about 1.78. A square display gives 1 with landscape false.
        boolean landscape = metrics.widthPixels > metrics.heightPixels;
        int width = metrics.widthPixels, height = metrics.heightPixels;
        float aspectRatio = (float) height / (float) width;
        if (landscape) {
            width = metrics.heightPixels;
            height = metrics.widthPixels;
            aspectRatio = (float) height / (float) width;
        }
        return new ScreenSize(width, height, metrics.density, aspectRatio, landscape);
    }
}
