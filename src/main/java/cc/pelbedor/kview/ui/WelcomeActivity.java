/*
 * Hosts the welcome guide: it starts on SplashFragment, hides both the side menu and the bar menu,
 * and asks for permissions each time it resumes. MainActivity opens it through
 * startbeforsWelcomeActivity while the guide is unfinished.
 */
package cc.pelbedor.kview.ui;

import android.content.Context;
import android.content.Intent;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.common.BaseActivity;
import cc.pelbedor.kview.ui.guide.SplashFragment;
import cc.pelbedor.kview.ui.permission.PermissionHelper;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.welcome)
public class WelcomeActivity extends BaseActivity {

    public static void startbeforsWelcomeActivity(Context context){
        Intent intent = new Intent(context,WelcomeActivity.class);
        // These flags bring an existing instance to the top of a new or reset task instead of
        // stacking another copy; NEW_TASK also allows the call from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasSideMenu() {
        return false;
    }

    @Override
    protected boolean hasBarMenu() {
        return false;
    }

    @Override
    protected void initContent() {
        showFragment(R.id.page_content, SplashFragment.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PermissionHelper.doRequest(this);
    }
}
