/*
 * Relays platform location events to its owning LocationProvider. A new fix is delivered and then
 * updates stop, so each start yields at most one live fix. A disabled provider only stops updates,
 * leaving the provider's timeout, if still pending, to report onLocationTimeout later. Enable and
 * status changes are only logged.
 */
package cc.pelbedor.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import cc.pelbedor.LogUtil;

class ProviderListener implements LocationListener {
    final LocationProvider owner;

    ProviderListener(LocationProvider locationProvider) {
        owner = locationProvider;
    }

    /**
     * 位置发生改变时调用
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        LogUtil.v("位置发生改变时调用:onLocationChanged Latitude" + location.getLatitude() + "," + location.getLongitude());
        // Delivery comes first so the location reaches callbacks and the timeout is cancelled
        // before the listener is removed.
        owner.deliverLocation(location);
        owner.stopUpdates();
    }

    /**
     * Provider失效时调用
     *
     * @param provider
     */
    @Override
    public void onProviderDisabled(String provider) {
        LogUtil.v("provider失效时调用:onProviderDisabled:" + provider);

        owner.stopUpdates();
    }

    /**
     * Provider启用时调用
     *
     * @param provider
     */
    @Override
    public void onProviderEnabled(String provider) {
        LogUtil.v("provider启用时调用:onProviderEnabled:" + provider);
    }

    /**
     * 状态改变时调用
     *
     * @param provider
     * @param status
     * @param extras
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LogUtil.v("状态改变时调用:onStatusChanged:" + provider + "," + status + "," + extras);
    }
}
