/*
 * A text element whose state name follows the call state held in PhoneStatus. A phone state change
 * posts an update with the new name, and refresh sets the name before the base refresh runs, which
 * also schedules the text updater.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.telephony.TelephonyManager;

import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.monitor.device.CallInfo;
import cc.pelbedor.monitor.device.PhoneListener;
import cc.pelbedor.monitor.device.PhoneStatus;

public class PhoneStateTextView extends StateTextView implements PhoneListener {
    public PhoneStateTextView(Context context, Element e) {
        super(context, e);
    }

    @Override
    public void onPhoneStateChanged(CallInfo info) {
        updateState(callStateName());
    }

    @Override
    protected void refresh() {
        setState(callStateName());
        super.refresh();
    }

    /**
     * Maps the shared call state to the state names idle, talk and ring; any other value gives
     * none.
     */
    private String callStateName() {
        String e = "";
        switch (PhoneStatus.callInfo.state) {
            case TelephonyManager.CALL_STATE_IDLE:
                e = "idle";
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                e = "talk";
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                e = "ring";
                break;
            default:
                e = "none";
                break;
        }
        return e;
    }
}
