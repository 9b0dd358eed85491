package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.pelbedor.cover.EventDispatcher;
import cc.pelbedor.kvs.event.phone.EventHandler;
import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.kvs.model.Position;

/**
 * Base of every theme widget. The view is made by onCreateView in the constructor and tagged with
 * the element id, so findView finds it. Updates run while the view is attached to a window:
 * attach calls startUpdates and refresh, detach calls stopUpdates.
 */
public abstract class BaseView<T extends View> implements View.OnClickListener, View.OnAttachStateChangeListener {
    /**
     * Main-thread handler shared by all widgets and their tasks.
     */
    protected static final Handler handler = new Handler(Looper.getMainLooper());

    protected Context context;
    protected Element element;
    protected T root;
    /**
     * The same object as root.
     */
    protected View view;
    protected EventDispatcher dispatcher;
    private boolean attachToWindow = false;

    @SuppressWarnings("unchecked")
    public BaseView(Context context, Element element) {
        this.context = context;
        this.element = element;
        root = (T) onCreateView();
        view = root;
        if (!TextUtils.isEmpty(id())) {
            root.setTag(id());
        }
        // Only elements with a click action take clicks, so list rows stay clickable as a whole.
        if (!TextUtils.isEmpty(element.clickAction)) {
            root.setOnClickListener(this);
        }
        FileUtils.setBg(root, element.background);
        if (element.rotation != null) {
            root.setPivotX(FileUtils.getw(element.rotation.pivotX));
            root.setPivotY(FileUtils.geth(element.rotation.pivotY));
            root.setRotation(element.rotation.rotation);
        }
        root.addOnAttachStateChangeListener(this);
        initView();
    }

    protected abstract View onCreateView();

    protected void initView() {
    }

    protected void startUpdates() {
    }

    protected void stopUpdates() {
    }

    protected void refresh() {
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        attachToWindow = true;
        startUpdates();
        refresh();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        attachToWindow = false;
        stopUpdates();
    }

    public boolean isAttachToWindow() {
        return attachToWindow;
    }

    /**
     * Registers this widget for the device events it listens to.
     */
    public void attachToEvent(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        dispatcher.addView(this);
    }

    /**
     * Adds the view to parent, sized and placed by the element's pos in design pixels (see
     * FileUtils.getw). No pos fills the parent; a width or height of 0 wraps the content and -1
     * fills the parent.
     */
    public void addTo(ViewGroup parent) {
        parent.addView(root, createLayoutParams(parent));
    }

    private ViewGroup.LayoutParams createLayoutParams(ViewGroup parent) {
        Position pos = element.position;
        if (pos == null) {
            pos = new Position();
            pos.width = pos.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        int w = pos.width > 0 ? FileUtils.getw(pos.width) : (pos.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        int h = pos.height > 0 ? FileUtils.geth(pos.height) : (pos.height < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams params;
        if (parent instanceof LinearLayout) {
            params = new LinearLayout.LayoutParams(w, h, pos.weight);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            if (pos.align != null) {
                if (pos.align.center) lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                if (pos.align.centerHorizontal) lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (pos.align.centerVertical) lp.addRule(RelativeLayout.CENTER_VERTICAL);
                if (pos.align.bottom) lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (pos.align.end) lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            params = lp;
        } else {
            params = new ViewGroup.MarginLayoutParams(w, h);
        }
        params.setMargins(FileUtils.getw(pos.left), FileUtils.geth(pos.top), FileUtils.getw(pos.right), FileUtils.geth(pos.bottom));
        return params;
    }

    public void setState(String state) {
        element.setState(state);
    }

    public View getView() {
        return root;
    }

    public void setVisibility(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Finds this view or a child by its tag: an element id, or a name a widget gave its part.
     */
    public View findView(String tag) {
        return root.findViewWithTag(tag);
    }

    public String id() {
        return element.elementId;
    }

    public String name() {
        return element.type + "#" + element.elementId;
    }

    @Override
    public void onClick(View v) {
        EventHandler.HandleEvent(element.clickAction);
    }
}
