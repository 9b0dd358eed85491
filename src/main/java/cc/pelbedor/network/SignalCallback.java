package cc.pelbedor.network;

import cc.pelbedor.listener.Callback2;

public interface SignalCallback extends Callback2 {
    /**
     * Carries no data; read SignalLevels.firstLevel and secondLevel after it fires.
     */
    void onSignalChanged();
}
