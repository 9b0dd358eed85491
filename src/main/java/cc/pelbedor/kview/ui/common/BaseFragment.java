/*
 * Base for pages hosted by BaseActivity. onCreateView inflates the layout id given to the
 * constructor and injects views through xUtils; the final onViewCreated then takes over the
 * parent's bar icon clicks and calls initPage. Page views are reported to StatHelper on resume and
 * pause. The helpers pass page switches, titles and bar icons to the parent, and do nothing when
 * the host is not a BaseActivity.
 */
package cc.pelbedor.kview.ui.common;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.pelbedor.StatHelper;
import cc.pelbedor.kview.ui.menu.BarMenu;

import org.xutils.x;

public abstract class BaseFragment extends Fragment implements BarMenu.BarIconListener {

  protected View rootView;
  /**
   * Stays 0 with the no-arg constructor, so subclasses built that way must override onCreateView.
   */
  private int layoutId;

  protected abstract void initPage();

  public BaseFragment() {
  }

  public BaseFragment(@LayoutRes int layoutId) {
    this.layoutId = layoutId;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view;
    // A rootView set by a subclass is returned as it is instead of inflating again.
    if (rootView == null) {
      view = View.inflate(getActivity(), layoutId, null);
      x.view().inject(this, view);
    } else {
      view = rootView;
    }
    return view;
  }

  @Override
  public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    BaseActivity parent = getParent();
    if (parent != null && parent.getBarMenu() != null) {
      // Each fragment whose view is created replaces the previous bar listener, so the newest page
      // receives the clicks.
      parent.getBarMenu().setBarIconClick(this);
    }
    initPage();
  }

  @NonNull
  @Override
  public View getView() {
    View view = super.getView();
    // Never returns null: without a view, callers get a new detached view, so changes made to it
    // show nowhere.
    return view == null ? new View(getContext()) : view;
  }

  @Override
  public void onResume() {
    super.onResume();
    StatHelper.trackBeginPage(getContext(), getClass().getName());
  }

  @Override
  public void onPause() {
    super.onPause();
    StatHelper.onPageEnd(getContext(), getClass().getName());
  }

  public BaseActivity getParent() {
    // Null when detached, since getActivity is then null, or when hosted by another kind of
    // activity.
    return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
  }

  public void showPage(@IdRes int layoutId, Class<? extends BaseFragment> cls) {
    BaseActivity parent = getParent();
    if (parent != null) {
      parent.showFragment(layoutId, cls, false);
    }
  }

  public void showPage(@IdRes int layoutId, Class<? extends BaseFragment> cls, Bundle bundle, boolean isBackStack) {
    BaseActivity parent = getParent();
    if (parent != null) {
      parent.showFragment(layoutId, cls, bundle, isBackStack);
    }
  }

  public void setActivityTitle(@StringRes int titleId) {
    getActivity().setTitle(titleId);
  }

  public void setActivityTitle(CharSequence title) {
    getActivity().setTitle(title);
  }

  @Override
  public void onBarIconClicked(int position) {
    if (position == Gravity.START) {
      if (getActivity() != null) getActivity().finish();
    }
  }

  public void setActivityBarIcon(int position, @DrawableRes int resId) {
    BaseActivity parent = getParent();
    if (parent != null) parent.setBarIcon(position, resId);
  }


}
