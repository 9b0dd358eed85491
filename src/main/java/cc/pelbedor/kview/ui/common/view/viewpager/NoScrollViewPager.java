/*
 * ViewPager whose swiping can be switched off. While scrollable is false, both touch methods
 * return false without reaching ViewPager, so swipes neither change pages nor get intercepted from
 * children. setCurrentItem still moves pages from code.
 */
package cc.pelbedor.kview.ui.common.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
  /**
   * Starts true, so swiping works until setNoScroll(true) is called.
   */
  private boolean scrollable = true;

  public NoScrollViewPager(Context context) {
    super(context);
  }

  public NoScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * 设置是否能够滑动
   *
   * @param isNoScroll true:不能滑动 false:可以滑动
   */
  public void setNoScroll(boolean isNoScroll) {
    this.scrollable = !isNoScroll;
  }

  @Override
  public void scrollTo(int x, int y) {
    super.scrollTo(x, y);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return scrollable && super.onTouchEvent(ev);

  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return scrollable && super.onInterceptTouchEvent(ev);
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {
    super.setCurrentItem(item, smoothScroll);
  }

  @Override
  public void setCurrentItem(int item) {
    super.setCurrentItem(item);
  }
}
