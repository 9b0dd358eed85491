package cc.pelbedor.monitor.device;

import cc.pelbedor.listener.Callback2;

/**
 * Call events from PhoneMonitor, on the main thread.
 */
public interface PhoneListener extends Callback2 {
    /**
     * The call state or number changed; info is also PhoneStatus.callInfo.
     */
    void onPhoneStateChanged(CallInfo info);
}
