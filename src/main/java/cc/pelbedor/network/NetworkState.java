package cc.pelbedor.network;

/**
 * Written by NetworkMonitor on each connectivity broadcast and read after onNetworkChanged.
 */
public class NetworkState {
    /**
     * 0 unknown, 1 Wi-Fi, 2, 3 or 4 for the cellular generation.
     */
    public static int generation = 0;
}
