/*
 * State image that shows state "1" while at least one notification matches the element's
 * stateType, and "0" otherwise. The check runs when updates start, before the base class redraws,
 * and again on every notification change.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.text.TextUtils;

import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.monitor.notify.NotifyListener;
import cc.pelbedor.notis.NLS;

import java.util.List;

public class NotificationStateWidget extends StateImageWidget implements NotifyListener {
    public NotificationStateWidget(Context context, Element element) {
        super(context, element);
    }

    @Override
    protected void startUpdates() {
        refreshActiveState();
        super.startUpdates();
    }

    private String findActivePkg() {
        String pkg = "";
        // With no stateType nothing is looked up, and the state is always "0".
        if (TextUtils.isEmpty(element.stateType)) {
            pkg = "";
        } else {
            List<String> active_pkgs = NLS.NotificationHelper.findActivedPkgs(element.stateType);
            // Only the first matching package is kept; what matters is whether any match exists.
            if (active_pkgs.size() > 0) {
                pkg = active_pkgs.get(0);
            }
        }
        return pkg;
    }

    private void refreshActiveState() {
        String pkg = findActivePkg();
        if (!TextUtils.isEmpty(pkg)) {
            setState("1");
        } else {
            setState("0");
        }
    }

    @Override
    public void onNotifyChanged() {
        refreshActiveState();
    }
}
