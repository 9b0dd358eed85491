/*
 * Combines Callback with the network, signal, notification, battery, phone and weather listener
 * interfaces into one type. It also adds destory, cover opened and closed, onWallpagerChanged and
 * a request to open a notification's detail.
 */
package cc.pelbedor.cover;

import cc.pelbedor.listener.Callback;
import cc.pelbedor.monitor.device.BatteryListener;
import cc.pelbedor.monitor.device.PhoneListener;
import cc.pelbedor.network.NetworkCallback;
import cc.pelbedor.network.SignalCallback;
import cc.pelbedor.monitor.notify.NotifyListener;
import cc.pelbedor.weather.WeatherListener;
import cc.pelbedor.notis.NotificationEntry;

public interface CoverListener extends Callback, NetworkCallback, SignalCallback, NotifyListener, BatteryListener, PhoneListener, WeatherListener {

	public void destory();

	public void onCoverOpened();
	public void onCoverClosed();
	public void onWallpagerChanged();
	public void onNotifyDetailOpenRequest(NotificationEntry nd);
}
