/*
 * Compares a code entered on the lock page with the stored password and reports success or failure
 * to the controller's unlock listener, doing nothing when no listener is set.
 */
package cc.pelbedor.locker.unlock;

import cc.pelbedor.locker.LockPage;
import cc.pelbedor.locker.LockerHelper;

class CodeResultHandler implements LockPage.CodeResultListener {
	final LockPagerController owner;

	CodeResultHandler(LockPagerController owner) {
		this.owner = owner;
	}

	@Override public void onCodeResult(String code) {
		if (LockerHelper.Settings.getPassword()
							.equals(code)) {
			if (owner.unlockListener != null) {
				owner.unlockListener.success();
			}
		} else {
			if (owner.unlockListener != null) {
				owner.unlockListener.failed();
			}
		}
	}
}
