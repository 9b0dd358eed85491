/*
 * Maps action strings to phone-call commands, notification clearing, or navigation broadcasts.
 * Call actions go to PhoneController, which drops repeats for about a second. Navigation actions
 * become broadcasts carrying the EVENT_GO_* strings, so registered receivers can react.
 */
package cc.pelbedor.kvs.event.phone;

import android.content.Intent;

import cc.pelbedor.notis.NLS;

import org.xutils.x;

public class EventHandler {
    /**
     * Broadcast action strings sent for "go.noti" and "go.home"; receivers must match these exact
     * values.
     */
    public static final String EVENT_GO_NOTI = "Event.go.noti";
    public static final String EVENT_GO_HOME = "Event.go.home";

    /**
     * Dispatches a click action string; unknown values are ignored. A null action throws
     * NullPointerException from the String switch.
     */
    public static void HandleEvent(String action) {
        switch(action) {
            // Both hangup spellings fall through to the ringing-call hangup, while
            // "phone.talk.hangup" takes the separate in-call path.
            case "phone.hangup": // 关闭
            case "phone.ring.hangup":
                PhoneController.hangupOnRing();
                break;

            case "phone.talk.hangup":
                PhoneController.hangupOnTalking();
                break;

            case "phone.answer": // 接听
                PhoneController.answer();
                break;

            case "phone.openspeaker": // 打开免提
                PhoneController.openSpeaker();
                break;

            case "phone.closespeaker": // 关闭免提
                PhoneController.closeSpeaker();
                break;

            case "noti.clear":
                NLS.NotificationHelper.clear(x.app());
                break;
            case "go.home":
                x.app().sendBroadcast(new Intent(EVENT_GO_HOME));
                break;
            case "go.noti":
                x.app().sendBroadcast(new Intent(EVENT_GO_NOTI));
                break;
        }
    }
}
