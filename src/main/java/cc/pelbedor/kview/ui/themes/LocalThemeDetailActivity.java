/*
 * Shows a theme already stored on the device, looked up by the integer ID passed in the launch
 * intent. initContent loads the theme, then builds the preview strip and wires the buttons; if no
 * local theme matches, the screen closes before any listener is attached. Taps open a full-screen
 * preview, delete the theme after a confirmation dialog, switch to the online detail screen, or
 * apply the theme, whose result arrives through onThemeApplyComplated. A static ID shared by all
 * instances blocks deleting the current theme.
 */
package cc.pelbedor.kview.ui.themes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.theme.ThemeManager;
import cc.pelbedor.kview.data.themes.ThemeItemInfo;
import cc.pelbedor.kview.ui.common.BaseActivity;
import cc.pelbedor.kview.ui.utils.ImageOpts;
import cc.pelbedor.kview.ui.utils.ToastUtils;
import cc.pelbedor.services.KViewLauncher;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.local_theme_detail_views)
public class LocalThemeDetailActivity extends BaseActivity implements View.OnClickListener, ThemeManager.ThemeApplyCallback {
    private static final String KEY_THEME_ITEM_ID = "theme_item_id";
    @ViewInject(R.id.id_gallery_local)
    private LinearLayout galleryLayout;
    @ViewInject(R.id.see_online_page_delete)
    private Button deleteButton;
    @ViewInject(R.id.theme_application_btn)
    private Button applyButton;
    @ViewInject(R.id.tv_theme_detail_summary)
    private TextView summaryText;
    @ViewInject(R.id.see_online_page_bt)
    private Button onlineButton;
    ThemeItemInfo themeInfo;
    int themeId = -1;
    /**
     * Holds the ID set through setCurrentThemeId and is shared by every instance. It stays 0 until
     * set, and onClick refuses deletion when it equals the shown theme's ID.
     */
    private static int currentThemeId;

    public LocalThemeDetailActivity() {
    }

    /**
     * Passes the ID under KEY_THEME_ITEM_ID, the same key loadThemeInfo reads back.
     */
    public static void startActivity(Context context, int themeId) {
        Intent intent = new Intent();
        intent.setClass(context, LocalThemeDetailActivity.class);
        intent.putExtra(KEY_THEME_ITEM_ID, themeId);
        context.startActivity(intent);
    }

    public static void setCurrentThemeId(int themeId) {
        currentThemeId = themeId;
    }

    @Override
    protected void initContent() {
        loadThemeInfo();
        // loadThemeInfo has already called finish when the lookup failed, so the gallery and
        // button listeners are set up only for a found theme.
        if (themeInfo != null) {
            populateGallery();
        }
    }

    private void populateGallery() {
        if (ThemeManager.using(themeInfo)) {
            applyButton.setText(R.string.theme_detail_btn_inuse);
        }

        List<String> imgList = themeInfo.getPreviewImgList();
        LogUtil.d("---------------------------------", imgList);
        LayoutInflater inflater = LayoutInflater.from(this);
        if (imgList != null) {
            for (int i = 0; i < imgList.size(); i++) {
                // Inflates with the gallery as parent so its layout params apply, but without
                // attaching; the view is added explicitly below.
                View view = inflater.inflate(R.layout.activity_index_gallery_item, galleryLayout, false);
                ImageView image = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
                x.image().bind(image, imgList.get(i), ImageOpts.SkinDetailPreview.value());
                image.setOnClickListener(this);
                // onClick passes the URL in the tag on, so the full-screen preview can open at
                // this image.
                image.setTag(imgList.get(i));
                galleryLayout.addView(view);
            }
        }

        deleteButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        onlineButton.setOnClickListener(this);
    }

    private void loadThemeInfo() {
        // A missing extra yields 0, which is then looked up like any other ID.
        themeId = getIntent().getIntExtra(KEY_THEME_ITEM_ID, 0);

        themeInfo = ThemeManager.getLocalThemeById(String.valueOf(themeId));
        if (null == themeInfo) {
            ToastUtils.show("...");
            finish();
        } else {
            setTitle(themeInfo.getName());
            summaryText.setText(themeInfo.getSummary());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_index_gallery_item_image:
                SpaceImageDetailActivity.startActivity(this, String.valueOf(v.getTag()), this.themeInfo);
                break;

            case R.id.see_online_page_delete:
                if (currentThemeId != themeInfo.getId()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.popup_delete_message);
                    builder.setPositiveButton(R.string.popup_notice_positivebutton, new DeleteSkinListener(this));
                    builder.setNegativeButton(R.string.theme_detail_wifi_noti_cancel, null);
                    builder.show();
                } else {
                    ToastUtils.show(R.string.theme_detail_current_no_delete);
                }

                break;

            case R.id.see_online_page_bt:
                ThemeDetailActivity.startActivity(this, this.themeInfo.getId());
                finish();
                break;

            case R.id.theme_application_btn:
                // The outcome is reported through onThemeApplyComplated, since this activity is
                // passed as the callback.
                ThemeManager.applySkin(String.valueOf(themeInfo.getId()), this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBarIconClicked(int icon) {
        switch (icon) {
            case Gravity.START:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onThemeApplyComplated(String themeId, int resultCode, String message) {
        // A result code of 0 means success; any other code shows the returned message in the
        // failure toast and keeps the screen open.
        if (resultCode != 0) {
            ToastUtils.show(getString(R.string.theme_apply_fail_tip, message));
        } else {
            ToastUtils.show(R.string.theme_apply_success_tip);

            // Each enabled component is sent its restart action before the screen closes.
            if (KViewLauncher.AppSettings.coverEnabled()) {
                KViewLauncher.run(this, "cc.pelbedor.kview.ACTION_COVER_RESTART");
            }

            if (KViewLauncher.AppSettings.lockerEnabled()) {
                KViewLauncher.run(this, "cc.pelbedor.kview.ACTION_LOCKER_RESTART");
            }

            finish();
        }
    }

}
