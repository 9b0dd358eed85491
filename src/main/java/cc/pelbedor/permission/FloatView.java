/*
 * Builds an overlay window holding a step text and a button, and lets the user drag it up and
 * down. The constructor inflates the view and wires its attach, touch and click listeners. open
 * adds the window and close removes it. Both test a static attached flag that the attach listener
 * keeps in step with the real window state.
 */
package cc.pelbedor.permission;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class FloatView implements FloatViewController {

    Context context;
    View view;
    WindowManager.LayoutParams layoutParams;
    DisplayMetrics displayMetrics;
    WindowManager windowManager;
    private TextView textView;
    private Button button;
    int currentRawY;
    int lastRawY;
    int touchOffsetY;
    private int spare;
    /**
     * Static, so one flag is shared by every FloatView instance.
     */
    static boolean attached = false;

    public FloatView(Context context, Class targetClass) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        if (view == null) {
            view = View.inflate(this.context, R.layout.permission_show_view, null);
            view.addOnAttachStateChangeListener(new FloatViewAttachListener(this));
            if (layoutParams == null) {
                // A new LayoutParams starts with width and height matching the parent, so only the
                // height is narrowed to wrap the content.
                layoutParams = new WindowManager.LayoutParams();
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                // Not focusable and not touch-modal, so key input and touches outside the view go
                // to the windows behind it.
                layoutParams.flags =
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                layoutParams.format = PixelFormat.TRANSLUCENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }
        textView = (TextView) view.findViewById(R.id.set_step_context);
        button = (Button) view.findViewById(R.id.guid_set_step_ok_btn);
        displayMetrics = new DisplayMetrics();
        view.setOnTouchListener(new FloatViewTouchListener(this));
        button.setOnClickListener(new OpenSettingClickListener(this, targetClass));
    }

    @Override public void open(String text) {
        // The text is set only when the view is actually added; a call while attached changes
        // nothing.
        if (!attached) {
            windowManager.addView(view, layoutParams);
            textView.setText(Html.fromHtml(text));
        }
    }

    @Override public void close() {
        if (attached) {
            windowManager.removeViewImmediate(view);
        }
        // The broadcast is sent even when no view was attached.
        sendUpdateGuidSetting();
    }

    public void sendUpdateGuidSetting() {
        android.content.Intent intent = new android.content.Intent();
        intent.setAction("UPDATE_GUID_SETTING_STATE");
        context.sendBroadcast(intent);
    }
}
