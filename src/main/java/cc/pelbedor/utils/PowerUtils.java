/*
 * Tells whether the screen is on, and when it is off, turns it on with a brief wake lock.
 * lightScreen asks isScreenOn first, so it acquires nothing on a device that is already
 * interactive.
 */
package cc.pelbedor.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import org.xutils.x;

public class PowerUtils {

    /**
     * 屏幕是否处于点亮状态
     */
    public static boolean isScreenOn() {
        PowerManager powerMgr = (PowerManager) x.app().getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20, and older releases fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return powerMgr.isInteractive();
        }
        return powerMgr.isScreenOn();
    }

    /**
     * 点亮屏幕
     */
    public static void lightScreen() {
        PowerManager powerManager = (PowerManager) x.app().getSystemService(Context.POWER_SERVICE);
        if (!PowerUtils.isScreenOn()) {
            //获取PowerManager.WakeLock对象，后面的参数|表示同时传入两个值，最后的是调试用的Tag
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "T" + System.currentTimeMillis());
            wakeLock.acquire(); //点亮屏幕
            // Releasing right away is enough, because ACQUIRE_CAUSES_WAKEUP makes the acquisition
            // itself switch the screen on.
            wakeLock.release(); //任务结束后释放
        }
    }
}
