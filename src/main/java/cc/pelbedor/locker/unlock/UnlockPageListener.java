package cc.pelbedor.locker.unlock;

import android.support.v4.view.ViewPager;

/**
 * Used when there is no lock page: selecting any page after the first, the blank second page,
 * reports success to the controller's unlock listener if one is set.
 */
class UnlockPageListener implements ViewPager.OnPageChangeListener {
	final LockPagerController owner;

	UnlockPageListener(LockPagerController owner) {
		this.owner = owner;
	}

	@Override public void onPageSelected(int position) {
		if (position > 0) {
			if (owner.unlockListener != null) {
				owner.unlockListener.success();
			}
		}
	}

	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override public void onPageScrollStateChanged(int state) {
	}
}
