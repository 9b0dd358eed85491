/*
 * Simplest cover detector, relying on the proximity sensor alone: every reading is classified by
 * the shared ProximityFilter with no debounce, a closed reading with the screen on schedules a
 * closed notice, and an open reading reports opened or, with the screen off, asks for the screen
 * to turn on. onStart registers the sensor and a screen on/off receiver and then applies the
 * current screen state.
 */
package cc.pelbedor.proximity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.PowerManager;

import cc.pelbedor.LogUtil;

public class ProximitySensorChecker extends ProximityChecker implements SensorEventListener {

    private SensorManager sensorManager;
    private BroadcastReceiver screenReceiver;

    private int lastResult = ProximityFilter.RESULT_UNKNOWN;

    /**
     * Public no-argument constructor is what getInstance calls through reflection.
     */
    public ProximitySensorChecker() {
    }

    @Override
    protected void onStart() {
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_NORMAL);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        getContext().registerReceiver(screenReceiver = createScreenReceiver(), filter);
        // Runs after the base handler exists; a screen-off start posts an opened notification.
        if (isScreenOn()) {
            onScreenOn();
        } else {
            onScreenOff();
        }
    }

    @Override
    protected void onStop() {
        // The shared filter history is not reset here, so a restart classifies against earlier
        // readings unless something else resets it.
        sensorManager.unregisterListener(this);
        getContext().unregisterReceiver(screenReceiver);
    }

    @Override
    public boolean isSupported() {
        // Always true, so getInstance returns this checker whenever it can be constructed.
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Stored even when UNKNOWN, so onScreenOn replays a close only if the latest reading was
        // closed.
        lastResult = ProximityFilter.getProxmityRet(event.values[0]);
        switch (lastResult) {
            case ProximityFilter.RESULT_CLOSED:
                LogUtil.d("ProximityChecker.RESULT_CLOSED...." );
                if (isScreenOn())
                    scheduleCoverClosed();
                break;
            case ProximityFilter.RESULT_OPENED:
                LogUtil.d("ProximityChecker.RESULT_OPENED...." );
                if (isScreenOn())
                    notifyCoverOpened();
                else
                    requestScreenOn();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    final void onScreenOff() {
        notifyCoverOpened();
    }

    final void onScreenOn() {
        if (lastResult == ProximityFilter.RESULT_CLOSED)
            scheduleCoverClosed();
    }

    private boolean isScreenOn() {
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? pm.isInteractive() : pm.isScreenOn();
    }

    private BroadcastReceiver createScreenReceiver() {
        return new ProximityScreenReceiver(this);
    }
}
