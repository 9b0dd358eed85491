/*
 * Positive-button handler for the disable-locker dialog: it dismisses the dialog, then starts the
 * fragment's password check and records a close-screen event.
 */
package cc.pelbedor.kview.ui.about.settings;

import android.content.DialogInterface;

import cc.pelbedor.StatHelper;

class DialogConfirmListener implements DialogInterface.OnClickListener {

	final MainSettingsFragment fragment;

	DialogConfirmListener(MainSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The locker is not stopped here; that happens in the fragment's onActivityResult once the
		// check returns.
		fragment.startPasswordVerify();
		StatHelper.TrackEvent(fragment.getContext(), "Close_Screen");
	}

}
