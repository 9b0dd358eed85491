/*
 * Holds the latest Wi-Fi RSSI, its level and the Wi-Fi state as static fields set by WifiMonitor.
 */
package cc.pelbedor.network;

import android.net.wifi.WifiManager;

public class WifiSignal {
    public static int rssi = 0;
    public static int rssiLevel = 0;
    public static int wifiState = WifiManager.WIFI_STATE_UNKNOWN;

    protected static void setRssi(int rssiVal) {
        rssi = rssiVal;
        // The level rises as RSSI falls: -60 gives 1, -75 gives 2, -90 gives 3, and anything from
        // -50 up or below -100 gives 0.
        if (rssiVal < -50 && rssiVal >= -70) {
            rssiLevel = 1;
        } else if (rssiVal < -70 && rssiVal >= -80) {
            rssiLevel = 2;
        } else if (rssiVal < -80 && rssiVal >= -100) {
            rssiLevel = 3;
        } else {
            rssiLevel = 0;
        }
    }

    protected static void setWifiState(int wifiState)
    {
        WifiSignal.wifiState = wifiState;
    }
}
