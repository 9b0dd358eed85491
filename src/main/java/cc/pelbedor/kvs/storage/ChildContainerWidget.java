/*
 * Builds a relative-layout panel filled from the element's child models. In attachToEvent, after
 * the superclass has attached, each child model goes through FileUtils.getView. The resulting view
 * is added to the root, registered as a child panel and attached to the same dispatcher. Models
 * that yield no view are skipped.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cc.pelbedor.cover.EventDispatcher;
import cc.pelbedor.kvs.model.Element;

public class ChildContainerWidget extends PanelContainer {
    public ChildContainerWidget(Context context, Element element) {
        super(context, element);
    }

    @Override
    protected View onCreateView() {
        return createRoot();
    }

    protected RelativeLayout createRoot() {
        return new RelativeContainer(context);
    }

    @Override
    protected void initView() {}

    @Override
    public void attachToEvent(EventDispatcher dispatcher) {
        super.attachToEvent(dispatcher);
        if (element.children != null && element.children.length > 0) {
            for (Element model : element.children) {
                BaseView view = FileUtils.getView(context, model);
                if (view != null) {
                    view.addTo((ViewGroup) root);
                    registerChildPanel(view);
                    view.attachToEvent(dispatcher);
                }
            }
        }
    }
}
