/*
 * Shows and hides the lock screen as a full-screen overlay window through WindowManager. The
 * LockPagerController is built lazily from the "locker" page that FileUtils loads. Battery, phone,
 * weather and notification events are forwarded to the LOCKER EventDispatcher. Phone events also
 * take the overlay down while a call rings or is active, and may put it back when the call ends. A
 * successful unlock, reported by the controller or by fingerprint, removes the window. lockView
 * stays null until lock() first runs, so every other use checks it first.
 */
package cc.pelbedor.locker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cc.pelbedor.LogUtil;
import cc.pelbedor.cover.EventDispatcher;
import cc.pelbedor.kvs.storage.ChildContainerWidget;
import cc.pelbedor.kvs.storage.FileUtils;
import cc.pelbedor.locker.unlock.LockPagerController;
import cc.pelbedor.monitor.device.BatteryInfo;
import cc.pelbedor.monitor.device.CallInfo;
import cc.pelbedor.monitor.device.PhoneStatus;
import cc.pelbedor.utils.PowerUtils;
import cc.pelbedor.utils.ScreenSize;
import cc.pelbedor.weather.Weather;

import org.xutils.x;

public class LockerManager extends FingerprintManagerCompat.AuthenticationCallback implements LockPagerController.UnlockListener, LockController {
    private Context context;
    /**
     * Built once by initLockView and reused across lock cycles. It is null until lock() runs while
     * the phone is idle.
     */
    private LockPagerController lockView = null;
    /**
     * Set while a call rings or is off-hook, and read when the call goes idle. True means the
     * screen was off or the lock window was showing, so the lock should come back after the call.
     */
    private boolean wasScreenOff = false;
    /**
     * Loaded and attached to the LOCKER dispatcher at most once. If getPage returns null, lockView
     * is still built with a null page and the page is not loaded again.
     */
    private ChildContainerWidget lockerPage;

    public LockerManager(Context context) {
        this.context = context;
    }

