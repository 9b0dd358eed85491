/*
 * Click handler for the code-lock row: it opens SettingsFragment in the fragment container only
 * while the locker is enabled, and a click while the locker is off does nothing.
 */
package cc.pelbedor.kview.ui.about.settings;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.utils.SettingItem;
import cc.pelbedor.services.KViewLauncher;

class CodeLockListener implements SettingItem.ItemClickListener {

	final MainSettingsFragment fragment;

	CodeLockListener(MainSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(SettingItem item) {
		if (KViewLauncher.AppSettings.lockerEnabled())
			fragment.showPage(R.id.fragment_container, SettingsFragment.class);
	}

}
