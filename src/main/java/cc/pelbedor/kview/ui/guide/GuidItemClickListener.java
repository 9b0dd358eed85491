/*
 * Row click handler for the permission list: it marks the row as done and opens the setting for
 * that item, naming WelcomeActivity as the class passed to openSet. If opening throws, the
 * fragment's onResume is called directly to refresh the rows and the Next button.
 */
package cc.pelbedor.kview.ui.guide;

import android.view.View;
import android.widget.AdapterView;

import cc.pelbedor.kview.ui.WelcomeActivity;
import cc.pelbedor.permission.PermissionFacade;

class GuidItemClickListener implements AdapterView.OnItemClickListener {
    final GuidSetFragment fragment;

    GuidItemClickListener(GuidSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The row is marked before the setting opens, so it shows as set even if the user backs
        // out of the setting.
        fragment.adapter.setState(position, true);
        try {
            PermissionFacade.openSet(fragment.getContext(), fragment.adapter.getSet(position), WelcomeActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.onResume();
        }
    }
}
