/*
 * An image element that calls resetState from its state widget base whenever the network callback
 * or the signal callback fires, so both events get the same reaction.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;

import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.network.NetworkCallback;
import cc.pelbedor.network.SignalCallback;

public class NetworkSignalView extends StateImageWidget implements NetworkCallback, SignalCallback {
    public NetworkSignalView(Context context, Element e) {
        super(context, e);
    }

    @Override
    public void onNetworkChanged() {
        resetState();
    }

    @Override
    public void onSignalChanged() {
        resetState();
    }
}
