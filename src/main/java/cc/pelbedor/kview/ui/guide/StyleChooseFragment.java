/*
 * Guide page for choosing one of four window styles. A touch on a style icon shows that style's
 * check, stores its number (1 to 4) in GuideSettings and logs a stat event. It then moves on to
 * the permission page, or ends the guide in MainActivity when PermissionCache has no items. While
 * hosted by MainActivity, it takes over back handling, which returns to the phone shell choice.
 */
package cc.pelbedor.kview.ui.guide;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cc.pelbedor.StatHelper;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.MainActivity;
import cc.pelbedor.kview.ui.common.BaseActivity;
import cc.pelbedor.kview.ui.common.BaseFragment;
import cc.pelbedor.kview.ui.permission.PermissionCache;

import org.xutils.view.annotation.ViewInject;

public class StyleChooseFragment extends BaseFragment implements View.OnTouchListener,BaseActivity.OnBackForwardListener {
    @ViewInject(R.id.style_choose_square)
    private ImageView squareIcon;
    @ViewInject(R.id.style_choose_round)
    private ImageView roundIcon;
    @ViewInject(R.id.style_choose_side)
    private ImageView sideIcon;
    @ViewInject(R.id.style_choose_fan)
    private ImageView fanIcon;

    @ViewInject(R.id.checked_btn1)
    private ImageView checked1;
    @ViewInject(R.id.checked_btn2)
    private ImageView checked2;
    @ViewInject(R.id.checked_btn3)
    private ImageView checked3;
    @ViewInject(R.id.checked_btn4)
    private ImageView checked4;

    public StyleChooseFragment() {
        super(R.layout.stylechooseactivity);
    }

    @Override
    protected void initPage() {
        setTouchListeners();
    }

    private void setTouchListeners() {
        squareIcon.setOnTouchListener(this);
        roundIcon.setOnTouchListener(this);
        sideIcon.setOnTouchListener(this);
        fanIcon.setOnTouchListener(this);

    }

    /**
     * Acts on every touch event without checking its action, so the first event of a touch, such
     * as the press, already stores the style and leaves the page; returning false means the view
     * does not consume the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.style_choose_square:
                selectCheck(checked1);
                // The numbers stored here are the window types that MainActivity later passes to
                // ThemeManager.applyDefaultSkin and ThemeCategoryFragment.showMe.
                GuideSettings.setWindowTypeSeleted(1);
                StatHelper.TrackEvent(getContext(), "Style_Select_1");
                break;
            case R.id.style_choose_round:
                selectCheck(checked2);
                GuideSettings.setWindowTypeSeleted(2);
                StatHelper.TrackEvent(getContext(), "Style_Select_2");
                break;
            case R.id.style_choose_side:
                selectCheck(checked3);
                GuideSettings.setWindowTypeSeleted(3);
                StatHelper.TrackEvent(getContext(), "Style_Select_3");
                break;
            case R.id.style_choose_fan:
                selectCheck(checked4);
                GuideSettings.setWindowTypeSeleted(4);
                StatHelper.TrackEvent(getContext(), "Style_Select_4");
                break;
        }
        // The same exit as in ChoosePhoneShellFragment: with no permission items, the guide
        // finishes directly.
        if (PermissionCache.getItems().size() == 0) {
            MainActivity.startActivityWithLoaded();
            getActivity().finish();
        } else {
            showPage(R.id.page_content, GuidSetFragment.class);
        }
        return false;
    }


    /**
     * Hides all four checks and then shows the given one, so exactly one is visible.
     */
    private void selectCheck(View v) {
        checked1.setVisibility(View.GONE);
        checked2.setVisibility(View.GONE);
        checked3.setVisibility(View.GONE);
        checked4.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
      // Back goes to the phone shell choice that leads to this page.
      showPage(R.id.page_content, ChoosePhoneShellFragment.class);
    }
}
