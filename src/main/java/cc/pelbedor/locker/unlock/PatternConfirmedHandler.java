package cc.pelbedor.locker.unlock;

import cc.pelbedor.LogUtil;
import cc.pelbedor.locker.Keys;
import cc.pelbedor.locker.LockPage;

/**
 * Receives step callbacks from the lock page and only logs them; the keys value passed in is not
 * read.
 */
class PatternConfirmedHandler implements LockPage.StepListener {
	final LockPagerController owner;

	PatternConfirmedHandler(LockPagerController owner) {
		this.owner = owner;
	}

	@Override public void doStep(Keys keysValue) {
		LogUtil.i("doStep()");
	}
}
