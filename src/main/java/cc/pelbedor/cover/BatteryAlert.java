/*
 * Shows the window's "battery.alert" overlay for five seconds. show makes the panel visible and
 * posts this object to the shared uiHandler, run hides the panel when that post fires, and cancel
 * posts run at once.
 */
package cc.pelbedor.cover;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kvs.storage.ChildContainerWidget;

public class BatteryAlert implements Runnable {

    private SkinWindow skinWindow;

    public BatteryAlert(SkinWindow skinWindow) {
        this.skinWindow = skinWindow;
    }

    private ChildContainerWidget getPanel() {
        return skinWindow.overlays.get("battery.alert");
    }

    public void show() {
        ChildContainerWidget p = getPanel();
        LogUtil.d("battery.alert.panel is null ? " + (p == null));
        if (p != null) {
            p.setVisibility(true);
            SkinWindow.uiHandler.postDelayed(this, 5000);
        }
    }

    @Override
    public void run() {
        ChildContainerWidget p = getPanel();
        if (p != null) {
            p.setVisibility(false);
        }
    }

    public void cancel() {
        // Hides on the next handler turn; a delayed post from an earlier show still fires later
        // and hides the panel again.
        SkinWindow.uiHandler.post(this);
    }
}
