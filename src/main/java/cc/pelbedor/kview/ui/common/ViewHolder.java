/*
 * Caches child-view lookups for a root view, such as a list row. getHolder stores the holder as
 * the root view's tag, so a recycled view gets its existing holder back. The image and text
 * setters look views up through the cache and skip ids that are absent. A string-keyed map lets
 * callers attach their own values to the holder.
 */
package cc.pelbedor.kview.ui.common;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ViewHolder {

  private SparseArray<View> views = new SparseArray<>();
  private View rootView;
  private Map<String, Object> data = new HashMap<>();

  private ViewHolder(View rootView) {
    this.rootView = rootView;
  }

  /**
   * A null rootView is inflated from resId; a non-null one must carry no tag or a ViewHolder tag,
   * or the cast fails.
   */
  public static ViewHolder getHolder(Context ctx, View rootView, @LayoutRes int resId) {
    if (rootView == null) rootView = View.inflate(ctx, resId, null);
    ViewHolder holder = (ViewHolder) rootView.getTag();
    if (holder == null) {
      holder = new ViewHolder(rootView);
      rootView.setTag(holder);
    }
    return holder;
  }

  public <T extends View> T findViewById(@IdRes int id) {
    View view = views.get(id);
    if (view == null) {
      view = rootView.findViewById(id);
      views.put(id, view);
    }
    // Misses are stored as null, so the lookup for an absent id is repeated on each call; the cast
    // is unchecked, so a wrong T fails at the caller.
    return view == null ? null : (T) view;
  }

  public void setImgRes(@IdRes int id, @DrawableRes int resId) {
    ImageView imageView = findViewById(id);
    if (imageView != null) imageView.setImageResource(resId);
  }

  public void setImgUri(@IdRes int id, String uri) {
    ImageView imageView = findViewById(id);
    if (imageView != null) x.image().bind(imageView, uri);
  }

  public void setImgUri(@IdRes int id, String uri, ImageOptions options) {
    ImageView imageView = findViewById(id);
    if (imageView != null) x.image().bind(imageView, uri, options);
  }

  public void setText(@IdRes int id, CharSequence text) {
    TextView textView = findViewById(id);
    if (textView != null) textView.setText(text);
  }

  public void setVisibility(@IdRes int id, int visiable) {
    findViewById(id).setVisibility(visiable);
  }

  public View getView() {
    return rootView;
  }

  public Object getData(String key) {
    return data.get(key);
  }

  public void setData(String key, Object value) {
    data.put(key, value);
  }

}
