/*
 * Detects a flip cover by pairing the proximity sensor with the magnetometer: a closed proximity
 * reading counts only when the screen came on under 800 ms earlier or when the field magnitude
 * swings by 50 or more within a 500 ms watch that ResetTask ends. ProximitySensorListener routes
 * both sensors' events here by type. Cover notifications use the base class handler, so start()
 * must run first.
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
import android.os.Handler;
import android.os.PowerManager;

import cc.pelbedor.LogUtil;

public class MagneticProximityChecker extends ProximityChecker {
    /**
     * Last 20 field magnitudes; add() drops the oldest.
     */
    private final RollingWindow<Float> magnetoWindow = new RollingWindow<>(20);
    private final Runnable resetTask = createResetTask();
    private final SensorEventListener proximityListener = createProximityListener();
    /**
     * Only ResetTask is posted to this handler, and it is package-visible so ResetTask can clear
     * it; cover messages use the base class handler instead.
     */
    Handler handler;
    private PowerManager powerManager;
    private SensorManager sensorManager;
    private BroadcastReceiver screenReceiver;
    private Sensor proximitySensor;
    /**
     * Last classified proximity state, used to debounce and to replay a closed cover on screen-on.
     */
    private int lastResult = ProximityFilter.RESULT_UNKNOWN;
    private boolean started = false;
    private boolean screenOn = false;
    /**
     * True while a closed reading waits for a magnetic swing.
     */
    boolean coverClosing = false;
    private long lastChangeTime = 0, screenOnTime = 0;

    @Override
    public void onStart() {
        synchronized (this) {
            if (started) return;
            started = true;
            magnetoWindow.clear();
            handler = new Handler(this);
            powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
            // When the screen is off this posts an opened notification through the base handler.
            screenOn = isScreenOn();
            if (screenOn)
                onScreenOn();
            else
                onScreenOff();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            getContext().registerReceiver(screenReceiver = createScreenReceiver(), filter);
            // Both sensors share one listener at the fastest rate; the proximity sensor is kept
            // for onScreenOn.
            for (int type : new int[]{Sensor.TYPE_PROXIMITY, Sensor.TYPE_MAGNETIC_FIELD}) {
                Sensor sensor = sensorManager.getDefaultSensor(type);
                if (type == Sensor.TYPE_PROXIMITY)
                    proximitySensor = sensor;
                sensorManager.registerListener(proximityListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
    }

    @Override
    public void onStop() {
        synchronized (this) {
            if (!started) return;
            started = false;
            sensorManager.unregisterListener(proximityListener);
            getContext().unregisterReceiver(screenReceiver);
            handler.removeCallbacksAndMessages(null);
            magnetoWindow.clear();
            // A restart must not act on the cover state seen before the stop.
            lastResult = ProximityFilter.RESULT_UNKNOWN;
            coverClosing = false;
            ProximityFilter.reset();
            sensorManager = null;
            powerManager = null;
            handler = null;
        }
    }

    @Override
    public boolean isSupported() {
        // Decided only by Build.MODEL against five fixed strings; no sensor is queried.
        return Build.MODEL.equals("PLK-TL01H")
                || Build.MODEL.equals("PLK-AL10")
                || Build.MODEL.equals("PLK-UL00")
                || Build.MODEL.equals("PLK-CL00")
                || Build.MODEL.equals("PLK-TL00");
    }

    /**
     * Length of the field vector, so direction is ignored; e.g. (30, 40, 0) gives 50.
     */
    private float magnitude(float[] values) {
        float x = values[0], y = values[1], z = values[2];
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    void handleProximityEvent(SensorEvent event) {
        int result = ProximityFilter.getProxmityRet(event.values[0]);
        // Acts on a changed result or after 1000 ms; the same result within a second is dropped,
        // and UNKNOWN updates lastResult and the stamp but triggers nothing.
        if (lastResult != result || (System.currentTimeMillis() - lastChangeTime) >= 1000) {
            lastChangeTime = System.currentTimeMillis();
            lastResult = result;
            switch (lastResult) {
                case ProximityFilter.RESULT_CLOSED:
                    LogUtil.w("关盖." + "screen:" + screenOn);
                    if (screenOn) {
                        // E.g. screen on at time T and a close at T+600 ms skips the magnet check.
                        if (System.currentTimeMillis() - screenOnTime < 800) {
                            LogUtil.w("关盖，之前0.8秒内屏亮，显示窗体");
                            screenOnTime = 0;
                            scheduleCoverClosed();
                        } else {
                            LogUtil.w("关盖，开始检查磁铁");
                            // Reposting the reset task restarts the 500 ms window rather than
                            // adding a second one.
                            coverClosing = true;
                            handler.removeCallbacks(resetTask);
                            handler.postDelayed(resetTask, 500);
                        }
                    }
                    break;
                case ProximityFilter.RESULT_OPENED:
                    LogUtil.w("开盖." + "screen:" + screenOn);
                    // With the screen off, an open asks for the screen to turn on instead of being
                    // reported.
                    if (screenOn)
                        notifyCoverOpened();
                    else
                        requestScreenOn();
                    break;
            }
        }
    }

    final void handleMagneticEvent(SensorEvent event) {
        // Samples enter the window even outside a watch, so the swing includes pre-close readings.
        magnetoWindow.add(magnitude(event.values));
        if (coverClosing && screenOn) {
            // E.g. min 30.2 and max 80.9 give round(50.7)=51, passing the threshold.
            int diff = Math.round(magnetoWindow.max() - magnetoWindow.min());
            LogUtil.w("磁通差:" + diff);
            if (diff >= 50) {
                LogUtil.w("磁通差超过50，显示窗体");
                coverClosing = false;
                scheduleCoverClosed();
            }
        }
    }

    /**
     * For a stored open state only the proximity registration is redone; the magnetometer listener
     * stays.
     */
    final void onScreenOn() {
        screenOn = true;
        screenOnTime = System.currentTimeMillis();
        LogUtil.w("屏亮." + lastResult);
        if (lastResult == ProximityFilter.RESULT_CLOSED)
            scheduleCoverClosed();
        else if (lastResult == ProximityFilter.RESULT_OPENED) {
            sensorManager.unregisterListener(proximityListener, proximitySensor);
            sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    /**
     * Posts opened whatever the last proximity result.
     */
    final void onScreenOff() {
        screenOn = false;
        LogUtil.w("屏灭");
        notifyCoverOpened();
    }

    private boolean isScreenOn() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isInteractive() : powerManager.isScreenOn();
    }

    private Runnable createResetTask() {
        return new ResetTask(this);
    }

    private SensorEventListener createProximityListener() {
        return new ProximitySensorListener(this);
    }

    private BroadcastReceiver createScreenReceiver() {
        return new MagneticScreenReceiver(this);
    }
}
