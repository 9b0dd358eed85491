/*
 * Assembles the lock screen's swipeable pager and routes unlock outcomes to a single
 * UnlockListener. initViews inflates the layout, and setupPages fills the two pages. setupPages
 * then attaches either the keyboard listeners or a listener that unlocks on swipe, depending on
 * whether LockKeyManager supplies a lock page. The small handler classes in this package read
 * viewPager, keyboardManager and unlockListener directly, which is why those fields are
 * package-visible. showView rebuilds everything when the stored password type changes.
 */
package cc.pelbedor.locker.unlock;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kvs.storage.ChildContainerWidget;
import cc.pelbedor.locker.LockPage;
import cc.pelbedor.locker.LockerHelper;
import cc.pelbedor.locker.PatternLock;
import cc.pelbedor.locker.R;

/**
 * Builds a two-page lock pager. Page 0 is the HomeLayer panel. Page 1 is the lock page from
 * LockKeyManager, or a blank TextView when there is none.
 */
public class LockPagerController {

    private Context context;

    private View rootView;

    /**
     * Created once and kept across rebuilds; initViews only reattaches it to the new pager.
     */
    public HomeLayer lockPanel = null;

    ViewPager viewPager = null;

    private LockPagerAdapter pagerAdapter = null;

    LockPage keyboardManager = null;

    UnlockListener unlockListener;

    /**
     * A value of -1 means showView has not run yet.
     */
    private int passwordType = -1;

    private ChildContainerWidget lockerPage;

    public LockPagerController(Context context, ChildContainerWidget lockerPage) {
        super();

        this.context = context;
        this.lockerPage = lockerPage;

        initViews();
    }

    public View getView() {
        return rootView;
    }

    /**
     * Call this after construction. On the first call it only records the password type; on later
     * calls it either rebuilds the pages or returns to page 0.
     */
    public void showView() {
        lockPanel.show();

        // Rebuild the pages when the password type has changed since the last show
        if (passwordType == -1) {
            passwordType = LockerHelper.Settings.getPasswordType();

        } else if (passwordType != LockerHelper.Settings.getPasswordType()) {
            passwordType = LockerHelper.Settings.getPasswordType();
            // Inflates a new root view, so a view taken earlier from getView is no longer the one
            // being built.
            initViews();
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private void initViews() {
        rootView = RelativeLayout.inflate(context, R.layout.layout_lock_main, null);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        pagerAdapter = new LockPagerAdapter();

        if (lockPanel == null) {
            lockPanel = new HomeLayer(context,lockerPage);
        }
        // Pages are filled before setAdapter so the pager sees a count of two when it is attached.
        setupPages();

        viewPager.setAdapter(pagerAdapter);
        LockerHelper.setBackground(viewPager);
    }

    public void toSecond() {
        LogUtil.d("toSecond...");
        // Passing false jumps to the page without the smooth-scroll animation.
        viewPager.setCurrentItem(1, false);
    }

    private void setupPages() {
        View[] views = new View[2];

        RelativeLayout panelView = lockPanel.getView();
        lockPanel.setParentView(viewPager);

        if (panelView != null) {
            views[0] = panelView;
        }

        // A null result selects the blank-page path below.
        keyboardManager = LockKeyManager.getKeyBoardManager(context);

        if (keyboardManager != null) {
            keyboardManager.setCancelClickListener(new CancelClickHandler(this));

            keyboardManager.setCodeResultListener(new CodeResultHandler(this));

            keyboardManager.setPatternConfirmedListener(new PatternConfirmedHandler(this));

            views[1] = keyboardManager.getView();

            if (keyboardManager instanceof PatternLock) {
                ((PatternLock) keyboardManager).setParentView(viewPager);
            }

            // Configured after its listeners are set, using the bundle from
            // LockKeyManager.getKeys.
            keyboardManager.onCreate(getKeysBundle());
            keyboardManager
                    .setLockMarginTop(context.getResources().getDimension(R.dimen.lock_margin_top));

            viewPager.addOnPageChangeListener(new KeyboardPageListener(this));
        } else {
            // No lock page: swiping to the second page unlocks directly
            views[1] = new TextView(context);

            viewPager.addOnPageChangeListener(new UnlockPageListener(this));
        }

        pagerAdapter.setView(views);
    }

    private Bundle getKeysBundle() {
        return LockKeyManager.getKeys();
    }

    public void setUnLockListener(UnlockListener listener) {
        unlockListener = listener;
    }

    public interface UnlockListener {
        void success();

        void failed();
    }

    /**
     * Serves a fixed array of page views and adds each one to the pager container when asked.
     */
    public static class LockPagerAdapter extends PagerAdapter {

        private View[] pageViews = null;

        @Override
        public int getCount() {
            // Zero until setView is called.
            return pageViews != null ? pageViews.length : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position is taken modulo the page count, so with two pages position 3 maps to
            // page 1.
            container
                    .addView(pageViews[position % pageViews.length], 0);
            return pageViews[position
                    % pageViews.length];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        public void setView(View[] views) {
            pageViews = views;
        }
    }
}
