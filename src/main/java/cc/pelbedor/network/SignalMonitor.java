/*
 * Listens for signal strength changes on the default telephony manager and, when one is found, on
 * a second one looked up under other service names. Each PhoneSignalListener converts a new
 * reading with SignalLevel, stores the level in SignalLevels for its slot and then notifies every
 * registered callback, which learns of the change but gets no value. Null checks in start and stop
 * keep repeated calls from registering twice.
 */
package cc.pelbedor.network;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import cc.pelbedor.listener.CallbackList;

public class SignalMonitor extends CallbackList<SignalCallback> {
    private PhoneSignalListener primaryListener;
    private TelephonyManager primaryTelephony;
    private PhoneSignalListener secondaryListener;
    private TelephonyManager secondaryTelephony;
    private Context context;

    public SignalMonitor(Context context){
        this.context = context;
    }


    /**
     * Tries the names in order and returns the first manager the context provides, or null when
     * none exists.
     */
    private TelephonyManager findTelephonyManager(Context context) {
        for (String secondaryPhoneName : new String[]{"phone1", "phone2", "phone.1"}) {
            TelephonyManager phone = (TelephonyManager) context.getSystemService(secondaryPhoneName);
            if (phone == null) {
                continue;
            }
            return phone;
        }
        return null;
    }

    @Override
    public void start() {
        // Slot 0 always watches the default TELEPHONY_SERVICE manager.
        if (primaryListener == null) {
            primaryTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            primaryListener = new PhoneSignalListener(this, 0);
            primaryTelephony.listen(primaryListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
        if (secondaryListener == null){
            // Null when no service name matches; then the second slot is not watched.
            secondaryTelephony = findTelephonyManager(context);
            // The listener is created even without a manager, so a later start does not search
            // again.
            secondaryListener = new PhoneSignalListener(this, 1);
            if (secondaryTelephony != null) {
                secondaryTelephony.listen(secondaryListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        if(primaryListener != null && primaryTelephony != null){
            // LISTEN_NONE unregisters the listener; clearing both fields lets a later start
            // register again.
            primaryTelephony.listen(primaryListener,PhoneStateListener.LISTEN_NONE);
            primaryListener = null;
            primaryTelephony = null;
        }
        // Both must be non-null; with no secondary manager, secondaryListener stays set but was
        // never registered.
        if(secondaryListener != null && secondaryTelephony != null){
            secondaryTelephony.listen(secondaryListener,PhoneStateListener.LISTEN_NONE);
            secondaryListener = null;
            secondaryTelephony = null;
        }
    }

    public static class PhoneSignalListener extends PhoneStateListener {
        private int slot;
        private SignalMonitor monitor;

        public PhoneSignalListener(SignalMonitor monitor, int slot){
            this.monitor = monitor;
            this.slot = slot;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // Slot 0 writes firstLevel and any other slot writes secondLevel; the level is stored
            // before callbacks run, so they can read it.
            if (slot == 0){
                SignalLevels.firstLevel = SignalLevel.fromSignalStrength(signalStrength).getLevel();
            } else {
                SignalLevels.secondLevel = SignalLevel.fromSignalStrength(signalStrength).getLevel();
            }
            for (SignalCallback signalCallback: monitor.callbacks){
                signalCallback.onSignalChanged();
            }
        }

    }
}
