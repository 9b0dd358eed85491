/*
 * Main screen that sends the user to the welcome flow until the guide is finished, then either
 * runs first-run setup or shows the theme page. First-run setup applies the default skin for the
 * stored window type. When the user opted for a phone shell, it also runs SensorChecker, which
 * shows a notice dialog, a progress dialog while SensorAvailabilityChecker works, and then a
 * result dialog that may record the sensor state and start the cover. Each content setup starts
 * the locker and cover from stored settings. The guide fragments call showStyleSelection and
 * showTitle to hide and restore the bar.
 */
package cc.pelbedor.kview.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kview.App;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.data.update.UpdateChecker;
import cc.pelbedor.kview.theme.ThemeManager;
import cc.pelbedor.kview.ui.common.BaseActivity;
import cc.pelbedor.kview.ui.guide.ChoosePhoneShellFragment;
import cc.pelbedor.kview.ui.guide.GuideSettings;
import cc.pelbedor.kview.ui.permission.PermissionHelper;
import cc.pelbedor.kview.ui.themes.ThemeCategoryFragment;
import cc.pelbedor.kview.ui.themes.ThemeMainPage;
import cc.pelbedor.proximity.SensorAvailabilityChecker;
import cc.pelbedor.services.KViewLauncher;
import cc.pelbedor.share.ShareHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.main_activitys)
public class MainActivity extends BaseActivity {

    /**
     * Marks the guide finished before launching, so isValid lets the new MainActivity through
     * instead of redirecting to WelcomeActivity; NEW_TASK is needed because the launch uses the
     * application context.
     */
    public static void startActivityWithLoaded() {
        GuideSettings.finished(true);
        x.app().startActivity(new Intent(x.app(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected boolean isValid() {
        // Until the guide is finished, the welcome screen is opened and false is returned.
        if (!GuideSettings.finished()) {
            WelcomeActivity.startbeforsWelcomeActivity(this);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permissions are requested here only after the guide, since WelcomeActivity requests them
        // itself before that.
        if (GuideSettings.finished()) {
            PermissionHelper.doRequest(this);
        }
    }

    @Override
    protected boolean hasSideMenu() {
        return true;
    }

    @Override
    protected void initContent() {
        setBarIcon(Gravity.START, R.mipmap.bar_ic_menu);
        // The "init" flag separates the first entry after the guide from later ones; setupFirstRun
        // sets it at once, so this path runs a single time.
        if (!GuideSettings.loaded()) {
            setupFirstRun();
        } else {
            showMainFragment();
        }

        KViewLauncher.autoStart(this);
        // The locker starts whenever its setting is on; the cover also needs the sensor state that
        // a successful SensorChecker run stored.
        if (KViewLauncher.AppSettings.lockerEnabled()) {
            KViewLauncher.run(this, "cc.pelbedor.kview.ACTION_LOCKER_START");
        }
        if (KViewLauncher.AppSettings.lockerEnabled() && GuideSettings.SensorStateOK()) {
            KViewLauncher.run(this, "cc.pelbedor.kview.ACTION_COVER_START");
        }
        UpdateChecker.checkUpdate(this, false, true, false);
        App.StatPushInit(this);
        ShareHelper.init(x.app());
    }

    private void setupFirstRun() {
        // The flag is written before any dialog or fragment is shown, so a restart midway does not
        // repeat first-run setup.
        GuideSettings.loaded(true);
        ThemeManager.applyDefaultSkin(GuideSettings.getWindowTypeSeleted());
        // With a phone shell chosen, the sensor check dialogs run over the theme category page for
        // the selected window type; otherwise the main theme page is shown.
        if (GuideSettings.getPhoneShellSelector()) {
            // The null check keeps a second SensorChecker from starting if this runs again on the
            // same activity.
            if (sensorChecker == null) {
                sensorChecker = new SensorChecker(this);
                sensorChecker.startCheck();
            }
            LogUtil.d("selectedType:" + GuideSettings.getWindowTypeSeleted());
            ThemeCategoryFragment.showMe(this, GuideSettings.getWindowTypeSeleted(), getString(R.string.first_select_theme_label), false);
        } else {
            showFragment(R.id.page_content, ThemeMainPage.class);
        }
    }

    private void showMainFragment() {
        showFragment(R.id.page_content, ThemeMainPage.class);
    }

    /**
     * Held so onDestroy can stop a running availability check; it stays null when first-run setup
     * did not ask for one.
     */
    private SensorChecker sensorChecker;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sensorChecker != null) {
            // Stops any started SensorAvailabilityChecker before the reference is dropped.
            sensorChecker.stop();
            sensorChecker = null;
        }
    }

    @Override
    public void onBarIconClicked(int gravity) {
        if (gravity == Gravity.START) {
            showMenu();
        }
    }

    /**
     * Called from the guide to show the phone shell choice with the bar hidden; showTitle restores
     * the bar when that page is left.
     */
    public void showStyleSelection() {
        showFragment(R.id.page_content, ChoosePhoneShellFragment.class);
        setVisibility(R.id.activity_bar, View.GONE);
    }

    public void showTitle(){
        setVisibility(R.id.activity_bar, View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Callback side of the sensor check. Its context field is also used by InspectClickListener
     * and FeedbackClickListener, and its dialog field holds the progress dialog from the inspect
     * click until the completion callback.
     */
    public static class SensorChecker implements SensorAvailabilityChecker.AvailabilityCallback {
        Context context;

        public SensorChecker(Context context) {
            this.context = context;
        }

        private AlertDialog.Builder buildNoticeDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.popup_notice_message);
            builder.setPositiveButton(R.string.popup_notice_positivebutton, new InspectClickListener(this));
            builder.setCancelable(false);
            return builder;
        }

        /**
         * Created lazily by InspectClickListener and stopped by stop(); it is null until the
         * inspect button is pressed.
         */
        SensorAvailabilityChecker checker;

        /**
         * On success, records the sensor state and, when the locker setting is on, starts the cover
         * at once, as initContent does when both flags are set. On failure, it adds a feedback
         * button.
         */
        private AlertDialog.Builder buildResultDialog(boolean isSuccess) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (isSuccess) {
                GuideSettings.setSensorState(true);
                if (KViewLauncher.AppSettings.lockerEnabled()) {
                    KViewLauncher.run(context, "cc.pelbedor.kview.ACTION_COVER_START");
                }
                builder.setMessage(R.string.popup_notice_success_message);
            } else {
                builder.setMessage(R.string.popup_notice_fail_message);
                builder.setNegativeButton(R.string.popup_notice_feedback, new FeedbackClickListener(this));
            }
            // The positive button has a null listener, so it just closes the dialog.
            builder.setPositiveButton(R.string.popup_notice_positivebutton, null);
            return builder;
        }

        /**
         * The progress dialog shown while checking; InspectClickListener sets it, and the
         * completion callback clears it.
         */
        Dialog dialog = null;

        final ProgressDialog buildProgressDialog() {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.popup_notice_inspect_message));
            // Not cancelable, so the user waits for the check result.
            dialog.setCancelable(false);
            return dialog;
        }

        public void startCheck() {
            buildNoticeDialog().show();
        }

        public void stop() {
            if (checker != null) {
                checker.stop();
            }
        }

        @Override
        public void onSensorAvailabilityCheckComplated(boolean isAvailable) {
            // The result dialog is shown before the progress dialog is dismissed; the dismiss is
            // skipped when no progress dialog was stored.
            buildResultDialog(isAvailable).show();
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

}
