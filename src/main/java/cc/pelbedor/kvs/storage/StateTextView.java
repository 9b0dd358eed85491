/*
 * A text element that draws its state text through a StateTextUpdater. updateState stores a new
 * state when one is given, then cancels any pending updater run and posts a fresh one, so only one
 * update loop runs at a time. refresh and the subclasses' callbacks go through this path, and
 * stopUpdates cancels the loop. applyStyle pushes a TextStyle onto the TextView.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.kvs.model.TextStyle;

public class StateTextView extends BaseView {
    /**
     * There is one updater per element. The same instance is removed and reposted, which is what
     * lets removeCallbacks stop the loop.
     */
    private Runnable updater = new StateTextUpdater(this);

    public StateTextView(Context context, Element element) {
        super(context, element);
    }

    protected TextView createTextView() {
        return new LoggingTextView(context);
    }

    @Override
    protected View onCreateView() {
        return createTextView();
    }

    @Override
    protected void refresh() {
        super.refresh();
        refreshState();
    }

    @Override
    protected void stopUpdates() {
        super.stopUpdates();
        handler.removeCallbacks(updater);
    }

    protected void updateState(String futureState) {
        // A null or empty state keeps the current one, so refreshState only redraws.
        if (!TextUtils.isEmpty(futureState))
            setState(futureState);

        handler.removeCallbacks(updater);
        handler.post(updater);
    }

    protected void refreshState() {
        updateState(null);
    }

    protected void applyStyle(TextStyle textStyle) {
        if (view == null || textStyle == null)
            return;
        // Fixing the line count also ellipsizes the end of text that does not fit.
        if (textStyle.lines > 0) {
            ((TextView) view).setMinLines(textStyle.lines);
            ((TextView) view).setMaxLines(textStyle.lines);
            ((TextView) view).setLines(textStyle.lines);
            ((TextView) view).setEllipsize(TextUtils.TruncateAt.END);
        }
        if (textStyle.shadow != null) {
            ((TextView) view).setShadowLayer(textStyle.shadow.radius, textStyle.shadow.offsetX, textStyle.shadow.offsetY, Color.parseColor(textStyle.shadow.color));
        }
        if (textStyle.size > 0) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, FileUtils.getw(textStyle.size));
        }
        if (!TextUtils.isEmpty(textStyle.color)) {
            ((TextView) view).setTextColor(Color.parseColor(textStyle.color));
        }
        if (!TextUtils.isEmpty(textStyle.align)) {
            // An align value outside these five leaves the gravity as it was.
            switch (textStyle.align) {
                case "start":
                case "left":
                    ((TextView) view).setGravity(Gravity.START);
                    break;
                case "center":
                    ((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL);
                    break;
                case "end":
                case "right":
                    ((TextView) view).setGravity(Gravity.END);
                    break;
            }
        }
    }

    /**
     * A TextView that logs each display hint together with its current visibility.
     */
    public static class LoggingTextView extends TextView {

        public LoggingTextView(Context context) {
            super(context);
        }

        @Override
        protected void onDisplayHint(int hint) {
            super.onDisplayHint(hint);
            LogUtil.d("onDisplayHint:" + this.getClass().getSimpleName() + "," + isShown());
        }
    }
}
