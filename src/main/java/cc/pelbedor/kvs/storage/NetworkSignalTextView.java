/*
 * A text element that reruns its state refresh whenever either callback fires: onNetworkChanged
 * and onSignalChanged both call refreshState, which cancels and reposts the text updater.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;

import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.network.NetworkCallback;
import cc.pelbedor.network.SignalCallback;

public class NetworkSignalTextView extends StateTextView implements NetworkCallback, SignalCallback {
    public NetworkSignalTextView(Context context, Element e) {
        super(context, e);
    }

    @Override
    public void onNetworkChanged() {
        refreshState();
    }

    @Override
    public void onSignalChanged() {
        refreshState();
    }
}
