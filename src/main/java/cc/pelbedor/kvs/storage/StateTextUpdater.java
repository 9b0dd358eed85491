/*
 * A Runnable that redraws a StateTextView's state text and reposts itself on the shared handler
 * for as long as the element asks for periodic updates.
 */
package cc.pelbedor.kvs.storage;

import android.text.TextUtils;
import android.widget.TextView;

import cc.pelbedor.kvs.model.TextStyle;

class StateTextUpdater implements Runnable {

    final StateTextView owner;

    StateTextUpdater(StateTextView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A detached view gets no text and no repost, so the loop stops until the updater is
        // posted again.
        if (!owner.isAttachToWindow())
            return;
        TextStyle stateStyle = owner.element.getStateText();
        if (stateStyle != null) {
            owner.applyStyle(stateStyle);
            if (!TextUtils.isEmpty(stateStyle.value)) {
                FileUtils.setText((TextView) owner.view, stateStyle.value);
            }
        } else if (!owner.element.noTextState()) {
            FileUtils.setText((TextView) owner.view, "");
        }
        int update = owner.element.getUpdate();
        if (update > 0) {
            if (update <= 3000 && !((TextView) owner.view).isShown())
                update = 3000;//不可见的更新时间最少3s
            // Example: an update of 1000 on a hidden view reposts after 3000 ms, while 5000 stays
            // 5000.
            BaseView.handler.postDelayed(this, update);
        }
    }
}
