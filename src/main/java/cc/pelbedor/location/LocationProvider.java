/*
 * Finds one device location for its callbacks, giving up after 60 seconds. start arms a timeout on
 * the handler, delivers the newest cached fix if it is under ten minutes old, then asks the
 * network provider for live updates through a ProviderListener. The first live fix is delivered
 * and the listener removed; if the timeout runs first, updates stop and each callback gets
 * onLocationTimeout. The provider is itself the timeout Runnable, and any delivery cancels it.
 */
package cc.pelbedor.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import cc.pelbedor.LogUtil;
import cc.pelbedor.listener.CallbackList;

import java.util.Arrays;
import java.util.Calendar;

public class LocationProvider extends CallbackList<LocationCallback> implements Runnable {
    private LocationManager locationManager;
    private Handler handler;
    private Context context;
    private LocationListener listener;

    public LocationProvider(Context context) {
        this.context = context;
        handler = new Handler();
        listener =  createListener();
    }

    @Override
    public void start() {
        // stopUpdates sets the listener to null after a fix or timeout; a later start needs a new one.
        if (listener == null) listener = createListener();
        requestLocation();
    }

    @Override
    public void stop() {
        super.stop();
        handler.removeCallbacks(this);
        handler.removeCallbacksAndMessages(null);
        stopUpdates();
    }

    private void requestLocation() {
        long lastUpdateTime = 0;
        this.handler.removeCallbacks(this);
        LogUtil.v("启动超时通知，60s后直接返回空地址");
        handler.postDelayed(this, 1000 * 60);
        LogUtil.v("根据当前provider对象获取最后一次位置信息");
        // Must run before the update request below, since it is what first fetches
        // locationManager.
        Location lastLocation = getBestLastLocation();

        if (lastLocation != null) {
            lastUpdateTime = lastLocation.getTime();
            LogUtil.v("lastUpdateTime:" + lastLocation.getTime());
        }
        LogUtil.v("10m before:" + String.valueOf(System.currentTimeMillis() - 1000 * 60 * 10));
        // The cutoff is ten minutes: with now at 1,000,000,000 ms it is 999,400,000, so a fix
        // stamped 999,500,000 is delivered, one at 999,000,000 is not, and no fix (time 0) never
        // is. Delivery cancels the timeout but the live request still follows, so a later fix is
        // delivered again.
        if (lastUpdateTime > System.currentTimeMillis() - 1000 * 60 * 10) {// 如果最后更新时间在10分钟之内则地址可用
            LogUtil.v("getLocation()-----最后地址存在,且更新时间在10分钟内，直接使用该地址");
            deliverLocation(lastLocation);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastUpdateTime);
            LogUtil.v("缓存地址是在:"+calendar.getTime().toString());
        }

        LogUtil.v("getLocation()-----获取位置信息");
        try {
            // Either fine or coarse permission is enough; with neither, no live request is made
            // and only the timeout, if still pending, reaches callbacks.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED|| ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                LogUtil.v("有请求位置的权限，开始请求位置更新");
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
            } else LogUtil.v("如果没有权限，不再使用定位");
        }catch (Exception ex){
            LogUtil.v(ex.getMessage());
        }
    }

    /**
     * Returns the fix with the largest getTime among the GPS, passive and network providers, or
     * null if none has one; a provider throwing SecurityException is skipped. The test is strict,
     * so on a tie the earlier provider wins, e.g. GPS and network both at 5000 give the GPS fix.
     */
    private Location getBestLastLocation() {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER , LocationManager.NETWORK_PROVIDER};
        LogUtil.v("providers:" + Arrays.toString(providers));
        Location bestLocation = null;
        long updateTime = 0;
        for (String providerName : providers) {
            Location lastLocation = null;
            try{
                lastLocation = locationManager.getLastKnownLocation(providerName);
            } catch ( SecurityException ex){
               LogUtil.v(ex.getMessage());
               continue;
            }
            if (lastLocation != null) {
                LogUtil.v("Provider:" + providerName + "--->" + lastLocation.getLatitude() + "," + lastLocation.getLongitude());
                if (lastLocation.getTime() > updateTime) {
                    bestLocation = lastLocation;
                    updateTime = lastLocation.getTime();
                }
            } else {
                LogUtil.v("Provider:" + providerName + "---> null.");
            }
        }
        return bestLocation;
    }

    /**
     * 更新停止，可以通过变量是否为null来判断
     */
    final void stopUpdates() {
        if (listener != null) {
            try{
                locationManager.removeUpdates(listener);
            }catch(SecurityException ex){
                LogUtil.v(ex.getMessage());
            }
            listener = null;
        }
    }

    /**
     * 创建定位的事件监听器
     *
     * @return
     */
    private LocationListener createListener() {
        return new ProviderListener(this);
    }

    /**
     * 投递地址
     *
     * @param location
     */
    final void deliverLocation(Location location) {
        // Cancels the timeout so callbacks that got a location do not also get onLocationTimeout
        // for this request.
        handler.removeCallbacks(this);
        for (LocationCallback locationCallback : callbacks) {
            locationCallback.onLocationFind(location);
        }
    }

    @Override
    public void run() {
        LogUtil.v("请求位置超时，使用默认空地址...");
        stopUpdates();
        for (LocationCallback locationCallback : callbacks) {
            locationCallback.onLocationTimeout();
        }
    }
}
