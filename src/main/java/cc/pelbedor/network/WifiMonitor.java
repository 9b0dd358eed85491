/*
 * Watches Wi-Fi RSSI and Wi-Fi state broadcasts while started, stores each value in WifiSignal and
 * then notifies its callbacks on the main looper. WifiReceiver passes broadcasts to onBroadcast,
 * which records the value and posts this monitor as a Runnable; run then calls onWifiDataChanged
 * on every callback.
 */
package cc.pelbedor.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;

import cc.pelbedor.listener.CallbackList;

public class WifiMonitor extends CallbackList<WifiCallback> implements Runnable {
    private Context context;
    private BroadcastReceiver receiver;
    private Handler handler;

    public WifiMonitor(Context context){
        this.context = context;
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public void start() {
        if (receiver == null){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            context.registerReceiver(receiver = new WifiReceiver(this), intentFilter);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (receiver != null){
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    final void onBroadcast(Context context, Intent intent) {
        switch (intent.getAction()) {
            case WifiManager.RSSI_CHANGED_ACTION:
                // A missing RSSI extra reads as 0, which WifiSignal maps to level 0; a missing
                // state reads as WIFI_STATE_UNKNOWN.
                WifiSignal.setRssi(intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0));
                break;
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                WifiSignal.setWifiState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN));
                break;
        }
        // Posted for every broadcast, even an unrecognised action, so each broadcast yields one
        // round of callbacks on the main thread.
        handler.post(this);
    }

    @Override
    public void run() {
        for (WifiCallback wifiCallback : callbacks) {
            wifiCallback.onWifiDataChanged();
        }
    }
}
