/*
 * Checks whether a newer app version is offered and, depending on its flags, shows a progress
 * dialog, an update dialog or a result alert. checkUpdate builds a checker and calls start. start
 * schedules ProgressRunnable and then tries the update info cached in SettingsStore before asking
 * the server; the server reply arrives in onApiResponse. Each outcome it handles ends in
 * dismissProgress, which closes the dialog and drops the pending runnable.
 */
package cc.pelbedor.kview.data.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.utils.DialogUtils;
import cc.pelbedor.net.ApiClient;
import cc.pelbedor.utils.SettingsStore;

import com.google.gson.js;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;

public class UpdateChecker implements ApiClient.ApiCallback<UpdateInfo> {

    interface VersionApi {
        @GET("app/update/version")
        Call<UpdateInfo> version();
    }

    /**
     * SettingsStore key under which the last server reply that offered an update is cached as
     * JSON.
     */
    private static final String VERSION_KEY = "VERSION";

    Context context;
    boolean showProgress = false;
    private boolean showDialog = false;
    Dialog progressDialog = null;
    /**
     * -1 means the version code has not been read yet; getLocalVersionCode fills this field once
     * for each checker.
     */
    private int cachedVersionCode = -1;
    private Runnable progressRunnable = new ProgressRunnable(UpdateChecker.this);
    private boolean showAlert;
    private Handler handler;

    public UpdateChecker(Context context, boolean showProgress, boolean showDialog, boolean showAlert) {
        this.context = context;
        this.showProgress = showProgress;
        this.showDialog = showDialog;
        this.showAlert = showAlert;
        // Bound to the main looper, so the delayed progress runnable runs on the UI thread
        // whichever thread builds the checker.
        handler = new Handler(context.getMainLooper());
    }

    public static void checkUpdate(Context context, boolean showProgress, boolean showDialog,
                                   boolean showAlert) {
        new UpdateChecker(context, showProgress, showDialog, showAlert).start();
    }

    private void start() {
        // If a check finishes within 300 ms, dismissProgress removes this runnable before it runs,
        // and no progress dialog appears.
        handler.postDelayed(progressRunnable, 300);

        // A cached offer that still applies to the installed version is shown without a network
        // call. If isUpdateAvailable rejects it, for example because it is null, the server is
        // asked.
        UpdateInfo info = js.decode(SettingsStore.get(VERSION_KEY), UpdateInfo.class);
        if (isUpdateAvailable(info)) {
            showUpdateDialog(info);
        } else {
            ApiClient.enqueue(ApiClient.create(VersionApi.class).version(), this);
        }
    }

    /**
     * If this app's package cannot be found, the code becomes 0, so any offered code above 0
     * counts as newer.
     */
    private int getLocalVersionCode() {
        if (cachedVersionCode == -1) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                cachedVersionCode = pi.versionCode;
            } catch (PackageManager.NameNotFoundException nfe) {
                cachedVersionCode = 0;
            }
        }
        return cachedVersionCode;
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Removes every pending callback on this handler, including the progress runnable if it
        // has not run yet.
        handler.removeCallbacksAndMessages(null);
    }

    private void showInfo(String msg) {
        if (showAlert) {
            DialogUtils.getAlert(context).setMessage(msg).show();
        }
        dismissProgress();
    }

    private void showError(String msg) {
        if (showAlert) {
            DialogUtils.getAlert(context).setMessage(msg).show();
        }
        dismissProgress();
    }

    /**
     * Nothing is shown when showDialog is false, but the progress dialog is still dismissed.
     * Optional and recommended updates get a cancel button and can be dismissed; forced updates
     * cannot be cancelled.
     */
    private void showUpdateDialog(UpdateInfo update) {
        if (showDialog) {
            AlertDialog.Builder alert = DialogUtils.getAlert(context);
            if (!TextUtils.isEmpty(update.getTitle())) {
                alert.setTitle(update.getTitle());
            }
            if (!TextUtils.isEmpty(update.getSummary())) {
                alert.setMessage(Html.fromHtml(update.getSummary()));
            }

            int type = update.getType();
            alert.setPositiveButton(R.string.setting_update_right_now,
                    new UpdateClickListener(this, update));
            switch (type) {
                case UpdateInfo.TYPE_OPTIONAL:
                case UpdateInfo.TYPE_RECOMMENDED:
                    alert.setNegativeButton(R.string.label_cancel, null);
                    alert.setCancelable(true);
                    break;
                case UpdateInfo.TYPE_FORCED:
                    alert.setCancelable(false);
            }
            alert.show();
        }
        dismissProgress();
    }

    @Override
    public void onApiResponse(boolean success, int code, String message, Call<UpdateInfo> call, Response<UpdateInfo> response) {
        // A reply that offers an applicable update is cached and shown. Any other successful reply
        // shows the "no update" message, but only when alerts are enabled.
        if (success) {
            UpdateInfo update = response.body();
            if (isUpdateAvailable(update)) {
                // 缓存版本信息
                SettingsStore.set(VERSION_KEY, js.encode(update));
                showUpdateDialog(update);
            } else {
                showInfo(context.getString(R.string.updater_no_update));
            }
        } else {
            // ApiClient maps the failure code into its own categories. A timeout, a server or host
            // problem and a missing network each get a message, and any other value is shown as
            // its number.
            int parserHttpStatusCode = ApiClient.parserHttpStatusCode(code);
            switch (parserHttpStatusCode) {
                case ApiClient.CODE_TIMEOUT:
                    showError(context.getString(R.string.request_timeout));
                    break;
                case ApiClient.CODE_SERVER_ERROR:
                case ApiClient.CODE_NOT_FOUND:
                case ApiClient.CODE_FORBIDDEN:
                case ApiClient.CODE_BAD_REQUEST:
                case ApiClient.ERROR_UNKNOWN_HOST:
                case ApiClient.CODE_OTHER_ERROR:
                    showError(context.getString(R.string.ret_server_error));
                    break;
                case ApiClient.ERROR_NETWORK_UNAVAILABLE:
                    showError(context.getString(R.string.ret_no_network));
                    break;
                default:
                    showError("Error:" + parserHttpStatusCode);
                    break;
            }
        }
    }

    /**
     * Returns true only when the offered code is above the installed one and the installed code
     * lies within code1..code2, where a bound of 0 or less means no limit. Example: installed 12,
     * code 15, code1 10, code2 0 gives true; with code1 13 it gives false.
     */
    private boolean isUpdateAvailable(UpdateInfo update) {
        boolean hasUpdate = false;
        if (update != null) {
            int localVersionCode = getLocalVersionCode();
            hasUpdate = localVersionCode < update.getCode()
                    && ((update.getCode1() <= 0 || localVersionCode >= update.getCode1()))
                    && ((update.getCode2() <= 0 || localVersionCode <= update.getCode2()));
        }
        return hasUpdate;
    }
}
