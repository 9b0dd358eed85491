package cc.pelbedor.kview.ui.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * One row of a settings page: a title, an optional content line below it and a widget at the end
 * (check box, round check box or a "next" arrow). The whole row takes the click; the widget only
 * shows the state set through setCheckStatus.
 */
public class SettingItem implements View.OnClickListener {

    public interface ItemClickListener {
        void onClick(SettingItem item);
    }

    private final LinearLayout rowView;
    private final TextView titleView;
    private final TextView contentView;
    private final View widget;
    private ItemClickListener clickListener;

    private SettingItem(Context context, View widget) {
        int padding = dp(context, 12);
        rowView = new LinearLayout(context);
        rowView.setGravity(Gravity.CENTER_VERTICAL);
        rowView.setPadding(padding, padding, padding, padding);
        rowView.setOnClickListener(this);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        contentView = new TextView(context);
        contentView.setTextSize(13);
        contentView.setVisibility(View.GONE);
        texts.addView(titleView);
        texts.addView(contentView);
        rowView.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        this.widget = widget;
        widget.setClickable(false);
        widget.setFocusable(false);
        rowView.addView(widget);
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Adds a titled group to parent and returns the container its rows go into.
     */
    public static ViewGroup addGroup(ViewGroup parent, @StringRes int title) {
        Context context = parent.getContext();
        TextView header = new TextView(context);
        header.setText(title);
        header.setPadding(dp(context, 12), dp(context, 16), dp(context, 12), dp(context, 4));
        parent.addView(header);

        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        parent.addView(group);
        return group;
    }

    public static SettingItem newCheckBox(Context context) {
        return new SettingItem(context, new CheckBox(context));
    }

    public static SettingItem newRoundCheckBox(Context context) {
        return new SettingItem(context, new RadioButton(context));
    }

    public static SettingItem newNextButton(Context context) {
        TextView next = new TextView(context);
        next.setText(">");
        next.setTextSize(18);
        return new SettingItem(context, next);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    /**
     * 0 hides the content line.
     */
    public void setContent(@StringRes int content) {
        if (content == 0) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void setClick(ItemClickListener listener) {
        clickListener = listener;
    }

    public void addTo(ViewGroup parent) {
        parent.addView(rowView);
    }

    /**
     * Only the check box kinds have a state; the next arrow ignores it.
     */
    public void setCheckStatus(boolean checked) {
        if (widget instanceof CompoundButton) {
            ((CompoundButton) widget).setChecked(checked);
        }
    }

    /**
     * A disabled row is greyed out and takes no clicks.
     */
    public void setEnabled(boolean enabled) {
        rowView.setEnabled(enabled);
        titleView.setEnabled(enabled);
        contentView.setEnabled(enabled);
        widget.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }
}
