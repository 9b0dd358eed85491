package cc.pelbedor.network;

import cc.pelbedor.listener.Callback2;

public interface WifiCallback extends Callback2 {
    /**
     * Runs on the main thread after each RSSI or Wi-Fi state broadcast.
     */
    void onWifiDataChanged();
}
