package cc.pelbedor.kview.ui.about;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.about.settings.MainSettingsFragment;
import cc.pelbedor.kview.ui.common.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * Hosts the settings pages in fragment_container. MainSettingsFragment comes first; its code-lock
 * row swaps in SettingsFragment, which leads back to it.
 */
@ContentView(R.layout.settings_activity)
public class SettingsActivity extends BaseActivity {

    @Override
    protected void initContent() {
        showFragment(R.id.fragment_container, MainSettingsFragment.class);
    }
}
