/*
 * Shows and hides a full-screen overlay holding a SkinWindow's view, and passes device events
 * through to that SkinWindow. Cover close and open never touch the window directly. Each cancels
 * any pending show or hide task and posts ShowCoverTask or HideCoverTask on the handler after 10
 * ms, so the last request within that span wins. The attached flag, kept by AttachStateListener,
 * lets those tasks skip adding a view that is already shown or removing one that is not.
 */
package cc.pelbedor.services;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import cc.pelbedor.cover.CoverListener;
import cc.pelbedor.cover.SkinWindow;
import cc.pelbedor.kvs.storage.FileUtils;
import cc.pelbedor.monitor.device.BatteryInfo;
import cc.pelbedor.monitor.device.CallInfo;
import cc.pelbedor.weather.Weather;
import cc.pelbedor.notis.NotificationEntry;
import cc.pelbedor.services.KViewLauncher.AppSettings;

public class CoverWindow implements CoverListener {
    WindowManager windowManager;
    boolean attached;
    SkinWindow coverView;
    WindowManager.LayoutParams layoutParams;
    private Handler handler;
    private Runnable showTask, hideTask;

    public CoverWindow(Context context) {
        FileUtils.setThemeId(AppSettings.getUsingThemeId());
        coverView = new SkinWindow(context);
        // If the skin has no view, no attach listener is installed, and the tasks' null checks
        // then keep the overlay from ever being shown.
        if (coverView.getView() != null) {
            coverView.getView().addOnAttachStateChangeListener(new AttachStateListener(this));
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A Handler built with no arguments binds to the looper of the constructing thread, so the
        // show and hide tasks run on that thread.
        handler = new Handler();
        createTasks();
    }

    @Override
    public void destory() {
        // Posts the hide task and clears the skin cache at once; the hide itself runs about 10 ms
        // later on the handler.
        onCoverOpened();
        coverView.clearCache();
    }

    @Override
    public void onBatteryChanged(BatteryInfo info) {
        coverView.onBatteryChanged(info);
    }

    @Override
    public void onBatteryLow() {
        coverView.onBatteryLow();
    }

    @Override
    public void onBatteryOkay() {
        coverView.onBatteryOkay();
    }

    @Override
    public void onBatteryCharging() {
        coverView.onBatteryCharging();
    }

    @Override
    public void onBatteryFull() {
        coverView.onBatteryFull();
    }

    @Override
    public void onWeatherUpdate(int state, String err, Weather weather, String areaCode) {
        coverView.onWeatherUpdate(state, err, weather, areaCode);
    }

    @Override
    public void onWallpagerChanged() {
        coverView.onWallpagerChanged();
    }

    @Override
    public void onNotifyDetailOpenRequest(NotificationEntry entry) {
        coverView.onNotifyDetailOpenRequest(entry);
    }

    @Override
    public void onCoverClosed() {
        // Removing both pending tasks first means a quick close, open, close sequence leaves only
        // the final show queued.
        handler.removeCallbacks(showTask);
        handler.removeCallbacks(hideTask);
        long delay = 10;
        handler.postDelayed(showTask, delay);
    }

    @Override
    public void onCoverOpened() {
        handler.removeCallbacks(showTask);
        handler.removeCallbacks(hideTask);
        long delay = 10;
        handler.postDelayed(hideTask, delay);
    }

    private void createTasks() {
        showTask = new ShowCoverTask(this);
        hideTask = new HideCoverTask(this);
    }

    /**
     * Builds parameters for a portrait, full-screen system overlay anchored at the top-left
     * corner. The overlay shows over the lock screen with the wallpaper behind it and forces the
     * backlight to full brightness. Width and height are left for ShowCoverTask to fill from the
     * current screen size.
     */
    final WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = (WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // TYPE_SYSTEM_ERROR places the window above the lock screen and requires the system alert
        // window permission.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        params.horizontalMargin = 0;
        params.verticalMargin = 0;
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        return params;
    }

    /**
     * Reflects the last attach or detach callback rather than querying the view.
     */
    public boolean isAttachedToWindow() {
        return attached;
    }

    @Override
    public void onPhoneStateChanged(CallInfo info) {
        coverView.onPhoneStateChanged(info);
    }

    @Override
    public void onSignalChanged() {
        coverView.onSignalChanged();
    }

    @Override
    public void onNetworkChanged() {
        coverView.onNetworkChanged();
    }

    @Override
    public void onNotifyChanged() {
        coverView.onNotifyChanged();
    }
}
