/*
 * Next button on the permission page: it ends the guide by starting MainActivity and closing the
 * current activity. It stores the isEnable flag that GuidSetFragment.onResume reads to keep Next
 * enabled, and sends four stat events.
 */
package cc.pelbedor.kview.ui.guide;

import android.view.View;

import cc.pelbedor.StatHelper;
import cc.pelbedor.kview.ui.MainActivity;

class GuidNextClickListener implements View.OnClickListener {
    final GuidSetFragment fragment;

    GuidNextClickListener(GuidSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainActivity.startActivityWithLoaded();
        fragment.getActivity().finish();
        // prefs is assigned in GuidSetFragment.initPage, so this click relies on that having run.
        fragment.prefs.edit().putBoolean("isEnable", true).apply();
        StatHelper.TrackEvent(fragment.getContext(), "Close_Lock_Screen");
        StatHelper.TrackEvent(fragment.getContext(), "Allow_Window");
        StatHelper.TrackEvent(fragment.getContext(), "Open_Notice");
        StatHelper.TrackEvent(fragment.getContext(), "Install_Ok");
    }
}
