/*
 * Turns touches on a square 3x3 grid, centred in the view, into a pattern string. onTouchEvent
 * records the dots the finger passes, in order and each at most once, and on ACTION_UP hands them
 * to the listener as 1-based digits. onDraw paints from the same selected list, touchX/touchY and
 * the drawing and error flags. Every ACTION_DOWN runs markOver first, so an earlier drawing, in
 * error or not, is cleared before the next begins. While a drawing is in progress the nested
 * parent is asked not to intercept, and it is released on up or cancel.
 */
package v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern pad of 3x3 dots, numbered 1 to 9 row by row. The finger joins dots; on lifting it the
 * joined dots are reported as a string such as "1235". markError shows the drawing in the error
 * colour and markOver clears it; the next touch starts a new drawing either way.
 */
public class LocusPassWordView extends View {
    /**
     * Dot indexes 0..8 in the order they were joined; the contains() check in onTouchEvent keeps a
     * dot from being added twice.
     */
    private final List<Integer> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternCompleteListener listener;
    private ViewGroup nestedParent;
    /**
     * Radius of the filled dot in pixels; the constructor sets 12 dp, e.g. 36 px at density 3, and
     * the line stroke is half of that value.
     */
    private float dotRadius;
    private boolean drawBg = true;
    /**
     * Set by markError and cleared by markOver; while set, the selected dots and joining lines are
     * drawn red instead of white.
     */
    private boolean error;
    private float touchX;
    private float touchY;
    /**
     * True only from ACTION_DOWN until the following up or cancel, or until markError or markOver;
     * outside that, moves add no dots and no trailing line is drawn.
     */
    private boolean drawing;

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(dotRadius / 2);
    }

    public void setOnCompleteListener(PatternCompleteListener listener) {
        this.listener = listener;
    }

    /** While drawing, this parent (the lock pager) is kept from taking the touch. */
    public void setNestedpParent(ViewGroup parent) {
        nestedParent = parent;
    }

    public void setDotRadius(float radius) {
        dotRadius = radius;
        invalidate();
    }

    /** Whether a faint circle is drawn around each dot. */
    public void setDrawBg(boolean drawBg) {
        this.drawBg = drawBg;
        invalidate();
    }

    public void markError() {
        error = true;
        drawing = false;
        invalidate();
    }

    public void markOver() {
        selected.clear();
        error = false;
        drawing = false;
        invalidate();
    }

    /**
     * Side of one grid cell, a third of the shorter view side, so the grid stays square; e.g. a
     * 600x900 view gives cells of 200.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * Centres the grid horizontally and takes the column from dot % 3; with 600x900 and cell 200,
     * dot 4 lands at 0 + 200 * 1.5 = 300.
     */
    private float centerX(int dot) {
        return (getWidth() - 3 * cell()) / 2 + cell() * (dot % 3 + 0.5f);
    }

    /**
     * Row comes from dot / 3 plus the vertical centring offset; for 600x900, dot 4 lands at (900 -
     * 600) / 2 + 300 = 450.
     */
    private float centerY(int dot) {
        return (getHeight() - 3 * cell()) / 2 + cell() * (dot / 3 + 0.5f);
    }

    /** The dot (0..8) within a third of a cell of the point, or -1. */
    private int dotAt(float x, float y) {
        // The hit radius is cell/3, so neighbouring hit circles (centres one cell apart) cannot
        // overlap and at most one dot matches a point.
        for (int dot = 0; dot < 9; dot++) {
            if (Math.hypot(x - centerX(dot), y - centerY(dot)) < cell() / 3) {
                return dot;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored for every action so onDraw can draw the loose segment from the last dot to the
        // finger.
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears the previous pattern and error colour before a new drawing starts.
                markOver();
                drawing = true;
                if (nestedParent != null) {
                    nestedParent.requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the first dot may be under the finger
            case MotionEvent.ACTION_MOVE:
                int dot = dotAt(touchX, touchY);
                if (drawing && dot >= 0 && !selected.contains(dot)) {
                    selected.add(dot);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (nestedParent != null) {
                    nestedParent.requestDisallowInterceptTouchEvent(false);
                }
                // Only an ACTION_UP with at least one dot reports; a cancel, or an up after
                // markError has ended the drawing, reports nothing.
                boolean done = drawing && !selected.isEmpty() && event.getActionMasked() == MotionEvent.ACTION_UP;
                drawing = false;
                if (done && listener != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int d : selected) {
                        // Indexes are 0-based, so d + 1 gives digits 1..9; e.g. selected [0, 1, 2,
                        // 4] becomes "1235".
                        pattern.append(d + 1);
                    }
                    listener.onComplete(pattern.toString());
                }
                break;
        }
        invalidate();
        // Every event is consumed so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = error ? Color.RED : Color.WHITE;
        for (int dot = 0; dot < 9; dot++) {
            if (drawBg) {
                // Translucent fill over the hit area, drawn before the dot so the dot stays on
                // top.
                paint.setColor(0x40FFFFFF);
                canvas.drawCircle(centerX(dot), centerY(dot), cell() / 3, paint);
            }
            paint.setColor(selected.contains(dot) ? color : Color.GRAY);
            canvas.drawCircle(centerX(dot), centerY(dot), dotRadius, paint);
        }
        paint.setColor(color);
        // Joins consecutive selected dots in the order chosen; with fewer than two dots no line is
        // drawn.
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), paint);
        }
        // While the finger is down, a segment follows it from the last joined dot.
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }

    public interface PatternCompleteListener {
        void onComplete(String pattern);
    }
}
