/*
 * An image element whose state follows the call state in PhoneStatus. The phone state callback and
 * refresh both pass the mapped name to updateState, so they react the same way.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.telephony.TelephonyManager;

import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.monitor.device.CallInfo;
import cc.pelbedor.monitor.device.PhoneListener;
import cc.pelbedor.monitor.device.PhoneStatus;

public class PhoneStateView extends StateImageWidget implements PhoneListener {
    public PhoneStateView(Context context, Element e) {
        super(context, e);
    }

    @Override
    public void onPhoneStateChanged(CallInfo info) {
        updateState(callStateName());
    }

    @Override
    protected void refresh() {
        updateState(callStateName());
    }

    /**
     * Turns the call state into idle, talk or ring; a value outside the three telephony constants
     * becomes none.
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
