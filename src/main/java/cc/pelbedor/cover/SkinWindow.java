/*
 * Builds the cover's root view and routes device events into it. The constructor empties cached
 * state, adds a touch-blocking mask, applies the theme background or wallpaper, loads three pages
 * and two overlays (all hidden), then schedules a page reset. Each event is forwarded to the COVER
 * dispatcher. Phone and notification events also schedule a delayed reset, and every battery event
 * except onBatteryChanged shows the battery alert. The visible page is always chosen by
 * PageResetTask on the shared uiHandler and applied through switchPage, which shows one page and
 * hides the rest.
 */
package cc.pelbedor.cover;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kvs.model.ThemeInfo;
import cc.pelbedor.kvs.storage.BaseView;
import cc.pelbedor.kvs.storage.ChildContainerWidget;
import cc.pelbedor.kvs.storage.FileUtils;
import cc.pelbedor.listener.Callback;
import cc.pelbedor.monitor.device.BatteryInfo;
import cc.pelbedor.monitor.device.BatteryListener;
import cc.pelbedor.monitor.device.CallInfo;
import cc.pelbedor.monitor.device.PhoneListener;
import cc.pelbedor.network.NetworkCallback;
import cc.pelbedor.network.SignalCallback;
import cc.pelbedor.monitor.notify.NotifyListener;
import cc.pelbedor.weather.Weather;
import cc.pelbedor.weather.WeatherListener;
import cc.pelbedor.notis.NotificationEntry;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SkinWindow implements android.view.View.OnAttachStateChangeListener, Callback, NetworkCallback, SignalCallback,
        NotifyListener, BatteryListener, PhoneListener, WeatherListener {

    /**
     * Static and created once from the first window's main looper; every later window, NotiDetail
     * and BatteryAlert post to that same handler.
     */
    protected static Handler uiHandler;

    private final Context context;
    private RelativeLayout root;
    private ImageView wallpaperView;
    private WallpaperManager wallpaperManager;
    /**
     * LinkedHashMap keeps load order. pages are mutually exclusive, with switchPage showing
     * exactly one. overlays are shown and hidden on their own by NotiDetail and BatteryAlert.
     */
    public final Map<String, ChildContainerWidget> pages = new LinkedHashMap<>();
    public final Map<String, ChildContainerWidget> overlays = new LinkedHashMap<>();

    private ThemeInfo windowModel;
    /**
     * Field initializers run before the constructor body, so these helpers, and resetTask further
     * down, already exist when the constructor calls resetPage.
     */
    private final NotiDetail notiDetail = new NotiDetail(this);
    private final BatteryAlert batteryAlert = new BatteryAlert(this);

    public SkinWindow(Context context) {
        // Runs first so the shared FileUtils cache and the listeners already on the COVER
        // dispatcher are dropped before this window's pages attach to it.
        clearCache();
        this.context = context;
        root = new RelativeLayout(context);
        RelativeLayout mask = new RelativeLayout(context);
        mask.setOnTouchListener(new TouchBlocker(this));
        // The full-size mask is the first child; wallpaperView and the pages are added after it.
        root.addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        FileUtils.setBgColor(root, "#000000");
        if (uiHandler == null) {
            uiHandler = new Handler(context.getMainLooper());
        }
        // A null model leaves the plain black background; pages are still loaded.
        windowModel = FileUtils.getWindowModel();
        if (windowModel != null) {
            if (windowModel.background != null) {
                FileUtils.setBgColor(root, windowModel.background.color);
                FileUtils.setBg(root, windowModel.background.source);
            }
            // With freeBg, the system wallpaper is stretched over the whole root by FIT_XY.
            if (windowModel.freeBg) {
                wallpaperView = new ImageView(context);
                root.addView(wallpaperView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                wallpaperView.setScaleType(ScaleType.FIT_XY);
                onWallpagerChanged();
            }
        } else {
            LogUtil.v("SkinWindow loaded fail, show black screen...");
        }
        // Pages go into pages and the last two go into overlays. Any that FileUtils cannot load is
        // skipped, and switchPage then falls back to "home".
        loadPage("home", false);
        loadPage("noti", false);
        loadPage("phone", false);
        loadPage("noti.detail", true);
        loadPage("battery.alert", true);
        root.addOnAttachStateChangeListener(this);
        resetPage();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        resetPage();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // The detail is hidden and its stored entry left in place. The battery alert is hidden on
        // the next handler turn, and the page is reset so a reattach starts clean.
        notiDetail.hide();
        batteryAlert.cancel();
        resetPage();
    }

    /**
     * Every loaded panel is attached to the COVER dispatcher, starts hidden and is added to root;
     * topMost decides only which map holds it.
     */
    private void loadPage(String mode, boolean topMost) {
        ChildContainerWidget panel = FileUtils.getPage(context, mode);
        if (panel != null) {
            panel.attachToEvent(EventDispatcher.COVER());
            panel.setVisibility(false);
            panel.addTo(root);
            if (topMost) {
                overlays.put(mode, panel);
            } else {
                pages.put(mode, panel);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Does nothing unless the theme enabled freeBg and the wallpaper view was created; the
     * WallpaperManager is fetched once and reused.
     */
    public void onWallpagerChanged() {
        if (windowModel != null && windowModel.freeBg && wallpaperView != null) {
            if (wallpaperManager == null) {
                wallpaperManager = WallpaperManager.getInstance(context);
            }
            wallpaperView.setImageDrawable(wallpaperManager.getFastDrawable());
        }
    }

    @Override
    public void onPhoneStateChanged(CallInfo callInfo) {
        EventDispatcher.COVER().onPhoneStateChanged(callInfo);
        // Waits 300 ms before choosing a page. Another phone or notification event within that
        // time replaces the pending reset, so a burst ends in a single page switch.
        scheduleReset(300);
    }

    @Override
    public void onBatteryChanged(BatteryInfo info) {
        EventDispatcher.COVER().onBatteryChanged(info);
    }

    @Override
    public void onBatteryLow() {
        EventDispatcher.COVER().onBatteryLow();
        // Each of the four battery state events shows the alert for five seconds.
        batteryAlert.show();
    }

    @Override
    public void onBatteryOkay() {
        EventDispatcher.COVER().onBatteryOkay();
        batteryAlert.show();
    }

    @Override
    public void onBatteryCharging() {
        LogUtil.d("onBatteryCharging...");
        EventDispatcher.COVER().onBatteryCharging();
        batteryAlert.show();

    }

    @Override
    public void onBatteryFull() {
        EventDispatcher.COVER().onBatteryFull();
        batteryAlert.show();
    }

    @Override
    public void onWeatherUpdate(int state, String err, Weather weather, String areaCode) {
        EventDispatcher.COVER().onWeatherUpdate(state, err, weather, areaCode);
    }

    public void onNotifyDetailOpenRequest(NotificationEntry nd) {
        notiDetail.show(nd);
    }

    public void clearCache() {
        FileUtils.clearCache();
        EventDispatcher.COVER().clear();
        pages.clear();
        overlays.clear();
    }

    public View getView() {
        return root;
    }

    /**
     * Launches the notification only while its detail is shown; in every case the detail is hidden
     * and the page reset.
     */
    public void onClose() {
        notiDetail.openApp();
    }

    private PageResetTask resetTask = new PageResetTask(this);

    public void resetPage() {
        scheduleReset(0);
    }

    /**
     * Removes any pending resetTask first, so at most one is queued. For example,
     * scheduleReset(300) followed by resetPage() leaves only the immediate run. A delay of 0 still
     * posts, so the switch happens on a later handler turn, never inside this call.
     */
    protected void scheduleReset(int delay) {
        uiHandler.removeCallbacks(resetTask);
        if (delay == 0) {
            uiHandler.post(resetTask);
        } else {
            uiHandler.postDelayed(resetTask, delay);
        }
    }

    /**
     * A null or empty mode means "home", and an unknown mode also falls back to "home". For
     * example, switchPage("phone") with no phone page loaded shows home and hides noti. If home is
     * missing too, nothing changes. Overlays are never touched.
     */
    public void switchPage(String pageMode) {
        if (TextUtils.isEmpty(pageMode)) {
            pageMode = "home";
        }
        BaseView page = pages.get(pageMode);
        if (page == null && !pageMode.equals("home")) {
            page = pages.get("home");
            pageMode = "home";
        }
        if (page != null) {
            page.setVisibility(true);
            Iterator<String> i = pages.keySet().iterator();
            while (i.hasNext()) {
                String mode = i.next();
                if (!mode.equals(pageMode)) {
                    // Never null: the keys come from the map itself, and loadPage stores only
                    // non-null panels.
                    pages.get(mode).setVisibility(false);
                }
            }
        }
    }

    @Override
    public void onSignalChanged() {
        EventDispatcher.COVER().onSignalChanged();
    }

    @Override
    public void onNetworkChanged() {
        EventDispatcher.COVER().onNetworkChanged();
    }

    @Override
    public void onNotifyChanged() {
        EventDispatcher.COVER().onNotifyChanged();
        scheduleReset(300);
    }
}
