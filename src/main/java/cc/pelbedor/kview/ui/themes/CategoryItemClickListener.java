/*
 * Opens the detail screen for one theme, using the Integer theme id the main page's adapter stored
 * as the clicked panel's tag.
 */
package cc.pelbedor.kview.ui.themes;

import android.view.View;

class CategoryItemClickListener implements View.OnClickListener {
    final ThemeMainPage.ThemeListAdapter adapter;

    CategoryItemClickListener(ThemeMainPage.ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int id = (Integer) v.getTag();
        ThemeDetailActivity.startActivity(v.getContext(), id);
    }
}
