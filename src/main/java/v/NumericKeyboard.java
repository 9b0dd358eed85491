package v;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number pad of the lock pages: keys 1 to 9 in three rows and 0 in the middle of a fourth. A tap
 * on a key reports its digit through NumericKeyListener.onNumberReturn.
 */
public class NumericKeyboard extends LinearLayout implements View.OnClickListener {
    /** Background type that draws only a ring around each key; other types fill the key. */
    private static final int BG_RING = 11;

    private NumericKeyListener listener;

    public NumericKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < 12; i++) {
            if (i % 3 == 0) {
                addView(new LinearLayout(context));
            }
            TextView key = new TextView(context);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(28);
            key.setTextColor(Color.WHITE);
            if (i < 9 || i == 10) {
                int digit = i < 9 ? i + 1 : 0;
                key.setText(String.valueOf(digit));
                key.setTag(digit);
                key.setOnClickListener(this);
            } else {
                // The cells beside 0 only keep it in the middle column
                key.setVisibility(INVISIBLE);
            }
            int size = (int) (56 * getResources().getDisplayMetrics().density);
            ((LinearLayout) getChildAt(i / 3)).addView(key, new LayoutParams(size, size));
        }
        setNumberBgType(0);
    }

    public void setOnNumberClick(NumericKeyListener listener) {
        this.listener = listener;
    }

    public void setNumberBgType(int type) {
        for (int i = 0; i < 12; i++) {
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setStroke(2, Color.WHITE);
            bg.setColor(type == BG_RING ? Color.TRANSPARENT : 0x40FFFFFF);
            getKey(i).setBackground(bg);
        }
    }

    /** Space in pixels on each side of a key. */
    public void setMargins(int margins) {
        for (int i = 0; i < 12; i++) {
            ((LayoutParams) getKey(i).getLayoutParams()).setMargins(margins, margins / 2, margins, margins / 2);
        }
        requestLayout();
    }

    private View getKey(int cell) {
        return ((LinearLayout) getChildAt(cell / 3)).getChildAt(cell % 3);
    }

    @Override
    public void onClick(View key) {
        if (listener != null) {
            listener.onNumberReturn((Integer) key.getTag());
        }
    }

    public interface NumericKeyListener {
        void onNumberReturn(int number);
    }
}