    // 锁屏悬浮窗的全屏布局参数
    public static WindowManager.LayoutParams getDisplayParam() {
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        ScreenSize size = ScreenSize.getSize();
        // TYPE_PHONE lets the window draw over other apps, and FLAG_SHOW_WHEN_LOCKED lets it
        // appear above the keyguard. NOT_FOCUSABLE with NOT_TOUCH_MODAL means the window takes
        // touches inside its bounds but never takes key focus.
        param.type = WindowManager.LayoutParams.TYPE_PHONE;
        param.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        param.format = PixelFormat.RGBA_8888;
        param.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        param.gravity = Gravity.START | Gravity.TOP;
        // Full screen size anchored top-left, so the overlay covers the whole screen from the
        // origin.
        param.width = size.width;
        param.height = size.height;
        return param;
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * isAttachedToWindow needs API 19. The attached check stops a second addView for the same
     * view, which WindowManager would reject on repeated lock() calls.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showWindow(View view) {
        if (!view.isAttachedToWindow()) {
            WindowManager wm = getWindowManager(view.getContext());
            // Detaches the view from any stale parent first, because addView fails for a view that
            // still has one.
            removeWindow(view);
            wm.addView(view, getDisplayParam());
            startFingerprint();
        }
    }

    private void removeWindow(View view) {
        WindowManager wm = getWindowManager(view.getContext());
        // Only a view with a parent is removed, so calling this on a window already gone is
        // harmless.
        if (view.getParent() != null) {
            wm.removeViewImmediate(view);
        }
    }

    private void initLockView() {
        if (lockView == null) {
            if(lockerPage == null){
                lockerPage = FileUtils.getPage(x.app(), "locker");
                if(lockerPage != null){
                    // Hooks the page to the dispatcher that every forwarded device event goes
                    // through.
                    lockerPage.attachToEvent(EventDispatcher.LOCKER());
                }
            }
            lockView = new LockPagerController(context,lockerPage);
            lockView.setUnLockListener(this);
        }
    }


    private void showNotifyDialog() {
        // Does nothing before the lock view exists or when it has no lockPanel.
        if (lockView != null && lockView.lockPanel != null)
            lockView.lockPanel.show();
    }

    @Override
    public void lock() {
        // A lock request during a ringing or active call is dropped, not deferred; the phone
        // handler decides on relocking once the call ends.
        if (PhoneStatus.callInfo.state == TelephonyManager.CALL_STATE_IDLE) {//电话为闲置状态的时候才锁屏
            initLockView();
            if (null != lockView) {
                lockView.showView();
                showWindow(lockView.getView());
            }
        }
    }

    @Override
    public void unlock() {
        // Only advances the controller. The overlay is removed in success() or by the phone
        // handler, not here.
        if (null != lockView) {
            lockView.toSecond();
            LogUtil.d("Locker unlock manager is not null");
        } else {
            LogUtil.d("Locker unlock manager is null");
        }
    }

    @Override
    public void destory() {
        // Clears caches and dispatcher listeners, but leaves the window and lockView as they are.
        FileUtils.clearCache();
        EventDispatcher.LOCKER().clear();
    }

    @Override
    public void success() {
        if (lockView != null) {
            // Removes the overlay but keeps lockView, so the next lock() shows the same controller
            // again.
            removeWindow(lockView.getView());
        }
    }

    @Override
    public void failed() {
    }

    public void startFingerprint() {
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        Toaster.show("指纹验证成功。");
        // The window is removed before the screen is lit, so the user lands past the lock.
        success();
        PowerUtils.lightScreen();
    }

    @Override
    public void onAuthenticationFailed() {
        Toaster.show("指纹验证失败。");
    }

    @Override
    public void onBatteryChanged(BatteryInfo batteryInfo) {
        // Each device event is passed on unchanged to the LOCKER dispatcher.
        EventDispatcher.LOCKER().onBatteryChanged(batteryInfo);
    }

    @Override
    public void onBatteryLow() {
        EventDispatcher.LOCKER().onBatteryLow();
    }

    @Override
    public void onBatteryOkay() {
        EventDispatcher.LOCKER().onBatteryOkay();
    }

    @Override
    public void onBatteryCharging() {
        EventDispatcher.LOCKER().onBatteryCharging();
    }

    @Override
    public void onBatteryFull() {
        EventDispatcher.LOCKER().onBatteryFull();
    }

    @Override
    public void onPhoneStateChanged(CallInfo callInfo) {
        // The page is told first, and then the overlay is adjusted for the call.
        EventDispatcher.LOCKER().onPhoneStateChanged(callInfo);
        switch (callInfo.state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // Reset, then set true if the screen is off, or on API 19+ if the lock window is
                // attached. Example: screen on and lock showing gives true; screen on and already
                // unlocked gives false.
                wasScreenOff = false;
                if (!PowerUtils.isScreenOn()) {
                    wasScreenOff = true;
                } else {
                    if (null != lockView) {
                        wasScreenOff = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && lockView.getView().isAttachedToWindow();
                    }
                }
                if (null != lockView) {
                    removeWindow(lockView.getView());
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // An answered call keeps what the ringing found; the lock window is gone by now.
                if (!PowerUtils.isScreenOn()) {
                    wasScreenOff = true;
                } else {
                    if (null != lockView) {
                        wasScreenOff |= Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && lockView.getView().isAttachedToWindow();
                    }
                }
                if (null != lockView) {
                    removeWindow(lockView.getView());
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (!wasScreenOff) {
                    // The user had unlocked; lock again only if the screen went off during the call.
                    if (null != lockView && !PowerUtils.isScreenOn()) {
                        lockView.showView();
                        showWindow(lockView.getView());
                    }
                } else {
                    // Cleared so the next call starts fresh. Example: ringing over the lock gives
                    // true, answering keeps it true, and hanging up shows the lock again.
                    wasScreenOff = false;
                    if (null != lockView) {
                        lockView.showView();
                        showWindow(lockView.getView());
                    }
                }

                break;
        }
    }

    @Override
    public void onWeatherUpdate(int state, String msg, Weather weather, String extMsg) {
        EventDispatcher.LOCKER().onWeatherUpdate(state, msg, weather, extMsg);
    }

    @Override
    public void onNotifyChanged() {
        EventDispatcher.LOCKER().onNotifyChanged();
        // Runs after forwarding, so the panel opens with the updated notifications.
        showNotifyDialog();
    }


    public static class Toaster {
        /**
         * Logs the message and shows it as a short toast on the application context.
         */
        public static void show(String str) {
            LogUtil.d(str);
            Toast.makeText(x.app(), str, Toast.LENGTH_SHORT).show();
        }
    }
}
