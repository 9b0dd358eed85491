package v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import v.transforms.SlideCutListView;

/**
 * Notification list of the lock home page. A touch on a row keeps the nested parent (the lock
 * pager) from taking it, so a row swipe is not a page swipe.
 */
public class LockerListView extends SlideCutListView {
    private ViewGroup nestedParent;

    public LockerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedpParent(ViewGroup parent) {
        nestedParent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (nestedParent != null && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && pointToPosition((int) event.getX(), (int) event.getY()) != INVALID_POSITION) {
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }
}
