/*
 * Opens the paged theme list for the category whose "more" link was clicked, passing that
 * category's id and name to ThemeCategoryFragment as a page the user can go back from.
 */
package cc.pelbedor.kview.ui.themes;

import android.view.View;

import cc.pelbedor.kview.data.themes.ThemeCategory;

class CategoryClickListener implements View.OnClickListener{
    final ThemeMainPage.ThemeListAdapter adapter;

    CategoryClickListener(ThemeMainPage.ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the ThemeCategory that the main page's adapter put on the link; any
        // other tag type throws ClassCastException.
        ThemeCategory category = (ThemeCategory) v.getTag();
        int type = category.getWindowsTypeId();
        String typeDesc= category.getWindowsTypeName();
        ThemeCategoryFragment.showMe(adapter.activity, type, typeDesc, true);
    }
}
