/*
 * Button handler for the sensor notice dialog: it shows a non-cancelable progress dialog, stores
 * it on the SensorChecker so the completion callback can dismiss it, and starts the availability
 * check.
 */
package cc.pelbedor.kview.ui;

import android.content.DialogInterface;

import cc.pelbedor.proximity.SensorAvailabilityChecker;

class InspectClickListener implements DialogInterface.OnClickListener {
    final MainActivity.SensorChecker sensorChecker;

    InspectClickListener(MainActivity.SensorChecker sensorChecker) {
        this.sensorChecker = sensorChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sensorChecker.dialog = sensorChecker.buildProgressDialog();
        sensorChecker.dialog.show();
        // The checker is created once per SensorChecker, with that SensorChecker registered as its
        // callback, and is reused on later clicks.
        if (sensorChecker.checker == null) {
            sensorChecker.checker = new SensorAvailabilityChecker(sensorChecker.context);
            sensorChecker.checker.setEvent(sensorChecker);
        }
        sensorChecker.checker.start();
    }
}
