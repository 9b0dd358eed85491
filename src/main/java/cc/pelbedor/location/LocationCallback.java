/*
 * Gets LocationProvider's fix, or a timeout notice after 60 seconds without one.
 */
package cc.pelbedor.location;

import android.location.Location;

import cc.pelbedor.listener.Callback;

public interface LocationCallback extends Callback {
    void onLocationFind(Location location);
    void onLocationTimeout();
}
