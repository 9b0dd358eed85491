/*
 * Picks the page the cover should show. It chooses "phone" while a call is ringing or off-hook,
 * "noti" when NLS.NotificationHelper is not empty, and "home" otherwise. SkinWindow.scheduleReset
 * posts it on the uiHandler.
 */
package cc.pelbedor.cover;

import android.telephony.TelephonyManager;

import cc.pelbedor.monitor.device.PhoneStatus;
import cc.pelbedor.notis.NLS;

class PageResetTask implements Runnable {

    final SkinWindow skinWindow;

    PageResetTask(SkinWindow skinWindow) {
        this.skinWindow = skinWindow;
    }

    @Override
    public void run() {
        if (PhoneStatus.callInfo.state == TelephonyManager.CALL_STATE_RINGING || PhoneStatus.callInfo.state == TelephonyManager.CALL_STATE_OFFHOOK) {
            skinWindow.switchPage("phone");
        } else if (!NLS.NotificationHelper.isEmpty()) {
            skinWindow.switchPage("noti");
        } else {
            skinWindow.switchPage("home");
        }
    }
}
