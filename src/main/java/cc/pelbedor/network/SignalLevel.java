/*
 * Turns an Android SignalStrength into a level from 0 to 4. fromSignalStrength wraps the reading,
 * and getLevel uses the platform's own getLevel on API 23 and above. Below that it computes one:
 * GSM devices take the LTE level read by reflection and fall back to a level from the GSM ASU,
 * while other devices combine separate CDMA and EVDO levels. Each helper maps raw readings through
 * fixed thresholds and takes the lower of two partial levels.
 */
package cc.pelbedor.network;

import android.os.Build;
import android.telephony.SignalStrength;

import org.joor.Reflect;
import org.joor.ReflectException;

public class SignalLevel {
    private SignalStrength signalStrength;

    public static final int SIGNAL_LEVEL_NONE = 0;
    public static final int SIGNAL_LEVEL_POOR = 1;
    public static final int SIGNAL_LEVEL_MODERATE = 2;
    public static final int SIGNAL_LEVEL_GOOD = 3;
    public static final int SIGNAL_LEVEL_GREAT = 4;

    public static SignalLevel fromSignalStrength(SignalStrength signalStrength){
        SignalLevel signalLevel = new SignalLevel();
        signalLevel.signalStrength = signalStrength;
        return signalLevel;
    }

    /**
     * Get signal level as an int from 0..4
     *
     * @return SIGNAL_LEVEL_NONE, SIGNAL_LEVEL_POOR, SIGNAL_LEVEL_MODERATE, SIGNAL_LEVEL_GOOD, or SIGNAL_LEVEL_GREAT
     */
    public int getLevel() {
        int level;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            level = signalStrength.getLevel();
        } else {
            // The LTE level comes first, and the GSM level is used only when it is 0.
            if (signalStrength.isGsm()) {
                level = getLteLevelReflective();
                if (level == SIGNAL_LEVEL_NONE) {
                    level = getGsmLevel();
                }
            } else {
                int cdmaLevel = getCdmaLevel();
                int evdoLevel = getEvdoLevel();
                // A zero level means no usable reading, so the other one is used alone; when both
                // are present the weaker wins, e.g. CDMA 3 and EVDO 2 give 2.
                if (evdoLevel == SIGNAL_LEVEL_NONE) {
                    level = cdmaLevel;
                } else if (cdmaLevel == SIGNAL_LEVEL_NONE) {
                    level = evdoLevel;
                } else {
                    level = cdmaLevel < evdoLevel ? cdmaLevel : evdoLevel;
                }
            }
        }
        return level;
    }


    /**
     * Maps EVDO dBm and signal-to-noise ratio each to 0..4, returning 0 if either is 0 and
     * otherwise the smaller. Example: -80 dBm gives 2 and SNR 6 gives 3, so the result is 2.
     */
    private int getEvdoLevel() {
        int evdoRssi = this.signalStrength.getEvdoDbm();
        int evdoSnr = this.signalStrength.getEvdoSnr();
        int levelEvdoRssi = 0;
        int levelEvdoSnr = 0;

        if (evdoRssi >= -65) {
            levelEvdoRssi = 4;
        } else if (evdoRssi >= -75) {
            levelEvdoRssi = 3;
        } else if (evdoRssi >= -90) {
            levelEvdoRssi = 2;
        } else if (evdoRssi >= -105) {
            levelEvdoRssi = 1;
        }

        if (evdoSnr >= 7) {
            levelEvdoSnr = 4;
        } else if (evdoSnr >= 5) {
            levelEvdoSnr = 3;
        } else if (evdoSnr >= 3) {
            levelEvdoSnr = 2;
        } else if (evdoSnr >= 1) {
            levelEvdoSnr = 1;
        }

        if (levelEvdoRssi == 0 || levelEvdoSnr == 0) {
            return 0;
        } else {
            return (levelEvdoRssi > levelEvdoSnr ? levelEvdoSnr : levelEvdoRssi);
        }
    }

    /**
     * Maps CDMA dBm and Ec/Io each to 0..4 and returns the smaller, so a 0 on either side gives 0.
     * Example: -88 dBm is below -85 but not -95, giving 2, and Ec/Io -100 (-10 dB) gives 3, so the
     * result is 2.
     */
    private int getCdmaLevel() {
        int cdmaDbm = this.signalStrength.getCdmaDbm();
        int cdmaEcio = this.signalStrength.getCdmaEcio();
        int levelDbm = 0;
        int levelEcio = 0;

        if (cdmaDbm >= -75) {
            levelDbm = 4;
        } else if (cdmaDbm >= -85) {
            levelDbm = 3;
        } else if (cdmaDbm >= -95) {
            levelDbm = 2;
        } else if (cdmaDbm >= -100) {
            levelDbm = 1;
        }

        // Ec/Io are in dB*10
        if (cdmaEcio >= -90) {
            levelEcio = 4;
        } else if (cdmaEcio >= -110) {
            levelEcio = 3;
        } else if (cdmaEcio >= -130) {
            levelEcio = 2;
        } else if (cdmaEcio >= -150) {
            levelEcio = 1;
        }

        return (levelDbm < levelEcio ? levelDbm : levelEcio);
    }

    /**
     * From the GSM ASU, 0 to 31, where 99 is unknown. ASU 2 or less gives 0, and ASU 10 gives 3.
     */
    private int getGsmLevel() {
        int asu = this.signalStrength.getGsmSignalStrength();
        // 99 is checked with the low values so an unknown reading also counts as none; e.g. ASU 5
        // gives 2 and ASU 3 gives 1.
        if (asu <= 2 || asu == 99) {
            return SIGNAL_LEVEL_NONE;
        } else if (asu >= 12) {
            return SIGNAL_LEVEL_GREAT;
        } else if (asu >= 8) {
            return SIGNAL_LEVEL_GOOD;
        } else if (asu >= 5) {
            return SIGNAL_LEVEL_MODERATE;
        }
        return SIGNAL_LEVEL_POOR;
    }

    private int getLteLevelReflective() {
        int level = 0;

        try {
            // Called by name through jOOR; when the call fails, the 0 returned makes getLevel fall
            // back to the GSM level.
            level = Reflect.on(signalStrength).call("getLteLevel").get();
        } catch (ReflectException e) {
            // getLteLevel not available; the level stays 0
        }

        return level;
    }
}
