/*
 * Watches proximity readings for SensorAvailabilityChecker: once the shared ProximityFilter
 * classifies a reading as open or closed and a callback is set, it stops the owner and reports the
 * sensor available.
 */
package cc.pelbedor.proximity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AvailabilityListener implements SensorEventListener {

  final SensorAvailabilityChecker owner;

  AvailabilityListener(SensorAvailabilityChecker owner) {
    this.owner = owner;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Stays unknown until the filter has seen two distinct values.
    if (ProximityChecker.ProximityFilter.getProxmityRet(event.values[0]) != ProximityChecker.ProximityFilter.RESULT_UNKNOWN) {
      if (owner.callback != null) {//若回调存在，则关闭检测器，并回调检测结果
        owner.stop();
        owner.callback.onSensorAvailabilityCheckComplated(true);
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }
}
