package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.js;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.kvs.model.ImageSource;
import cc.pelbedor.kvs.model.ThemeInfo;
import cc.pelbedor.kvs.template.TagParser;
import cc.pelbedor.utils.ScreenSize;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * Files of the theme in use. A theme is a folder (a .kvs zip unpacked by ThemeApplyTask) holding
 * window.json, the window model (ThemeInfo), one MODE.json per page mode (home, noti, phone,
 * noti.detail, battery.alert, locker) whose root Element is the page, and the images, at paths
 * relative to the folder. Sizes in the JSON are pixels of a 720x1280 screen.
 */
public class FileUtils {
    private static final String WINDOW_MODEL = "window.json";
    private static final float DESIGN_WIDTH = 720f;
    private static final float DESIGN_HEIGHT = 1280f;

    private static String themeId;
    private static ThemeInfo windowModel;
    private static ScreenSize screenSize;
    private static final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static void setThemeId(String id) {
        themeId = id;
        clearCache();
    }

    /**
     * The folder a theme is unpacked into; null without an id.
     */
    public static File getThemeDirectory(String id) {
        return TextUtils.isEmpty(id) ? null : new File(x.app().getFilesDir(), "themes/" + id);
    }

    /**
     * A file of the theme in use; null while no theme is set.
     */
    public static File getCurrentThemePath(String path) {
        File dir = getThemeDirectory(themeId);
        return dir == null ? null : new File(dir, path);
    }

    public static ThemeInfo getWindowModel() {
        if (windowModel == null) {
            windowModel = read(WINDOW_MODEL, ThemeInfo.class);
        }
        return windowModel;
    }

    /**
     * Builds the page of a mode, or null when the theme has none.
     */
    public static ChildContainerWidget getPage(Context context, String mode) {
        Element element = read(mode + ".json", Element.class);
        return element == null ? null : new ChildContainerWidget(context, element);
    }

    private static <T> T read(String path, Class<T> cls) {
        File file = getCurrentThemePath(path);
        if (file == null || !file.isFile()) {
            LogUtil.d("theme file missing:" + path);
            return null;
        }
        return js.decode(cc.pelbedor.utils.FileUtils.readAll(file.getPath()), cls);
    }

    /**
     * The widget for an element's type; null for no element or an unknown type.
     */
    public static BaseView getView(Context context, Element element) {
        if (element == null || element.type == null) {
            return null;
        }
        switch (element.type) {
            case "panel":
                return new ChildContainerWidget(context, element);
            case "linear":
                return new ContainerWidget(context, element);
            case "clock":
                return new DateTimeWidget(context, element);
            case "text":
                return new StateTextView(context, element);
            case "time":
                return new TimeTextWidget(context, element);
            case "image":
                return new StateImageWidget(context, element);
            case "round.image":
                return new RoundImageWidget(context, element);
            case "weather":
                return new WeatherView(context, element);
            case "weather.text":
                return new WeatherTextView(context, element);
            case "signal":
                return new NetworkSignalView(context, element);
            case "signal.text":
                return new NetworkSignalTextView(context, element);
            case "phone":
                return new PhoneStateView(context, element);
            case "phone.text":
                return new PhoneStateTextView(context, element);
            case "avatar":
                return new ContactAvatarWidget(context, element);
            case "round.avatar":
                return new RoundImageStateView(context, element);
            case "noti.list":
                return new NotificationListWidget(context, element);
            case "noti.state":
                return new NotificationStateWidget(context, element);
            case "toggle":
                return new SystemToggleWidget(context, element);
        }
        LogUtil.d("unknown element type:" + element.type);
        return null;
    }

    /**
     * Tags in the path are filled first, so "weather/{weather.icon}.png" follows the weather.
     */
    private static File file(String path) {
        return TextUtils.isEmpty(path) ? null : getCurrentThemePath(TagParser.parse(path));
    }

    public static boolean exist(String path) {
        File file = file(path);
        return file != null && file.isFile();
    }

    private static Bitmap loadBitmap(String path) {
        File file = file(path);
        if (file == null || !file.isFile()) {
            return null;
        }
        Bitmap bitmap = bitmaps.get(file.getPath());
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                bitmaps.put(file.getPath(), bitmap);
            }
        }
        return bitmap;
    }

    /**
     * A null path or missing file clears the image.
     */
    public static void setImg(ImageView view, String path) {
        Bitmap bitmap = loadBitmap(path);
        view.setImageDrawable(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
    }

    public static void setBg(View view, String path) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public static void setBg(View view, ImageSource background) {
        if (background != null) {
            setBgColor(view, background.color);
            setBg(view, background.source);
        }
    }

    public static void setBgColor(View view, String color) {
        if (!TextUtils.isEmpty(color)) {
            view.setBackgroundColor(Color.parseColor(color));
        }
    }

    public static void setText(TextView view, String value) {
        view.setText(TagParser.parse(value));
    }

    private static ScreenSize screen() {
        if (screenSize == null) {
            screenSize = ScreenSize.getSize();
        }
        return screenSize;
    }

    /**
     * Design width to screen pixels, e.g. 360 is half the screen width.
     */
    public static int getw(int value) {
        return Math.round(value * screen().width / DESIGN_WIDTH);
    }

    public static int geth(int value) {
        return Math.round(value * screen().height / DESIGN_HEIGHT);
    }

    public static void clearCache() {
        windowModel = null;
        screenSize = null;
        bitmaps.clear();
    }
}
