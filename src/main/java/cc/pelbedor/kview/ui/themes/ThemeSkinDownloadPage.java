/*
 * Fragment page that lists theme skins in a grid backed by ThemeSkinAdapter, which also handles
 * item taps. The list reloads on every resume and on pull-to-refresh, and the back icon swaps
 * ThemeMainPage into the page container.
 */
package cc.pelbedor.kview.ui.themes;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.widget.GridView;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.common.BaseFragment;
import cc.pelbedor.kview.ui.themes.adapter.ThemeSkinAdapter;

import org.xutils.view.annotation.ViewInject;

public class ThemeSkinDownloadPage extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.grid_theme_skins_download)
    private GridView gridView;
    @ViewInject(R.id.swipe_theme_skins_download)
    private SwipeRefreshLayout swipeRefreshLayout;
    private ThemeSkinAdapter skinAdapter;

    public ThemeSkinDownloadPage() {
        super(R.layout.theme_skin_download_page);
    }

    @Override
    public void onBarIconClicked(int icon) {
        if (icon == Gravity.START) {
            showPage(R.id.page_content, ThemeMainPage.class, null, false);
        } else {
            // Icons other than back go to the base fragment's handling.
            super.onBarIconClicked(icon);
        }
    }

    @Override
    protected void initPage() {
        swipeRefreshLayout.setOnRefreshListener(this);
        skinAdapter = new ThemeSkinAdapter();
        gridView.setAdapter(skinAdapter);
        gridView.setOnItemClickListener(skinAdapter);

        setActivityTitle(R.string.local_theme);
        setActivityBarIcon(Gravity.START, R.mipmap.bar_ic_back);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and again each time the page returns to the foreground.
        skinAdapter.load();
    }

    @Override
    public void onRefresh() {
        skinAdapter.load();
        // The spinner is cleared immediately after load is called.
        swipeRefreshLayout.setRefreshing(false);
    }
}
