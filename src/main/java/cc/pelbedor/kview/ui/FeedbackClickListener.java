/*
 * Dialog button handler that opens FeedbackActivity from the failure dialog that
 * MainActivity.SensorChecker builds. It uses that checker's context both to build the explicit
 * intent and to launch it.
 */
package cc.pelbedor.kview.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cc.pelbedor.kview.ui.about.FeedbackActivity;

class FeedbackClickListener implements DialogInterface.OnClickListener {
    final MainActivity.SensorChecker sensorChecker;

    FeedbackClickListener(MainActivity.SensorChecker sensorChecker) {
        this.sensorChecker = sensorChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(sensorChecker.context, FeedbackActivity.class);
        sensorChecker.context.startActivity(intent);
    }
}
