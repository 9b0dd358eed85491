/*
 * Closes the full-screen preview when any page is tapped, by finishing the activity that owns the
 * pager adapter.
 */
package cc.pelbedor.kview.ui.themes;

import android.view.View;

class CloseImageListener implements View.OnClickListener {
    final SpaceImageDetailActivity.SpaceImagePagerAdapter adapter;

    CloseImageListener(SpaceImageDetailActivity.SpaceImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.finish();
    }
}
