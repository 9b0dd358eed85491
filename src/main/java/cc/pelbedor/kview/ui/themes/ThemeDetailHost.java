package cc.pelbedor.kview.ui.themes;

import android.view.View;
import android.widget.AdapterView;

import cc.pelbedor.kview.data.themes.ThemeItemInfo;
import cc.pelbedor.kview.ui.themes.adapter.ThemeSkinAdapter;

import java.util.List;

/**
 * Hosts the adapter of the category grid (ThemeCategoryFragment).
 */
public class ThemeDetailHost {

    /**
     * The themes of one window type, shown as the downloaded ones are; a click opens the theme's
     * online detail page.
     */
    public static class ThemeDetailAdapter extends ThemeSkinAdapter {

        /**
         * Appends a page, or replaces the shown themes when append is false.
         */
        public void setData(List<ThemeItemInfo> list, boolean append) {
            if (!append) {
                themes.clear();
            }
            themes.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ThemeDetailActivity.startActivity(view.getContext(), themes.get(position).getId());
        }
    }
}
