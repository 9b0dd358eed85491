/*
 * Shows a full-screen mask with the step text from the set_step extra, and closes on tap, back or
 * home. Tap and back send the UPDATE_GUID_SETTING_STATE broadcast before finishing, while home
 * finishes without it. A HomeWatcher started in onCreate is stopped in finish and again in
 * onDestroy.
 */
package cc.pelbedor.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowPermissionActivity extends Activity {
    private LinearLayout maskLayout;
    private String stepText;
    private TextView stepView;
    HomeWatcher homeWatcher;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHomeWatcher();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the status and navigation bars become translucent so the mask can
            // draw behind them.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.permission_mask);
        maskLayout = (LinearLayout) findViewById(R.id.show_guid_setting_layout);
        stepText = getIntent().getStringExtra("set_step");
        stepView = (TextView) findViewById(R.id.tv_set_step);
        // With a null or empty extra, the text view keeps its layout text; otherwise HTML tags in
        // the step are rendered.
        if (!TextUtils.isEmpty(stepText)) stepView.setText(Html.fromHtml(stepText));
        maskLayout.setOnClickListener(new ShowPermissionClickListener(this));
    }

    public void sendUpdateGuidSetting() {
        Intent intent = new Intent();
        intent.setAction("UPDATE_GUID_SETTING_STATE");
        // Sent through the application context, with the same action that FloatView.close uses.
        getApplicationContext().sendBroadcast(intent);
    }

    @Override public void onBackPressed() {
        sendUpdateGuidSetting();
        finish();
    }

    @Override public void finish() {
        super.finish();
        // Every close path goes through finish(), so the watcher is stopped here; onDestroy()
        // stops it too when the activity is destroyed without finish(), e.g. on rotation.
        homeWatcher.stopWatch();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        homeWatcher.stopWatch();
    }

    /**
     * HomeWatcher监听home键，当按下时finish布局。
     */
    private void initHomeWatcher() {
        //监听home键
        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(new HomeKeyListener(this));
        homeWatcher.startWatch();
    }
}
