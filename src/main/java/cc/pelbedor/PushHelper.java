package cc.pelbedor;

import android.content.Context;

/**
 * Front of the push service, which does not exist here: registering only logs what it would send.
 */
public final class PushHelper {

    private PushHelper() {
    }

    public static void init(Context context, boolean debug) {
        LogUtil.i("push register: " + context.getPackageName() + " debug=" + debug);
    }
}
