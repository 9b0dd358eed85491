/*
 * Single sensor listener for MagneticProximityChecker that dispatches each event by sensor type:
 * magnetic samples to handleMagneticEvent, proximity readings to handleProximityEvent on the
 * owner.
 */
package cc.pelbedor.proximity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ProximitySensorListener implements SensorEventListener {

    final MagneticProximityChecker owner;

    ProximitySensorListener(MagneticProximityChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from any other sensor type are ignored.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                owner.handleMagneticEvent(event);
                break;
            case Sensor.TYPE_PROXIMITY:
                owner.handleProximityEvent(event);
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
