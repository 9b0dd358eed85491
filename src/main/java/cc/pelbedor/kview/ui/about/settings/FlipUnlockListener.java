/*
 * Click handler for the flip-unlock row: it toggles the stored setting and shows the toggle's
 * returned value as the row's check state.
 */
package cc.pelbedor.kview.ui.about.settings;

import cc.pelbedor.kview.ui.utils.SettingItem;
import cc.pelbedor.services.KViewLauncher;

class FlipUnlockListener implements SettingItem.ItemClickListener {

	final MainSettingsFragment fragment;

	FlipUnlockListener(MainSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(SettingItem item) {
		item.setCheckStatus(KViewLauncher.AppSettings.toggleFlipUnlock());
	}

}
