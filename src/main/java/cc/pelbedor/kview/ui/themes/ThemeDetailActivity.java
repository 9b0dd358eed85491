/*
 * Shows a theme fetched from the server by the integer ID in the launch intent, and drives its
 * download, update and apply flow. initContent shows a loading panel and requests the detail.
 * onApiResponse fills the summary, title and preview gallery, compares the server version with any
 * local copy to choose the button state, and only then stores the theme, so download taps before
 * that are ignored. downloadState, downloadConfirmed and downloadTask are shared with the dialog
 * listeners in this package. ThemeManager reports progress, download results and apply results
 * back through the callback methods here.
 */
package cc.pelbedor.kview.ui.themes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.pelbedor.LogUtil;
import cc.pelbedor.StatHelper;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.theme.ThemeManager;
import cc.pelbedor.kview.data.ThemeService;
import cc.pelbedor.kview.data.themes.ThemeItemInfo;
import cc.pelbedor.kview.ui.common.BaseActivity;
import cc.pelbedor.kview.ui.utils.ImageOpts;
import cc.pelbedor.kview.ui.utils.ToastUtils;
import cc.pelbedor.net.ApiClient;
import cc.pelbedor.services.KViewLauncher;
import cc.pelbedor.utils.NetworkState;
import cc.pelbedor.utils.NetworkUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Response;

