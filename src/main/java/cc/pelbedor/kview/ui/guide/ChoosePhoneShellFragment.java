/*
 * Guide page where the user chooses whether a phone shell is used. A click stores the choice,
 * shows a progress bar and has PermissionCache prepare its items. onComplated then routes to the
 * style choice, to the permission page, or straight to MainActivity when there are no permission
 * items. While hosted by MainActivity, it registers itself for back handling.
 */
package cc.pelbedor.kview.ui.guide;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cc.pelbedor.StatHelper;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.MainActivity;
import cc.pelbedor.kview.ui.common.BaseActivity;
import cc.pelbedor.kview.ui.common.BaseFragment;
import cc.pelbedor.kview.ui.permission.PermissionCache;
import cc.pelbedor.kview.ui.themes.ThemeMainPage;

import org.xutils.view.annotation.ViewInject;

public class ChoosePhoneShellFragment extends BaseFragment implements View.OnClickListener, PermissionCache.OnCompletedListener, BaseActivity.OnBackForwardListener {
    /**
     * Remembered from the click for onComplated, which runs after the permission data is ready.
     */
    private boolean usePhoneShell;

    public ChoosePhoneShellFragment() {
        super(R.layout.choiceusephoneshellactivity);
    }

    @Override
    protected void initPage() {
        getView().findViewById(R.id.phone_shell_not_use).setOnClickListener(this);
        getView().findViewById(R.id.phone_shell_use).setOnClickListener(this);
    }

    @ViewInject(R.id.progressbar_container)
    private LinearLayout progressContainer;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_shell_use:
                usePhoneShell = true;
                // This static flag tells GuidSetFragment's back handling to return here instead of
                // to the style page.
                GuidSetFragment.phoneShellDisabled = false;
                GuideSettings.setPhoneShellSelector(true);
                StatHelper.TrackEvent(getContext(), "UserCover_YES");
                break;
            case R.id.phone_shell_not_use:
                usePhoneShell = false;
                GuidSetFragment.phoneShellDisabled = true;
                GuideSettings.setPhoneShellSelector(false);
                StatHelper.TrackEvent(getContext(), "UserCover_NO");
                break;
        }
        // The progress bar stays visible until PermissionCache calls onComplated.
        progressContainer.setVisibility(View.VISIBLE);
        PermissionCache.prepareData(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Back interception is set up only when hosted by MainActivity, which reaches this page
        // through showStyleSelection.
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).setBackListener(this);
            ((MainActivity)getActivity()).setInterception(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).removeListener(this);
        }

    }

    @Override
    public void onbackForward() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showTitle();
        }
        // Back returns to the main theme page, with the bar restored first.
        showPage(R.id.page_content, ThemeMainPage.class, null, false);
    }

    @Override
    public void onComplated() {
        progressContainer.setVisibility(View.GONE);
        if (usePhoneShell) {
            showPage(R.id.page_content, StyleChooseFragment.class);
        } else {
            // An empty item list means no permission page is needed, so the guide ends and the
            // hosting activity closes; the null check covers a fragment already detached.
            if (PermissionCache.getItems().size() == 0) {
                MainActivity.startActivityWithLoaded();
                if (getActivity() != null) getActivity().finish();
            } else {
                showPage(R.id.page_content, GuidSetFragment.class);
            }

        }
    }

}
