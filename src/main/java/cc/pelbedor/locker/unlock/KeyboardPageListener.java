/*
 * When a lock page exists, resets its title each time the pager selects a page past the first;
 * scroll events are ignored.
 */
package cc.pelbedor.locker.unlock;

import android.support.v4.view.ViewPager;

class KeyboardPageListener implements ViewPager.OnPageChangeListener {
	final LockPagerController owner;

	KeyboardPageListener(LockPagerController owner) {
		this.owner = owner;
	}

	@Override public void onPageSelected(int position) {
		if (position > 0 && owner.keyboardManager != null) {
			owner.keyboardManager.resetTitle();
		}
	}

	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override public void onPageScrollStateChanged(int state) {
	}
}
