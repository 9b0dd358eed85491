package cc.pelbedor.kview.ui.themes.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.data.themes.ThemeItemInfo;
import cc.pelbedor.kview.theme.ThemeManager;
import cc.pelbedor.kview.ui.common.ViewHolder;
import cc.pelbedor.kview.ui.themes.LocalThemeDetailActivity;
import cc.pelbedor.kview.ui.utils.ImageOpts;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded themes, newest first, one cell each with cover and name; a click opens the
 * theme's local detail page. The category grid's adapter shows its themes the same way.
 */
public class ThemeSkinAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    protected List<ThemeItemInfo> themes = new ArrayList<>();

    /**
     * Reads the themes stored in the database again; no table yet means no themes.
     */
    public void load() {
        List<ThemeItemInfo> list = ThemeManager.getDownloadedThemes();
        themes = list != null ? list : new ArrayList<ThemeItemInfo>();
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
        int usingId = 0;
        for (ThemeItemInfo theme : themes) {
            if (ThemeManager.using(theme)) {
                usingId = theme.getId();
            }
        }
        LocalThemeDetailActivity.setCurrentThemeId(usingId);
        LocalThemeDetailActivity.startActivity(view.getContext(), themes.get(position).getId());
    }
}
