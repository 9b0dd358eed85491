package v.transforms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows follow a horizontal swipe. A row let go past a third of the list's width
 * is reported to the SlideRemoveListener with its direction and position; the listener removes
 * the data. A row let go earlier springs back. Taps still reach the item click listener.
 */
public class SlideCutListView extends ListView {
    private final int touchSlop;
    private SlideRemoveListener removeListener;
    private int slidePosition = INVALID_POSITION;
    private View slideView;
    private float downX;
    private float downY;
    private boolean sliding;

    public SlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(SlideRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                sliding = false;
                slidePosition = pointToPosition((int) downX, (int) downY);
                slideView = slidePosition == INVALID_POSITION ? null
                        : getChildAt(slidePosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                if (slideView != null && !sliding && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    sliding = true;
                    // The list stops treating this touch as a tap or a scroll
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    slideView.setTranslationX(dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    slideView.setTranslationX(0);
                    if (Math.abs(dx) > getWidth() / 3 && removeListener != null
                            && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        removeListener.removeItem(dx > 0 ? RemoveDirection.RIGHT : RemoveDirection.LEFT,
                                slidePosition);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public enum RemoveDirection {
        RIGHT, LEFT
    }

    public interface SlideRemoveListener {
        void removeItem(RemoveDirection direction, int position);
    }
}
