package cc.pelbedor.monitor.device;

import cc.pelbedor.listener.Callback;

/**
 * Call events from PhoneMonitor, on the main thread.
 */
public interface PhoneListener extends Callback {
    /**
     * The call state or number changed; info is also PhoneStatus.callInfo.
     */
    void onPhoneStateChanged(CallInfo info);
}
