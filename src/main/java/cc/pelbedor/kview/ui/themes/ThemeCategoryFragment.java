/*
 * Shows the themes of one category in a grid, loaded page by page from ThemeService with
 * pull-to-refresh and loading as the user scrolls. showMe packs the category id and name into the
 * arguments; initPage reads them, wires the grid, its adapter and the listeners, and asks for the
 * first page. The field themesCall marks a request in flight: while it is non-null and not
 * cancelled, new requests are skipped. onApiResponse cancels the finished call so the next request
 * asks for items after those already shown. A refresh drops the call so loading starts again at
 * index 0, and its response replaces the grid instead of being appended.
 */
package cc.pelbedor.kview.ui.themes;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.GridView;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.data.ThemeService;
import cc.pelbedor.kview.data.themes.ThemeItemInfo;
import cc.pelbedor.kview.ui.common.BaseActivity;
import cc.pelbedor.kview.ui.common.BaseFragment;
import cc.pelbedor.kview.ui.utils.ToastUtils;
import cc.pelbedor.net.ApiClient;

import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;
import retrofit2.Response;

public class ThemeCategoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, ApiClient.ApiCallback<List<ThemeItemInfo>> {
    public static final String KEY_WINDOW_TYPE = "windowType";
    public static final String KEY_WINDOW_TYPE_NAME = "windowTypeName";
    /**
     * Number of themes asked for per request, sent along with the start index that requestThemes
     * computes.
     */
    private static final int PAGE_SIZE = 12;
    @ViewInject(R.id.theme_swipe)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.theme_grid)
    private GridView gridView;
    private ThemeDetailHost.ThemeDetailAdapter adapter;
    private Call<List<ThemeItemInfo>> themesCall;
    /**
     * Grid item count at the last scroll-triggered load; onScroll loads again only after this
     * count changes.
     */
    private int loadedCount = 0;
    /**
     * Category id read from the arguments, -1 if absent, and sent to the server as a string.
     */
    private int windowTypeId;

    public ThemeCategoryFragment() {
        super(R.layout.theme_skin_type_detail_page);
    }

    /**
     * backable is passed straight to showFragment; the Bundle keys are the ones initPage reads
     * back.
     */
    public static void showMe(BaseActivity activity, int type, String typeDesc, boolean backable) {
        Bundle b = new Bundle();
        b.putInt(KEY_WINDOW_TYPE, type);
        b.putString(KEY_WINDOW_TYPE_NAME, typeDesc);
        activity.showFragment(R.id.page_content, ThemeCategoryFragment.class, b, backable);
    }

    @Override
    protected void initPage() {

        windowTypeId = getArguments().getInt(KEY_WINDOW_TYPE, -1);
        setActivityTitle(getArguments().getString(KEY_WINDOW_TYPE_NAME));
        refreshLayout.setOnRefreshListener(this);
        gridView.setOnScrollListener(this);
        adapter = new ThemeDetailHost.ThemeDetailAdapter();
        // The adapter handles item clicks as well as supplying the grid cells.
        gridView.setOnItemClickListener(adapter);
        gridView.setAdapter(adapter);
        // themesCall is still null here, so the first request starts at index 0.
        loadPage();
        setActivityBarIcon(Gravity.START, R.mipmap.bar_ic_back);
    }

    @Override
    public void onBarIconClicked(int actionId) {
        // The start icon puts ThemeMainPage back in the content area; other icons get the base
        // handling.
        if (actionId == Gravity.START) {
            //返回
            showPage(R.id.page_content,ThemeMainPage.class,null,false);
        } else
            super.onBarIconClicked(actionId);
    }

    protected void loadPage() {
        requestThemes();
    }

    private void showThemes(List<ThemeItemInfo> list, boolean append) {
        this.adapter.setData(list, append);
    }

    /**
     * A non-null call that is not cancelled is still running, so the method returns to avoid a
     * duplicate request. A cancelled call has finished, so the next page starts after the items
     * already shown: with 12 items loaded, pageIndex is 12.
     */
    private void requestThemes() {
        int pageIndex = 0;
        if (themesCall != null) {
            if (!themesCall.isCanceled())
                return;
            pageIndex = this.adapter.getCount();
        }
        // The language and country of the default locale go with every request.
        themesCall = ThemeService.api.getThemesByCategory(String.valueOf(windowTypeId), PAGE_SIZE, pageIndex,Locale.getDefault().getLanguage(),Locale.getDefault().getCountry());
        ApiClient.enqueue(themesCall, this);


        LogUtil.d("==================="+Locale.getDefault().getCountry());

    }

    @Override
    public void onRefresh() {
        // Dropping the reference makes requestThemes start at index 0 again. A late response for
        // the dropped call no longer equals themesCall, so it does not cancel the new request.
        if (themesCall != null) {
            if (!themesCall.isCanceled() && !themesCall.isExecuted())
                themesCall.cancel();
            themesCall = null;
        }
        loadPage();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads more once the last visible item is within two grid rows of the end. Example: with
        // 3 columns and 24 items, loading starts when position 18 is visible, and loadedCount
        // stops repeat loads until the count changes.
        if (view.getLastVisiblePosition() >= view.getCount() - gridView.getNumColumns() * 2 && loadedCount != view.getCount()) {
            loadedCount = view.getCount();
            loadPage();
        }
    }

    @Override
    public void onApiResponse(boolean success, int httpStatusCode, String message, Call<List<ThemeItemInfo>> call, Response<List<ThemeItemInfo>> response) {
        // A finished call is marked cancelled, so requestThemes may ask for the next page.
        if (themesCall != null && (call == null || call == themesCall))
            themesCall.cancel();
        // An empty or null body changes nothing; otherwise the items are appended, or replace the
        // grid while a pull-to-refresh is running.
        if (success) {
            List<ThemeItemInfo> list = response.body();
            if (list != null && list.size() > 0) {
                LogUtil.d("data:" +list.size());
                showThemes(list, !refreshLayout.isRefreshing());
            }
        } else {
            // Failures are mapped to a status group and shown as a toast; statuses that match no
            // case show nothing.
            int status = ApiClient.parserHttpStatusCode(httpStatusCode);
            switch (status) {
                case ApiClient.CODE_SERVER_ERROR:
                case ApiClient.CODE_OTHER_ERROR:
                case ApiClient.CODE_NOT_FOUND:
                case ApiClient.CODE_FORBIDDEN:
                case ApiClient.CODE_BAD_REQUEST:
                case ApiClient.ERROR_UNKNOWN_HOST:
                    ToastUtils.show(R.string.unable_to_provide_services);
                    break;
                case ApiClient.CODE_TIMEOUT:
                    ToastUtils.show(R.string.request_timeout);
                    break;
                case ApiClient.ERROR_NETWORK_UNAVAILABLE:
                    ToastUtils.show(R.string.no_network);
                    break;
                default:
                    break;
            }
        }
        // The spinner is stopped only after showThemes has read isRefreshing to choose between
        // replacing and appending.
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }
}