@ContentView(R.layout.theme_detail_views)
public class ThemeDetailActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        ApiClient.ApiCallback<ThemeItemInfo>,
        ThemeManager.ThemeApplyCallback,
        ThemeManager.ThemeDownloadCallback {
    /**
     * Button states; STATE_DOWNLOAD is package-visible because DownloadCancelListener resets to
     * it. A tap moves DOWNLOAD to DOWNLOADING and UPDATE to UPDATING, a finished download leads to
     * USE, and IN_USE disables the button.
     */
    static final int STATE_DOWNLOAD = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_UPDATE = 2;
    private static final int STATE_UPDATING = 3;
    private static final int STATE_USE = 4;
    private static final int STATE_IN_USE = 5;
    ThemeItemInfo themeInfo = null;
    /**
     * Handle of the running skin download, kept so onDestroy can cancel it; it is set by
     * startDownload or DownloadConfirmListener.
     */
    Callback.Cancelable downloadTask;
    int downloadState = STATE_DOWNLOAD;
    /**
     * Set true only by DownloadConfirmListener once the mobile-data prompt is accepted.
     */
    boolean downloadConfirmed = false;
    public int themeId;
    private static final String KEY_THEME_ITEM_ID = "theme_item_id";
    @ViewInject(R.id.theme_main_swipe)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.tv_theme_detail_summary)
    private TextView summaryText;
    @ViewInject(R.id.id_gallery)
    private LinearLayout galleryLayout;
    @ViewInject(R.id.item_button_download_progressBar)
    private ProgressBar progressBar;
    @ViewInject(R.id.item_button_download_label)
    private Button downloadButton;
    @ViewInject(R.id.theme_detail_loading_panel)
    private View loadingPanel;
    /**
     * Latest detail request; fetchThemeDetail cancels it before issuing a new one, so a refresh
     * during loading leaves a single request outstanding.
     */
    private Call<ThemeItemInfo> themeDetailCall;

    /**
     * At most this many previews are added to the gallery; with seven previews, only the first
     * five appear.
     */
    private int maxGalleryItems = 5;
    /**
     * True after startDownload found no network; it stops onThemeDownloadComplated from showing
     * the failure toast and resetting the state.
     */
    private boolean noNetwork = false;

    public ThemeDetailActivity() {
    }

    public static void startActivity(Context context, int themeId) {
        Intent intent = new Intent();
        intent.setClass(context, ThemeDetailActivity.class);
        intent.putExtra(KEY_THEME_ITEM_ID, themeId);
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        downloadButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // A missing extra yields 0, which is treated as no theme and closes the screen.
        themeId = getIntent().getIntExtra(KEY_THEME_ITEM_ID, 0);
        if (themeId == 0) {
            ToastUtils.show(R.string.theme_online_not_exist);
            finish();
        } else {
            loadingPanel.setVisibility(View.VISIBLE);
            fetchThemeDetail();
        }
    }

    private void fetchThemeDetail() {
        if (themeDetailCall != null && !themeDetailCall.isCanceled()) {
            themeDetailCall.cancel();
        }
        // The device's language and country codes, for example en and US, are sent with the ID.
        themeDetailCall = ThemeService.api.getThemeDetail(String.valueOf(themeId), Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        ApiClient.enqueue(themeDetailCall, this);
        //get countryCode
        LogUtil.d("+++++++++++++" + Locale.getDefault().getCountry());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_index_gallery_item_image:
                SpaceImageDetailActivity.startActivity(this, String.valueOf(v.getTag()), this.themeInfo);
                break;

            case R.id.item_button_download_label:
                onDownloadClicked();
                break;

            default:
                break;
        }
    }

    private void updateDownloadButton() {
        // Re-enabled on every refresh because only IN_USE disables it.
        downloadButton.setEnabled(true);
        switch (downloadState) {
            case STATE_DOWNLOAD:
                downloadButton.setText(R.string.theme_detail_btn_download);
                break;

            case STATE_DOWNLOADING:
                downloadButton.setText(R.string.theme_detail_btn_downloading);
                break;

            case STATE_UPDATE:
                downloadButton.setText(R.string.theme_detail_btn_update);
                break;

            case STATE_UPDATING:
                downloadButton.setText(R.string.theme_detail_btn_updating);
                break;

            case STATE_USE:
                downloadButton.setText(R.string.theme_detail_btn_use);
                progressBar.setProgress(100);
                // Recorded on each refresh in this state, which follows a finished download or a
                // response showing an up-to-date local copy that is not in use.
                StatHelper.TrackEvent(x.app(), "DownLoad_Success");
                break;

            case STATE_IN_USE:
                downloadButton.setEnabled(false);
                downloadButton.setText(R.string.theme_detail_btn_inuse);
                progressBar.setProgress(100);
                break;

            default:
                break;
        }
    }

    private void onDownloadClicked() {
        // Taps are ignored until the detail request has returned the theme.
        if (themeInfo == null) {
            return;
        }
        // DOWNLOADING, UPDATING and IN_USE fall through to default, so taps during a download or
        // on the current theme do nothing.
        switch (downloadState) {
            case STATE_DOWNLOAD:
            case STATE_UPDATE:
                if (downloadState == STATE_DOWNLOAD) {
                    downloadState = STATE_DOWNLOADING;
                } else if (downloadState == STATE_UPDATE) {
                    downloadState = STATE_UPDATING;
                }
                startDownload();

                // startDownload clears downloadConfirmed on the wifi and no-network paths, so only
                // an earlier confirmation refreshes the label here; the wifi path refreshes it itself.
                if (downloadConfirmed) {
                    updateDownloadButton();
                }

                break;

            case STATE_USE:
                ThemeManager.applySkin(String.valueOf(themeInfo.getId()), this);
                break;

            default:
                break;
        }
    }

    private void startDownload() {
        NetworkState networkState = NetworkUtils.getNetworkState(this);
        // Three cases: mobile data without wifi asks first through a dialog whose listeners start
        // or cancel the download; wifi starts at once; no connection restores DOWNLOAD and shows a
        // toast.
        if (!networkState.isWifi() && networkState.isMobile()) {
            noNetwork = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.current_network);
            builder.setPositiveButton(R.string.continue_to_downloading, new DownloadConfirmListener(this));
            builder.setNegativeButton(R.string.theme_detail_wifi_noti_cancel, new DownloadCancelListener(this));
            builder.show();
        } else if (networkState.isMobile() || networkState.isWifi()) {
            noNetwork = false;
            downloadConfirmed = false;
            downloadTask = ThemeManager.downloadSkin(themeInfo, this);
            updateDownloadButton();
        } else {
            ToastUtils.show(R.string.check_network);
            downloadState = STATE_DOWNLOAD;
            noNetwork = true;
            downloadConfirmed = false;
        }
    }

    @Override
    public void onBarIconClicked(int icon) {
        switch (icon) {
            case Gravity.START:
                finish();
                break;

            case Gravity.END:
                // onApiResponse sets the delete icon only when a local copy exists, and assigns
                // themeInfo in the same call, so DeleteConfirmListener finds themeInfo set.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.popup_delete_message);
                builder.setPositiveButton(R.string.theme_detail_wifi_noti_ok, new DeleteConfirmListener(this));
                builder.setNegativeButton(R.string.theme_detail_wifi_noti_cancel, null);
                builder.show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any download still running when the screen is destroyed.
        if (downloadTask != null) downloadTask.cancel();
    }

    @Override
    public void onThemeDownloading(ThemeItemInfo info, long current, long total) {
        LogUtil.d(info.getId() + "" + "(" + current + "/" + total + ")" + info.getDownLoadUrl());
        // Long arithmetic avoids overflow before the division; with a max of 100, 512 of 2048
        // bytes gives 25. A total of 0 or less leaves the bar unchanged.
        if (total > 0) {
            progressBar.setProgress((int) (progressBar.getMax() * current / total));
        }
    }

    @Override
    public void onThemeDownloadComplated(int resultCode, String message, ThemeItemInfo info, File themeFile) {
        // A result code of 0 moves to USE. A failure resets to DOWNLOAD with a toast unless
        // noNetwork is set, in which case the state is left as is. The button is refreshed in
        // every case.
        if (resultCode == 0) {
            downloadState = STATE_USE;
        } else if (!noNetwork) {
            ToastUtils.show(R.string.theme_download_fail);
            downloadState = STATE_DOWNLOAD;
            StatHelper.TrackEvent(x.app(), "DownLoad_Failure");
        }
        updateDownloadButton();
    }

    @Override
    public void onThemeApplyComplated(String themeId, int resultCode, String message) {
        // Any nonzero code shows the returned message in the failure toast. On success, each
        // enabled cover or locker component gets its restart action and the screen closes.
        if (resultCode != 0) {
            ToastUtils.show(getString(R.string.theme_apply_fail_tip, message));
            StatHelper.TrackEvent(x.app(), "Apply_Failure");
        } else {
            ToastUtils.show(R.string.theme_apply_success_tip);
            StatHelper.TrackEvent(x.app(), "Apply_Success");

            if (KViewLauncher.AppSettings.coverEnabled()) {
                KViewLauncher.run(this, "cc.pelbedor.kview.ACTION_COVER_RESTART");
            }

            if (KViewLauncher.AppSettings.lockerEnabled()) {
                KViewLauncher.run(this, "cc.pelbedor.kview.ACTION_LOCKER_RESTART");
            }

            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh re-requests the detail; the spinner is stopped in onApiResponse.
        fetchThemeDetail();
    }

    @Override
    public void onApiResponse(boolean success, int response_code, String message, Call<ThemeItemInfo> call, Response<ThemeItemInfo> response) {
        // The spinner and loading panel are cleared on both success and failure, so neither stays
        // visible after an error.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        loadingPanel.setVisibility(View.GONE);

        if (success) {
            ThemeItemInfo themeItemInfo = response.body();

            // A success with a null body changes nothing beyond hiding the loading indicators.
            if (themeItemInfo != null) {
                summaryText.setText(themeItemInfo.getSummary());
                setTitle(themeItemInfo.getWindowsTypeName());
                List<String> imgList = themeItemInfo.getPreviewImgList();
                LayoutInflater inflater = LayoutInflater.from(this);
                galleryLayout.removeAllViews();
                if (imgList != null) {
                    for (int i = 0; i < imgList.size(); i++) {
                        View view = inflater.inflate(R.layout.activity_index_gallery_item, galleryLayout, false);
                        ImageView image = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);

                        x.image().bind(image, imgList.get(i), ImageOpts.SkinDetailPreview.value());
                        image.setOnClickListener(this);
                        // onClick hands the URL tag to the full-screen preview.
                        image.setTag(imgList.get(i));

                        // Previews beyond the limit are inflated and bound but never added. The
                        // gallery is cleared first, so a refresh shows each preview once.
                        if (maxGalleryItems > galleryLayout.getChildCount()) {
                            galleryLayout.addView(view);
                        }
                        LogUtil.d("view的个数" + galleryLayout.getChildCount());
                    }
                }

                // Without a local copy, neither the state nor the button is touched, so the screen
                // keeps its current download state.
                ThemeItemInfo localSkin = ThemeManager.getLocalThemeById(String.valueOf(themeItemInfo.getId()));
                if (localSkin != null) {
                    setBarIcon(Gravity.END, R.mipmap.bar_ic_delete);
                    LogUtil.d("version:" + localSkin.version + "," + themeItemInfo.version);
                    // A newer server version takes priority over being in use; IN_USE only applies
                    // when the local version is the same or newer. A running update stays UPDATING.
                    if (themeItemInfo.version > localSkin.version) {
                        if (downloadState != STATE_UPDATING) {
                            downloadState = STATE_UPDATE;
                        }
                    } else if (ThemeManager.using(localSkin)) {
                        downloadState = STATE_IN_USE;
                    } else {
                        downloadState = STATE_USE;
                    }
                    updateDownloadButton();
                }

                // Stored last, after the gallery and state are set, which is what lets download
                // taps through.
                this.themeInfo = themeItemInfo;
            }

        } else {
            // Failures map the HTTP code through ApiClient; codes not listed here show no toast.
            switch (ApiClient.parserHttpStatusCode(response_code)) {
                case ApiClient.ERROR_NETWORK_UNAVAILABLE:
                    ToastUtils.show(R.string.no_network);
                    break;

                case ApiClient.CODE_TIMEOUT:
                    ToastUtils.show(R.string.request_timeout);
                    break;

                case ApiClient.CODE_SERVER_ERROR:
                case ApiClient.CODE_OTHER_ERROR:
                case ApiClient.CODE_NOT_FOUND:
                case ApiClient.CODE_FORBIDDEN:
                case ApiClient.CODE_BAD_REQUEST:
                case ApiClient.ERROR_UNKNOWN_HOST:
                    ToastUtils.show(R.string.unable_to_provide_services);
                    break;

                default:
                    break;
            }

        }
    }
}
