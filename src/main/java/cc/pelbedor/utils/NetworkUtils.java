package cc.pelbedor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cc.pelbedor.network.NetworkMonitor;

public class NetworkUtils {
    /**
     * The active network now: None when nothing is connected, Wifi, a Mobile generation, or Other
     * for any other connected network (a mobile one of unknown generation included).
     */
    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NetworkState.None;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkState.Wifi;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (NetworkMonitor.getNetworkGeneration(networkInfo.getSubtype())) {
                case 2:
                    return NetworkState.Mobile_2G;
                case 3:
                    return NetworkState.Mobile_3G;
                case 4:
                    return NetworkState.Mobile_4G;
            }
        }
        return NetworkState.Other;
    }
}
