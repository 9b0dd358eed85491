/*
 * First welcome page: it runs the stat and push setup, records a Permission_OK event, and moves to
 * the phone shell choice when its next button is clicked.
 */
package cc.pelbedor.kview.ui.guide;

import android.view.View;

import cc.pelbedor.StatHelper;
import cc.pelbedor.kview.App;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.common.BaseFragment;

public class SplashFragment extends BaseFragment implements View.OnClickListener {

    public SplashFragment() {
        super(R.layout.wellcome_slapsh_page);
    }

    @Override
    protected void initPage() {
        getView().findViewById(R.id.slapsh_next).setOnClickListener(this);
        App.StatPushInit(this.getContext());
        StatHelper.TrackEvent(getContext(), "Permission_OK");
    }

    @Override
    public void onClick(View v) {
        showPage(R.id.page_content, ChoosePhoneShellFragment.class);
    }
}
