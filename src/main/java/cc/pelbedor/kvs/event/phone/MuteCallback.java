/*
 * Times the short lock that blocks repeated phone commands. Message 0 sets PhoneController.muted
 * and schedules message 1 one second later, which clears the flag again.
 */
package cc.pelbedor.kvs.event.phone;

import android.os.Handler;
import android.os.Message;

final class MuteCallback implements Handler.Callback{
    @Override
    public boolean handleMessage(Message msg) {
        // Dropping every pending message first means a new mute restarts the one-second window,
        // rather than letting an older unmute end it early.
        PhoneController.handler.removeCallbacksAndMessages(null);
        switch (msg.what) {
            case 0:// mute
                PhoneController.muted = true;
                PhoneController.handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case 1:// un mute
                PhoneController.muted = false;
                break;
        }
        // Returning true tells Handler the message was consumed.
        return true;
    }
}
