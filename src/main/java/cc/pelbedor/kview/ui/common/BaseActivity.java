/*
 * Base for the app's activities. Its final onCreate either finishes at once when isValid is false,
 * or injects views through xUtils, builds the bar menu and the optional sliding menu, and only
 * then calls the subclass's initContent; portrait is requested in both cases. showFragment swaps
 * fragments into containers and keeps one instance per class. A stack of back listeners takes over
 * the back key while interception is on, and titles are mirrored onto the bar menu.
 */
package cc.pelbedor.kview.ui.common;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import cc.pelbedor.StatHelper;
import cc.pelbedor.kview.ui.menu.BarMenu;
import cc.pelbedor.kview.ui.menu.SlidingMenu;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity implements BarMenu.BarIconListener {

  protected abstract void initContent();

  /**
   * Holds one fragment per class, created lazily in showFragment; a call with a bundle replaces
   * the cached instance with a fresh one.
   */
  private Map<Class<? extends Fragment>, Fragment> fragmentCache;

  /**
   * Checked before any setup; returning false makes the activity finish without injecting views or
   * calling initContent.
   */
  protected boolean isValid() {
    return true;
  }

  @Override
  protected final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (isValid()) {
      x.view().inject(this);
      if (hasBarMenu()) {
        barMenu = BarMenu.create(this);
        // The activity handles bar icon clicks until a BaseFragment's view is created, which
        // registers the fragment instead.
        barMenu.setBarIconClick(this);
      }
      if (hasSideMenu()) {
        sideMenu = SlidingMenu.create(this);
      }
      initContent();
    } else {
      finish();
    }
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  @Override
  protected void onResume() {
    super.onResume();
    StatHelper.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    StatHelper.onPause(this);
  }

  protected boolean hasBarMenu() {
    return true;
  }

  protected boolean hasSideMenu() {
    return false;
  }

  @Override
  public void setTitle(CharSequence title) {
    super.setTitle(title);
    if (barMenu != null) barMenu.setTitle(title);
  }

  @Override
  public void setTitle(@StringRes int titleId) {
    super.setTitle(titleId);
    if (barMenu != null) barMenu.setTitle(getString(titleId));
  }

  private BarMenu barMenu;
  private SlidingMenu sideMenu;

  public BarMenu getBarMenu() {
    return barMenu;
  }

  protected void setBarIcon(int position, @DrawableRes int resId) {
    if (barMenu != null) barMenu.setBarIcon(position, resId);
  }

  @Override
  public void onBarIconClicked(int position) {
    if (position == Gravity.START) {
      finish();
    }
  }

  public void showMenu() {
    if (sideMenu != null) sideMenu.show();
  }

  public void showFragment(@IdRes int id, Class<? extends Fragment> cls) {
    showFragment(id, cls, null, false);
  }

  public void showFragment(@IdRes int id, Class<? extends Fragment> cls, boolean isBackStack) {
    showFragment(id, cls, null, isBackStack);
  }


  /**
   * Used as a stack: the last listener added is the one getBackListener returns and onKeyDown
   * calls.
   */
  private Vector<OnBackForwardListener> backListeners = new Vector<>();

  public OnBackForwardListener getBackListener() {
    if (backListeners.size() > 0) {
      return backListeners.get(backListeners.size() - 1);
    }
    return null;
  }

  public void setBackListener(OnBackForwardListener backListener) {
    this.backListeners.add(backListener);
  }

  public void removeListener(OnBackForwardListener listener) {
    backListeners.remove(listener);
    // Once the last listener is gone, interception is switched off so the back key returns to
    // default handling.
    if (backListeners.size() <= 0) {
      interception = false;
    }

  }

  private boolean interception = false;

  public boolean isInterception() {
    return interception;
  }

  public void setInterception(boolean interception) {
    this.interception = interception;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean isConsumed = false;
    // While intercepting, the back key goes to the most recently added listener
    if (keyCode == KeyEvent.KEYCODE_BACK && isInterception() && backListeners.size() > 0) {
      backListeners.get(backListeners.size() - 1).onbackForward();
      isConsumed = true;
    } else {
      isConsumed = super.onKeyDown(keyCode, event);
    }
    return isConsumed;
  }

  /**
   * Example: the first call for class A builds and caches an instance; later calls without a
   * bundle show that same instance; a call with a bundle builds a new A, caches it in place of the
   * old one and gives it the bundle as arguments.
   */
  public void showFragment(int resId, Class<? extends Fragment> cls, Bundle bundle, boolean isBackStack) {
    if (fragmentCache == null) fragmentCache = new HashMap<>();
    Fragment fragment = fragmentCache.get(cls);
    if (fragment == null || bundle != null) {
      try {
        fragment = cls.newInstance();
        fragmentCache.put(cls, fragment);
      } catch (Exception e) {
        // The error is only printed, and fragment keeps its cached value; if that is null, nothing
        // is shown.
        e.printStackTrace();
      }
    }
    if (fragment != null) {
      if (bundle != null) fragment.setArguments(bundle);
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction transaction = fm.beginTransaction();
      if (isBackStack && fragmentCache.size() > 0) {
        transaction.addToBackStack(cls.getSimpleName());
      }
      // replace removes whatever the container held; commitAllowingStateLoss lets this run even
      // after the state was saved, at the risk of the change being lost on restore.
      transaction.replace(resId, fragment).commitAllowingStateLoss();
    }

  }

  public void setVisibility(int id, int visiable) {
    View view = findViewById(id);
    if (view != null) view.setVisibility(visiable);
  }

  public interface OnBackForwardListener {
    void onbackForward();
  }
}
