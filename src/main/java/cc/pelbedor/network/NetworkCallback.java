package cc.pelbedor.network;

import cc.pelbedor.listener.Callback2;

public interface NetworkCallback extends Callback2 {
    /**
     * Carries no data; read NetworkState.generation and WifiSignal after it fires.
     */
    void onNetworkChanged();
}
