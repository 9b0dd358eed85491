/*
 * Turns the system's call-state callbacks into PhoneStatus.callInfo and PhoneListener events.
 * start registers a CallStateListener, which hands each callback to onCallStateChanged. That
 * method builds a new CallInfo, stores it, then notifies the callbacks. stop unregisters the
 * listener; the listener field is non-null just while it is registered.
 */
package cc.pelbedor.monitor.device;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cc.pelbedor.listener.CallbackList;

/**
 * Watches the call state and keeps the current call in PhoneStatus.callInfo. Listeners hear only
 * changes of state or number, so the state reported on registration tells them nothing.
 */
public class PhoneMonitor extends CallbackList<PhoneListener> {
    private Context context;
    private TelephonyManager telephony;
    private CallStateListener listener;

    public PhoneMonitor(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        // Only the first start registers; while a listener is held, a repeat call does nothing.
        if (listener == null) {
            telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            listener = new CallStateListener(this);
            telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Clearing both fields lets a later start register afresh; without a prior start nothing
        // is unregistered here.
        if (listener != null && telephony != null) {
            telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
            listener = null;
            telephony = null;
        }
    }

    final void onCallStateChanged(int state, String incomingNumber) {
        // PhoneStatus.callInfo is never null, so before any callback last is an idle CallInfo.
        CallInfo last = PhoneStatus.callInfo;
        // The number comes with the ringing state only; it is kept while that call lasts.
        String number = state == TelephonyManager.CALL_STATE_IDLE ? null
                : (TextUtils.isEmpty(incomingNumber) ? last.number : incomingNumber);
        // Example: ringing with number N, then off hook with an empty number: number falls back to
        // N and the state differs, so it goes on; a repeated off-hook report matches both and is
        // dropped.
        if (state == last.state && TextUtils.equals(number, last.number)) {
            return;
        }
        // A fresh object rather than changing last, so a CallInfo handed to listeners earlier
        // keeps its values.
        CallInfo info = new CallInfo();
        info.state = state;
        info.number = number;
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // A number change during a call keeps the earlier talkStart; other states leave it 0,
            // which getTalkTime reads as no talk.
            info.talkStart = last.state == TelephonyManager.CALL_STATE_OFFHOOK ? last.talkStart : SystemClock.elapsedRealtime();
        }
        // Stored before listeners run, so PhoneStatus.callInfo is the same object they are given.
        PhoneStatus.callInfo = info;
        for (PhoneListener phoneListener : callbacks)
            phoneListener.onPhoneStateChanged(info);
    }

    static class CallStateListener extends PhoneStateListener {
        private final PhoneMonitor monitor;

        CallStateListener(PhoneMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            monitor.onCallStateChanged(state, phoneNumber);
        }
    }
}
