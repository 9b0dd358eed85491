/*
 * Base for elements whose view is a ViewGroup. It adds child elements' views into that group and
 * keeps an id lookup of the children that are ChildContainerWidget panels. registerChildPanel
 * fills the lookup and findChildPanel reads it, so a panel can be found only after it has been
 * registered.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.pelbedor.kvs.model.Element;

import java.util.HashMap;

public abstract class PanelContainer<T extends ViewGroup> extends BaseView<T> {
    /**
     * Created on the first registered panel and null until then, which findChildPanel treats as no
     * match.
     */
    private HashMap<String, ChildContainerWidget> childPanels;

    public PanelContainer(Context context, Element e) {
        super(context, e);
    }

    public void addView(BaseView widget) {
        if (widget == null || widget.getView() == null)
            return;
        addView(widget.getView());
    }

    public void addView(View childView) {
        // children without layout params fill the container
        if (childView.getLayoutParams() == null)
            childView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) getView()).addView(childView);
    }

    protected void registerChildPanel(BaseView widget) {
        if (widget instanceof ChildContainerWidget) {
            if (childPanels == null)
                childPanels = new HashMap<>();
            // A second panel with the same id replaces the first one.
            childPanels.put(widget.id(), (ChildContainerWidget) widget);
        }
    }

    public ChildContainerWidget findChildPanel(String id) {
        return childPanels != null ? childPanels.get(id) : null;
    }

    public static class RelativeContainer extends RelativeLayout {
        public RelativeContainer(Context context) {
            super(context);
        }
    }

    public static class LinearContainer extends LinearLayout {
        public LinearContainer(Context context) {
            super(context);
        }
    }
}
