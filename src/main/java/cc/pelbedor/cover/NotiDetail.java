/*
 * Drives the window's "noti.detail" overlay. show fills the panel's icon, label and content views
 * from a NotificationEntry, makes the panel visible and arms a five-second hide. openApp calls go
 * on the stored entry only while the detail is shown, then hides it. run, as the timeout, clears
 * the state and hides. Every hide also asks the window for resetPage, so the page underneath is
 * chosen again.
 */
package cc.pelbedor.cover;

import android.widget.ImageView;
import android.widget.TextView;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kvs.storage.ChildContainerWidget;
import cc.pelbedor.kvs.storage.FileUtils;
import cc.pelbedor.notis.NotificationEntry;

public class NotiDetail implements Runnable {

    private SkinWindow skinWindow;

    public NotiDetail(SkinWindow skinWindow) {
        this.skinWindow = skinWindow;
    }

    /**
     * Set by show and cleared by openApp and run; openApp needs both a non-null entry and
     * detailShown before it launches anything.
     */
    private NotificationEntry notiData = null;
    private boolean detailShown = false;

    public void show(NotificationEntry data) {
        LogUtil.d("show,data " + (data == null ? "is null" : " not null"));
        notiData = data;
        // The entry is stored even when the panel was not loaded, but without a panel detailShown
        // stays false, so openApp launches nothing.
        ChildContainerWidget panel = skinWindow.overlays.get("noti.detail");
        if (panel != null) {
            // A null entry still shows the panel, with whatever icon and text it held before.
            if (data != null) {
                ImageView icon = (ImageView) panel.findView("icon");
                TextView label = (TextView) panel.findView("label");
                TextView text = (TextView) panel.findView("content");
                if (icon != null) {
                    // Icon lookup order: the entry's large icon bitmap, then "app.icons/<short
                    // package>.png", then "app.icons/<full package>.png". When none exists, the
                    // icon view keeps its current image.
                    if (data.getLargeIcon() != null) {
                        icon.setImageBitmap(data.getLargeIcon());
                    } else {
                        String shortPath = "app.icons/" + data.getShortPkg() + ".png";
                        if (FileUtils.exist(shortPath)) {
                            LogUtil.d("set short" + ":" + shortPath);
                            FileUtils.setImg(icon, shortPath);
                        } else {
                            String fullPath = "app.icons/" + data.getFullPkg() + ".png";
                            if (FileUtils.exist(fullPath)) {
                                LogUtil.d("set full" + ":" + fullPath);
                                FileUtils.setImg(icon, fullPath);
                            } else {
                                LogUtil.d("set def" + ":" + data.getPkg());
                            }
                        }
                    }
                }
                if (label != null) {
                    label.setText(data.getTitle());
                }
                if (text != null) {
                    text.setText(data.getText());
                }
            }
            panel.setVisibility(true);
            detailShown = true;
            // A later show restarts the 5 s, so an earlier timeout cannot hide the new panel.
            SkinWindow.uiHandler.removeCallbacks(this);
            SkinWindow.uiHandler.postDelayed(this, 5000);
        }
    }

    public void openApp() {
        // Launches only while the panel is shown and holds data. The panel is hidden and its state
        // cleared either way, so a later close launches nothing.
        if (detailShown) {
            if (notiData != null) {
                notiData.go();
            }
        }
        detailShown = false;
        notiData = null;
        hide();
    }

    @Override
    public void run() {
        detailShown = false;
        notiData = null;
        hide();
    }

    /**
     * Called from openApp, from run and from SkinWindow when the root view is detached; it is a
     * no-op on the panel if it was never loaded.
     */
    public void hide() {
        ChildContainerWidget panel = skinWindow.overlays.get("noti.detail");
        if (panel != null) {
            panel.setVisibility(false);
        }
        // The page is reset even when the overlay is missing.
        skinWindow.resetPage();
    }

}
