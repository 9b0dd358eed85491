package cc.pelbedor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telecom.TelecomManager;

/**
 * Answers or ends the current call for the cover's phone page (PhoneController), then finishes.
 * Actions: ACTION_ANSWER, ACTION_ENDCALL (ringing) and ACTION_ENDCALL_WHEN_TALKING.
 */
public class PhoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelecomManager telecom = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        String action = getIntent().getAction();
        try {
            if ("ACTION_ANSWER".equals(action)) {
                telecom.acceptRingingCall();
            } else if ("ACTION_ENDCALL".equals(action) || "ACTION_ENDCALL_WHEN_TALKING".equals(action)) {
                telecom.endCall();
            }
        } catch (SecurityException e) {
            // ANSWER_PHONE_CALLS not granted
            LogUtil.w("PhoneActivity:" + e.getMessage());
        }
        finish();
    }
}
