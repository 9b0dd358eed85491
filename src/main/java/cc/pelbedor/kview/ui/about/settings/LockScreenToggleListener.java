/*
 * Click handler for the lock-screen row, which starts or stops the locker service based on the
 * stored enabled flag. Turning it on, or off while no password is set, updates the rows at once.
 * Turning it off with a password goes through the fragment's confirm dialog and password check
 * instead.
 */
package cc.pelbedor.kview.ui.about.settings;

import cc.pelbedor.StatHelper;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.utils.SettingItem;
import cc.pelbedor.locker.LockerHelper;
import cc.pelbedor.services.KViewLauncher;

class LockScreenToggleListener implements SettingItem.ItemClickListener {

	final MainSettingsFragment fragment;

	LockScreenToggleListener(MainSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(SettingItem item) {
		if (KViewLauncher.AppSettings.lockerEnabled()) {
			// Without a password the locker can be turned off directly; otherwise ask first
			if(LockerHelper.Settings.getPasswordType() == LockerHelper.Settings.TYPE_NONE){
				KViewLauncher.run(fragment.getContext(), "cc.pelbedor.kview.ACTION_LOCKER_STOP");
				item.setCheckStatus(false);
				// The code-lock row is only usable while the locker runs, so it is greyed out
				// together with the switch.
				fragment.codeLockItem.setEnabled(false);
				fragment.lockScreenItem.setContent(R.string.setting_unopened);
				StatHelper.TrackEvent(fragment.getContext(), "Close_Screen");
			}else {
				fragment.showDisableDialog();
			}
		}else {
			// Enabling never asks for a password; the code-lock row becomes usable right away.
			KViewLauncher.run(fragment.getContext(), "cc.pelbedor.kview.ACTION_LOCKER_START");
			item.setCheckStatus(true);
			fragment.codeLockItem.setEnabled(true);
			fragment.lockScreenItem.setContent(R.string.setting_open);
			StatHelper.TrackEvent(fragment.getContext(), "Open_Screen");
		}

	}

}
