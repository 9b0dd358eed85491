package v;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One box of a PIN entry. It holds a single digit and shows it masked as a dot.
 */
public class PasswordTextView extends TextView {
    private String content = "";
    private PasswordChangeListener listener;

    public PasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public String getTextContent() {
        return content;
    }

    /**
     * Sets the digit, or clears the box with "". Only a non-empty value is reported to the
     * listener, since the listener clears the boxes itself.
     */
    public void setTextContent(String text) {
        content = text == null ? "" : text;
        setText(TextUtils.isEmpty(content) ? "" : "\u25CF");
        if (listener != null && !TextUtils.isEmpty(content)) {
            listener.textChanged(content);
        }
    }

    public void setOnTextChangedListener(PasswordChangeListener listener) {
        this.listener = listener;
    }

    public interface PasswordChangeListener {
        void textChanged(String input);
    }
}
