/*
 * Detects a flip cover by pairing the proximity sensor with the uncalibrated magnetometer: a
 * closed reading with the screen on, or an open reading with the screen off, opens a 300 ms
 * window, and a field magnitude swing of 50 or more inside it confirms the event. With the screen
 * on the confirmation schedules a closed notice; with it off it asks for the screen to turn on.
 * onSensorChanged routes by sensor type, and run() ends the window. Cover messages use the base
 * handler, while the private handler carries only the window timeout.
 */
package cc.pelbedor.proximity;

import android.annotation.TargetApi;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 基于未校准磁场传感器的磁铁检测器.
 */
public class ShakeProximityChecker extends ProximityChecker implements SensorEventListener, Runnable {

  /**
   * Magnitudes of the current window only; cleared when a window opens.
   */
  private final List<Float> magnitudes = new ArrayList<>();
  private SensorManager sensorManager;
  private PowerManager powerManager;
  private BroadcastReceiver screenReceiver;
  /**
   * Separate from the base class handler; only the window timeout is posted to it.
   */
  private Handler handler;

  private int lastResult = ProximityFilter.RESULT_UNKNOWN;
  private boolean started = false;
  private boolean screenOn = false;
  /**
   * True while a window is open and magnetic samples are collected.
   */
  private boolean shaking = false;
  private long lastChangeTime = 0, screenOnTime = 0;

  public ShakeProximityChecker() {
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  @Override
  public void onStart() {
    synchronized (this) {
      // Synchronized with onStop and guarded by started, so a repeated start is a no-op.
      if (started) return;
      started = true;
      handler = new Handler(this);
      powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
      sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
      screenOn = isScreenOn();
      if (screenOn)
        onScreenOn();
      else
        onScreenOff();
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      filter.addAction(Intent.ACTION_SCREEN_ON);
      getContext().registerReceiver(screenReceiver = createScreenReceiver(), filter);
      for (int type : new int[] {Sensor.TYPE_PROXIMITY, Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED}) {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(type), SensorManager.SENSOR_DELAY_FASTEST);
      }
    }
  }

  @Override
  public void onStop() {
    synchronized (this) {
      if (!started) return;
      started = false;
      sensorManager.unregisterListener(this);
      getContext().unregisterReceiver(screenReceiver);
      handler.removeCallbacksAndMessages(null);
      // Unlike the magnetic checker's stop, lastResult keeps its value.
      ProximityFilter.reset();
      sensorManager = null;
      powerManager = null;
      handler = null;
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  @Override
  public boolean isSupported() {
    // Requires API 18, where the uncalibrated magnetometer type exists, and at least one such
    // sensor.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
      return sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED).size() > 0;
    }
    return false;
  }

  private float magnitude(float[] values) {
    float x = values[0], y = values[1], z = values[2];
    return (float) Math.sqrt(x * x + y * y + z * z);
  }

  /**
   * Reposting restarts the 300 ms timer, so a new window never stacks on an old one.
   */
  private void startShakeWindow() {
    shaking = true;
    magnitudes.clear();
    handler.removeCallbacks(this);
    handler.postDelayed(this, 300);
  }

  private void handleProximityEvent(SensorEvent event) {
    int result = ProximityFilter.getProxmityRet(event.values[0]);
    // Same debounce as the magnetic checker: a changed result, or 1000 ms since the last action; a
    // closed reading with the screen off does nothing.
    if (lastResult != result || (System.currentTimeMillis() - lastChangeTime) >= 1000) {
      lastResult = result;
      lastChangeTime = System.currentTimeMillis();
      switch (lastResult) {
        case ProximityFilter.RESULT_CLOSED:
          if (screenOn) {
            if (System.currentTimeMillis() - screenOnTime < 800) {
              //之前0.8秒内屏亮，显示窗体
              screenOnTime = 0;
              scheduleCoverClosed();
            } else {
              startShakeWindow();
            }
          }
          break;
        case ProximityFilter.RESULT_OPENED:
          if (screenOn)
            notifyCoverOpened();
          else
            startShakeWindow();
          break;
      }
    }
  }

  private void handleMagneticEvent(SensorEvent event) {
    if (shaking) {
      magnitudes.add(magnitude(event.values));
      // Each new sample is compared against the whole window; e.g. samples 40, 62, 91 reach a
      // spread of 51 on the third, ending the window before its timeout.
      if ((Collections.max(magnitudes) - Collections.min(magnitudes)) >= 50) {
        shaking = false;
        if (screenOn)
          scheduleCoverClosed();
        else
          requestScreenOn();
      }
    }
  }

  final void onScreenOn() {
    screenOn = true;
    screenOnTime = System.currentTimeMillis();
    // Replays a stored closed state; screenOnTime lets a close within 800 ms skip the shake check.
    if (lastResult == ProximityFilter.RESULT_CLOSED)
      scheduleCoverClosed();
  }

  final void onScreenOff() {
    screenOn = false;
    notifyCoverOpened();
  }

  private boolean isScreenOn() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
       ? powerManager.isInteractive()
       : powerManager.isScreenOn();
  }

  private BroadcastReceiver createScreenReceiver() {
    return new ShakeScreenReceiver(this);
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    switch (event.sensor.getType()) {
      case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
        handleMagneticEvent(event);
        break;
      case Sensor.TYPE_PROXIMITY:
        handleProximityEvent(event);
        break;
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  @Override
  public void run() {
    // Window timeout. Also removes everything else queued on handler.
    handler.removeCallbacksAndMessages(null);
    shaking = false;
  }

}
