/*
 * Watches connectivity broadcasts and tells its callbacks when the connection changes. start
 * registers a NetworkReceiver, which passes each broadcast to handleBroadcast. A connected Wi-Fi
 * network stores 1 in NetworkState.generation and a connected mobile network stores 2, 3, 4 or 0
 * from its subtype; both cases notify the callbacks. While Wi-Fi is connected a WifiMonitor runs
 * with this monitor as its callback, so Wi-Fi RSSI and state changes also arrive as
 * onNetworkChanged. stop unregisters the receiver and stops the WifiMonitor.
 */
package cc.pelbedor.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.net.ConnectivityManagerCompat;
import android.telephony.TelephonyManager;

import cc.pelbedor.listener.CallbackList;

public class NetworkMonitor extends CallbackList<NetworkCallback> implements WifiCallback {
    private Context context;
    private ConnectivityManager connectivityManager;
    private BroadcastReceiver receiver;
    private WifiMonitor wifiMonitor;

    public NetworkMonitor(Context context){
        this.context = context;
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Maps a TelephonyManager network subtype to a generation: NETWORK_TYPE_EDGE gives 2,
     * NETWORK_TYPE_HSPA gives 3, NETWORK_TYPE_LTE gives 4, and any type not listed gives 0.
     */
    public static int getNetworkGeneration(int tdtype){
        if (tdtype == TelephonyManager.NETWORK_TYPE_GPRS ||
                tdtype == TelephonyManager.NETWORK_TYPE_EDGE ||
                tdtype == TelephonyManager.NETWORK_TYPE_CDMA ||
                tdtype == TelephonyManager.NETWORK_TYPE_1xRTT ||
                tdtype == TelephonyManager.NETWORK_TYPE_IDEN) { // 2G
            return 2;
        } else if (tdtype == TelephonyManager.NETWORK_TYPE_UMTS ||
                tdtype == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                tdtype == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                tdtype == TelephonyManager.NETWORK_TYPE_HSDPA ||
                tdtype == TelephonyManager.NETWORK_TYPE_HSUPA ||
                tdtype == TelephonyManager.NETWORK_TYPE_HSPA ||
                tdtype == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                tdtype == TelephonyManager.NETWORK_TYPE_EHRPD ||
                tdtype == TelephonyManager.NETWORK_TYPE_HSPAP) { // 3G
            return 3;
        } else if (tdtype == TelephonyManager.NETWORK_TYPE_LTE) { // 4G
            return 4;
        }
        // other or unknown network types
        return 0;
    }

    @Override
    public void start() {
        // The null check keeps repeated start calls from registering a second receiver.
        if (receiver == null){
            context.registerReceiver(receiver = getNetworkStateChangedRevicer(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (receiver != null){
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        if (wifiMonitor != null){
            wifiMonitor.stop();
            wifiMonitor = null;
        }
    }

    final void handleBroadcast(Intent data){
        // getNetworkInfoFromBroadcast returns the NetworkInfo the broadcast refers to, which need
        // not be the active network.
        NetworkInfo networkInfo = ConnectivityManagerCompat.getNetworkInfoFromBroadcast(connectivityManager, data);
        // A network that is only available, not connected, counts as lost.
        if (networkInfo.isConnected()) { // connected
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // Set before callbacks are notified, so they see the new generation.
                NetworkState.generation = 1;
                notifyListeners();
                // Only one WifiMonitor exists at a time; this monitor subscribes before starting
                // it, so the first Wi-Fi broadcast already finds this callback.
                if (wifiMonitor == null) {
                    wifiMonitor = new WifiMonitor(context);
                    wifiMonitor.addCb(this);
                    wifiMonitor.start();
                }
            }
            // Not an else branch, but the two type checks exclude each other, so at most one runs;
            // other connection types change nothing.
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                NetworkState.generation = getNetworkGeneration(networkInfo.getSubtype());
                notifyListeners();
                if (receiver == null) {
                    context.registerReceiver(receiver = getNetworkStateChangedRevicer(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            }
        } else {
            // On the loss of Wi-Fi only its monitor is torn down; the connectivity receiver stays,
            // so the next connection is seen. Listeners are not notified of the loss.
            if (wifiMonitor != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                wifiMonitor.stop();
                wifiMonitor = null;
            }
        }
    }

    public BroadcastReceiver getNetworkStateChangedRevicer(){
        return new NetworkReceiver(this);
    }

    private void notifyListeners(){
        for (NetworkCallback task : callbacks) {
            task.onNetworkChanged();
        }
    }

    @Override
    public void onWifiDataChanged() {
        notifyListeners();
    }
}
