/*
 * Main theme page: fetches every theme category in one request and shows them in a RecyclerView.
 * Row 0 is a grid of category shortcuts, and each later row is one category with up to three theme
 * previews and a "more" link. The adapter keeps an empty ThemeCategory at index 0 so that row
 * positions match list positions. The shortcut grid gets the real categories plus a trailing empty
 * entry that stands for local themes. Shortcuts open ThemeCategoryFragment or
 * ThemeSkinDownloadPage, "more" links go through CategoryClickListener, and preview panels go
 * through CategoryItemClickListener to ThemeDetailActivity. Failed loads show a message in
 * errorText and as a toast; a refresh hides it.
 */
package cc.pelbedor.kview.ui.themes;

import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.data.ThemeService;
import cc.pelbedor.kview.data.themes.ThemeCategory;
import cc.pelbedor.kview.data.themes.ThemeItemInfo;
import cc.pelbedor.kview.ui.common.BaseActivity;
import cc.pelbedor.kview.ui.common.BaseFragment;
import cc.pelbedor.kview.ui.utils.ImageOpts;
import cc.pelbedor.kview.ui.utils.ToastUtils;
import cc.pelbedor.net.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Response;

import android.support.v7.widget.RecyclerView;

public class ThemeMainPage extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ApiClient.ApiCallback<List<ThemeCategory>> {
    @ViewInject(R.id.theme_main_swipe)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.theme_main_list)
    private RecyclerView themeList;

    @ViewInject(R.id.theme_detail_textview)
    private TextView errorText;

    private ThemeListAdapter adapter;
    /**
     * The current category request; it is cancelled when a new load starts or when the fragment is
     * destroyed.
     */
    private Call<List<ThemeCategory>> themesCall;
    public ThemeMainPage() {
        super(R.layout.theme_main_page);
    }
    @Override
    protected void initPage() {
        setActivityTitle(R.string.theme_style);
        refreshLayout.setOnRefreshListener(this);
        // The adapter keeps the activity so the click listeners it creates can open pages.
        themeList.setAdapter(adapter = new ThemeListAdapter((BaseActivity) getActivity()));
        setActivityBarIcon(Gravity.START, R.mipmap.bar_ic_menu);
        loadThemes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a request that is still running once the page is gone.
        if (themesCall != null && !themesCall.isCanceled()) {
            themesCall.cancel();
            themesCall = null;
        }
    }

    @Override
    public void onBarIconClicked(int actionId) {
        if (actionId == Gravity.START) {
            getParent().showMenu();
        } else {
            super.onBarIconClicked(actionId);
        }
    }
    /**
     * Shows the message both in the page's error text and as a toast.
     */
    private void showErrorMessage(@StringRes int msgId){
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(x.app().getString(msgId));
        ToastUtils.show(x.app().getString(msgId));
    }
    private void loadThemes() {
        // A running request is cancelled before a new one replaces it, so only the latest call is
        // tracked.
        if (themesCall != null) {
            if (!themesCall.isCanceled())
                themesCall.cancel();
        }
        themesCall = ThemeService.api.getThemes(Locale.getDefault().getLanguage(),Locale.getDefault().getCountry());
        ApiClient.enqueue(themesCall, this);

        LogUtil.d("-----------------"+ Locale.getDefault().getLanguage());
    }

    @Override
    public void onRefresh() {
        loadThemes();
        // The error text stays hidden while the new request runs; onApiResponse shows it again if
        // the request fails.
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void onApiResponse(boolean success, int httpStatusCode, String message, Call<List<ThemeCategory>> call, Response<List<ThemeCategory>> response) {

        // Stops the refresh spinner on success and failure alike, before the failure branch
        // returns.
        if(refreshLayout.isRefreshing())
         refreshLayout.setRefreshing(false);

        // A missing response or a non-2xx status counts as failure; response.body() is read only
        // after this check passes.
        if (response == null || !response.isSuccessful()) {

            int status = ApiClient.parserHttpStatusCode(httpStatusCode);
            switch (status) {
                case ApiClient.CODE_SERVER_ERROR:
                case ApiClient.CODE_OTHER_ERROR:
                case ApiClient.CODE_NOT_FOUND:
                case ApiClient.CODE_FORBIDDEN:
                case ApiClient.CODE_BAD_REQUEST:
                case ApiClient.ERROR_UNKNOWN_HOST:
                    showErrorMessage(R.string.unable_to_provide_services);
                    break;
                case ApiClient.CODE_TIMEOUT:
                    showErrorMessage(R.string.request_timeout);
                    break;
                case ApiClient.ERROR_NETWORK_UNAVAILABLE:
                    showErrorMessage(R.string.no_network);
                    // With no network, the page also switches to ThemeSkinDownloadPage after the
                    // message is shown.
                    showPage(R.id.page_content,ThemeSkinDownloadPage.class);
                    break;
                default:
                    break;
            }
            LogUtil.d(httpStatusCode + "," + status);
            return;
        }
        adapter.setData(response.body());
        errorText.setVisibility(View.GONE);
    }

    /**
     * Holds a placeholder category at index 0, so position 0 is the shortcut grid row and position
     * n is the category at index n-1 of the response.
     */
    static class ThemeListAdapter extends android.support.v7.widget.RecyclerView.Adapter<ThemeViewHolder> {
        private List<ThemeCategory> themes;
        BaseActivity activity;

        public ThemeListAdapter(BaseActivity activity) {
            this.activity = activity;
        }

        /**
         * Both overloads clear the old list and rebuild it as the placeholder followed by the
         * data, then redraw every row. Example: three categories give four rows.
         */
        public void setData(ThemeCategory[] data) {
            if (themes != null)
                themes.clear();
            themes = new LinkedList<>();
            themes.add(new ThemeCategory());
            Collections.addAll(themes, data);
            notifyDataSetChanged();
        }

        public void setData(List<ThemeCategory> list) {
            if (themes != null)
                themes.clear();
            themes = new LinkedList<>();
            themes.add(new ThemeCategory());
            themes.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 is the shortcut grid at position 0; type 0 is a category row.
            return position == 0 ? 1 : 0;
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            if (viewType == 1)
                v = View.inflate(parent.getContext(), R.layout.theme_main_list_category, null);
            else
                v = View.inflate(parent.getContext(), R.layout.theme_main_list_item, null);
            ThemeViewHolder themeViewHolder = new ThemeViewHolder(v, viewType);
            View.OnClickListener listener;
            // Only category rows have a more link and preview panels, since the grid row leaves
            // both null. Listeners are set once per holder and read their data from view tags at
            // click time.
            if (themeViewHolder.moreLink != null) {
                listener = new CategoryClickListener(this);
                themeViewHolder.moreLink.setOnClickListener(listener);
            }
            if (themeViewHolder.itemViews != null && themeViewHolder.itemViews.size() > 0) {
                listener = new CategoryItemClickListener(this);
                for (ThemeViewHolder.ThemeItemHolder holder : themeViewHolder.itemViews) {
                    if (holder.panel != null)
                        holder.panel.setOnClickListener(listener);
                }
            }
            return themeViewHolder;
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {
            // Builds the shortcut list from the real categories, skipping the index-0 placeholder,
            // and adds an empty category that CategoryListAdapter treats as the local entry.
            // Example: four categories give five grid cells, the last one local.
            if (position == 0) {
                List<ThemeCategory> list = new LinkedList<>();
                for (int i = 1; i < themes.size(); i++) {
                    list.add(themes.get(i));
                }
                list.add(new ThemeCategory());
                CategoryListAdapter adapter = new CategoryListAdapter(activity, list);
                holder.categoryGrid.setAdapter(adapter);
                holder.categoryGrid.setOnItemClickListener(adapter);
            } else {
                ThemeCategory category = themes.get(position);
                List<ThemeItemInfo> list = category.getProductList();
                holder.categoryTitle.setText(category.getWindowsTypeName());
                // The more link carries the category, and each filled panel carries its theme id,
                // for the click listeners to read.
                holder.moreLink.setTag(category);
                for (int i = 0; i < holder.itemViews.size(); i++) {
                    View v = holder.itemViews.get(i).panel;
                    // Fills up to three panels from the product list; panels past the product
                    // count become INVISIBLE, so the row keeps its layout. Example: with two
                    // products, panel 2 is hidden.
                    if (list.size() > i) {
                        TextView label = holder.itemViews.get(i).label;
                        if (label != null)
                            label.setText(list.get(i).getName());
                        ImageView preview = holder.itemViews.get(i).preview;
                        if (preview != null)
                            x.image().bind(preview, list.get(i).getCoverImage(), ImageOpts.SkinThumb.value());
                        if (v != null)
                            v.setTag(list.get(i).getId());
                    }
                    if (v != null)
                        v.setVisibility(list.size() > i ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return themes != null ? themes.size() : 0;
        }
    }

    /**
     * Backs the shortcut grid: the last item is always the local-themes entry, and the items
     * before it are server categories.
     */
    private static class CategoryListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private BaseActivity activity;
        private List<ThemeCategory> themes;
        private List<Integer> icons;

        public CategoryListAdapter(BaseActivity activity, List<ThemeCategory> themes) {
            this.activity = activity;
            // Copies the given list into a list of its own.
            this.themes = new LinkedList<>();
            this.themes.addAll(themes);
            // Fallback icons, picked by position, used only when a category has no icon URL. The
            // last one is the local entry's, so server categories cycle through the others.
            icons = new ArrayList<>();
            icons.add(R.mipmap.theme_category_square);
            icons.add(R.mipmap.theme_category_round);
            icons.add(R.mipmap.theme_category_fan);
            icons.add(R.mipmap.theme_category_side);
            icons.add(R.mipmap.theme_category_local);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // The last position is the local entry added by onBindViewHolder, so it opens
            // ThemeSkinDownloadPage instead of a category page.
            if (pos == themes.size() - 1){
                activity.showFragment(R.id.page_content,ThemeSkinDownloadPage.class,true);
            }
            else{
                int type = themes.get(pos).getWindowsTypeId();
                String typeDesc = themes.get(pos).getWindowsTypeName();
                ThemeCategoryFragment.showMe(activity, type, typeDesc, true);
            }
        }

        @Override
        public int getCount() {
            return themes != null ? themes.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Items are identified only by position; getView and onItemClick read themes directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.theme_main_category_list_item, null);
            }

            // The holder is cached in the view's tag, so a recycled cell skips findViewById.
            CategoryItemHolder holder = (CategoryItemHolder) convertView.getTag();
            if (holder == null) {
                holder = new CategoryItemHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.theme_main_category_list_item_icon);
                holder.label = (TextView) convertView.findViewById(R.id.theme_main_category_list_item_label);
                convertView.setTag(holder);
            }

            // The last cell always shows the local icon and label, whatever its placeholder
            // category holds.
            if (position >= themes.size() - 1) {
                holder.icon.setImageResource(R.mipmap.theme_category_local);
                holder.label.setText(R.string.theme_category_local);
            } else {
                if (!TextUtils.isEmpty(themes.get(position).getWindowsTypeIcon()))
                    x.image().bind(holder.icon, themes.get(position).getWindowsTypeIcon());
                else
                    holder.icon.setImageResource(icons.get(position % (icons.size() - 1)));
                // The label uses getWindowsTitle, while the category page title uses
                // getWindowsTypeName.
                holder.label.setText(themes.get(position).getWindowsTitle());
            }

            return convertView;
        }

        private static class CategoryItemHolder {
            public ImageView icon;
            public TextView label;
        }
    }

    /**
     * For view type 1 the whole item view is the GridView. For type 0 it looks up three panel,
     * label and preview views by built id names, plus the title and more link.
     */
    private static class ThemeViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        public GridView categoryGrid;
        public TextView categoryTitle;
        public TextView moreLink;
        public List<ThemeItemHolder> itemViews;
        private String packageName;
        public ThemeViewHolder(View itemView, int type) {
            super(itemView);
            // getIdentifier needs the package name to resolve the built id names.
            packageName = itemView.getContext().getPackageName();
            if (type == 1) {
                categoryGrid = (GridView) itemView;
            } else {
                itemViews = new LinkedList<>();
                // Ids follow the pattern theme_main_list_panel_0 to _2. An id missing from the
                // layout leaves that field null, and the adapter checks for null before use.
                for (int i = 0; i < 3; i++) {
                    ThemeItemHolder holder = new ThemeItemHolder();
                    holder.panel = findViewByName("theme_main_list_panel_" + i);
                    holder.label = (TextView) findViewByName("theme_main_list_label_" + i);
                    holder.preview = (ImageView) findViewByName("theme_main_list_preview_" + i);
                    itemViews.add(holder);
                }
                categoryTitle = (TextView) itemView.findViewById(R.id.theme_main_list_category_title);
                moreLink = (TextView) itemView.findViewById(R.id.theme_main_list_more_link);
            }
        }

        // Looks up a view by its resource name, or null if no such id exists
        private View findViewByName(String name) {
            return itemView.getResources().getIdentifier(name, "id", packageName) > 0 ? itemView.findViewById(itemView.getResources().getIdentifier(name, "id", packageName)) : null;
        }

        /**
         * Views of one preview slot; any of them may be null.
         */
        public class ThemeItemHolder {
            public TextView label;
            public ImageView preview;
            public View panel;
        }
    }
}
