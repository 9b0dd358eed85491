package cc.pelbedor.monitor.device;

import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The current call, as PhoneMonitor keeps it in PhoneStatus.callInfo.
 */
public class CallInfo {
    /**
     * TelephonyManager.CALL_STATE_*: 0 idle, 1 ringing, 2 off hook.
     */
    public int state = TelephonyManager.CALL_STATE_IDLE;
    /**
     * The other party's number, null when unknown or idle.
     */
    public String number;
    /**
     * SystemClock.elapsedRealtime() when the call went off hook, 0 while none is talking.
     */
    long talkStart;

    /**
     * Time talked so far as "mm:ss" ("h:mm:ss" past an hour); empty while no call is off hook.
     */
    public String getTalkTime() {
        if (state != TelephonyManager.CALL_STATE_OFFHOOK || talkStart == 0) {
            return "";
        }
        long s = (SystemClock.elapsedRealtime() - talkStart) / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
