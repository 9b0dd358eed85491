/*
 * Click handler for the cover-window row. Based on the stored cover flag it sends a stop or start
 * action through KViewLauncher, sets the row's check mark and label to match, and enables flip
 * unlock only while the cover is on.
 */
package cc.pelbedor.kview.ui.about.settings;

import cc.pelbedor.StatHelper;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.utils.SettingItem;
import cc.pelbedor.services.KViewLauncher;

class WindowToggleListener implements SettingItem.ItemClickListener {

	final MainSettingsFragment fragment;

	WindowToggleListener(MainSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(SettingItem item) {
		if (KViewLauncher.AppSettings.coverEnabled()) {
			KViewLauncher.run(fragment.getContext(), "cc.pelbedor.kview.ACTION_COVER_STOP");
			item.setCheckStatus(false);
			item.setContent(R.string.setting_unopened);
			// Uses the fragment's flipUnlockItem, so the page must be built before the first
			// click.
			fragment.flipUnlockItem.setEnabled(false);
			StatHelper.TrackEvent(fragment.getContext(), "Close_Window");
		} else {
			KViewLauncher.run(fragment.getContext(), "cc.pelbedor.kview.ACTION_COVER_START");
			item.setCheckStatus(true);
			item.setContent(R.string.setting_open);
			fragment.flipUnlockItem.setEnabled(true);
			StatHelper.TrackEvent(fragment.getContext(), "Open_Window");
		}

	}

}
