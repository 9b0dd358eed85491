/*
 * Shows the About screen: a version label built from the installed package's version name, plus
 * two rows that open the feedback form or run an update check and log a "Check_Update" event. The
 * version name is cached in a static field, so the package lookup runs only until a non-empty name
 * has been read.
 */
package cc.pelbedor.kview.ui.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.pelbedor.StatHelper;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.data.update.UpdateChecker;
import cc.pelbedor.kview.ui.common.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.about_activity)
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by all instances of the screen. It stays empty while the lookup fails, so the next
     * call tries again.
     */
    private static String versionName = "";

    @ViewInject(R.id.label_version)
    private TextView versionLabel;

    @Override
    protected void initContent() {
        setTitle(R.string.leftmenu_label_about);
        versionLabel.setText(buildVersionText(this));
        findViewById(R.id.feed_back_layout).setOnClickListener(this);
        findViewById(R.id.check_version_layout).setOnClickListener(this);
    }

    /**
     * Returns the app name, a space, then the version name, e.g. "<app name> 2.1" for version 2.1.
     * If the package lookup fails, the text ends with a bare space.
     */
    private static String buildVersionText(Context context) {
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
        return (context.getString(R.string.app_name) + " " + versionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.feed_back_layout:
                FeedbackActivity.startFeekBackActivity(this);
                break;
            case R.id.check_version_layout:
                UpdateChecker.checkUpdate(this, true, true, true);
                StatHelper.TrackEvent(x.app() , "Check_Update");
                break;
        }
    }
}
