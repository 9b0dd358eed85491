/*
 * Tests whether the proximity sensor produces classifiable readings: start() resets the shared
 * ProximityFilter, registers an AvailabilityListener and posts a ten-second timeout on the main
 * looper; the listener reports true on success, while run() reports false on timeout. Both paths
 * call stop(), which clears the timeout and listener.
 */
package cc.pelbedor.proximity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

/**
 * 检测设备接近传感器是否可用，原理为10秒内能否得到有效的接近结果.
 */
public class SensorAvailabilityChecker implements Runnable {

  private Handler handler;
  private SensorManager sensorManager;
  private SensorEventListener listener;
  AvailabilityCallback callback;

  public SensorAvailabilityChecker(Context context) {
    this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    this.handler = new Handler(context.getMainLooper());
  }

  public void start() {
    // A non-null listener marks a check in progress, so a second start() is ignored.
    if (listener == null) {
      listener = new AvailabilityListener(this);
      ProximityChecker.ProximityFilter.reset();
      sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_FASTEST);
      handler.removeCallbacks(this);
      handler.postDelayed(this, 10 * 1000);
    }
  }

  public void stop() {
    handler.removeCallbacks(this);
    if (listener != null) {
      sensorManager.unregisterListener(listener);
      listener = null;
    }
  }

  @Override
  public void run() {
    stop();
    // With no callback the timeout only stops the check.
    if (callback != null)
      callback.onSensorAvailabilityCheckComplated(false);
  }

  /**
   * 设置回调监听器
   */
  public void setEvent(AvailabilityCallback listener) {
    this.callback = listener;
  }

  /**
   * 检测完成时的回调.
   */
  public interface AvailabilityCallback {
    void onSensorAvailabilityCheckComplated(boolean available);
  }
}
