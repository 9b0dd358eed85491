/*
 * Carries out phone-call commands: it answers and ends calls by starting PhoneActivity with an
 * action string, and it toggles the speakerphone through AudioManager. Each command is ignored
 * while muted is true. A command that runs sends message 0 to the shared handler, whose
 * MuteCallback sets muted and clears it one second later, so rapid repeat taps are dropped. The
 * muted flag only turns true once the handler processes that message, not at the moment it is
 * sent.
 */
package cc.pelbedor.kvs.event.phone;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Vibrator;

import cc.pelbedor.PhoneActivity;
import cc.pelbedor.LogUtil;

import org.xutils.x;

public class PhoneController {
    
    /**
     * Looked up once at class initialization and used for a 20 ms haptic tick after speaker
     * changes.
     */
    private static Vibrator vibrator = (Vibrator) x.app().getSystemService(Context.VIBRATOR_SERVICE);
    
    
    
    /**
     * Read here and written only by MuteCallback; while it is true, every public command returns
     * without effect.
     */
    static boolean muted = false;
    
    /**
     * Bound to the Looper of the thread that initializes this class, so that thread must have one;
     * MuteCallback's messages run on it.
     */
    static Handler handler = new Handler(new MuteCallback());
    
    public static void answer() {
        if (!muted) {
            handler.sendEmptyMessage(0);
            // NEW_TASK lets the start work from a context that is not an activity, while
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep PhoneActivity out of the back stack and the
            // recents list.
            x.app().startActivity(new Intent(x.app(), PhoneActivity.class).setAction("ACTION_ANSWER").addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        }
    }

    public static void hangupOnRing() {
        if (!muted) {
            handler.sendEmptyMessage(0);
            x.app().startActivity(new Intent(x.app(), PhoneActivity.class).setAction("ACTION_ENDCALL").addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        }
    }

    public static void hangupOnTalking() {
        if (!muted) {
            handler.sendEmptyMessage(0);
            x.app().startActivity(new Intent(x.app(), PhoneActivity.class).setAction("ACTION_ENDCALL_WHEN_TALKING").addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        }
    }

    public static void openSpeaker() {
        if (!muted) {
            try {
                LogUtil.d("打开免提");
                AudioManager audioManager = (AudioManager) x.app().getSystemService(Context.AUDIO_SERVICE);
                // The speaker is switched only when it is not already on, but the mute message and
                // vibration happen either way.
                if (audioManager != null && !audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(true);
                }
                handler.sendEmptyMessage(0);
                vibrator.vibrate(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeSpeaker() {
        if (!muted) {
            try {
                LogUtil.d("关闭免提");
                AudioManager audioManager = (AudioManager) x.app().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null && audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                handler.sendEmptyMessage(0);
                vibrator.vibrate(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
