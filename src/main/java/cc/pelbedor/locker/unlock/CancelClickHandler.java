/*
 * Returns the pager to its first page, the home panel, when the lock page reports a cancel click.
 */
package cc.pelbedor.locker.unlock;

import android.view.View;

import cc.pelbedor.locker.LockPage;

class CancelClickHandler implements LockPage.CancelClickListener {
	final LockPagerController owner;

	CancelClickHandler(LockPagerController owner) {
		this.owner = owner;
	}

	@Override public void onClick(View v) {
		owner.viewPager.setCurrentItem(0);
	}
}
