package cc.pelbedor.kview.ui.themes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.data.themes.ThemeItemInfo;
import cc.pelbedor.kview.ui.common.ViewHolder;
import cc.pelbedor.kview.ui.utils.ImageOpts;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the adapter of the category grid (ThemeCategoryFragment).
 */
public class ThemeDetailHost {

    /**
     * The themes of one window type, one cell each with cover and name; a click opens the theme's
     * online detail page.
     */
    public static class ThemeDetailAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private final List<ThemeItemInfo> themes = new ArrayList<>();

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
        public int getCount() {
            return themes.size();
        }

        @Override
        public ThemeItemInfo getItem(int position) {
            return themes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return themes.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.getHolder(parent.getContext(), convertView, R.layout.theme_main_category_list_item);
            ThemeItemInfo theme = themes.get(position);
            holder.setImgUri(R.id.theme_main_category_list_item_icon, theme.getCoverImage(), ImageOpts.SkinThumb.value());
            holder.setText(R.id.theme_main_category_list_item_label, theme.getName());
            return holder.getView();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ThemeDetailActivity.startActivity(view.getContext(), themes.get(position).getId());
        }
    }
}
