/*
 * Linear-layout panel that lines up the element's child views in a column or a row and aligns them
 * by a gravity name. initView sets the orientation and gravity. attachToEvent then turns each
 * child model into a view, adds it to the root, registers it as a child panel and attaches it to
 * the same dispatcher.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import cc.pelbedor.cover.EventDispatcher;
import cc.pelbedor.kvs.model.Element;

public class ContainerWidget extends PanelContainer<LinearLayout> {
    public ContainerWidget(Context context, Element element) {
        super(context, element);
    }

    @Override
    public LinearLayout onCreateView() {
        return new LinearContainer(context);
    }

    @Override
    protected void initView() {
        // direction 0 lays the children out vertically
        if (element.getDirection() == 0) {
            root.setOrientation(LinearLayout.VERTICAL);
        } else {
            root.setOrientation(LinearLayout.HORIZONTAL);
        }

        // The names are matched case-sensitively. An empty name, or any name other than the five
        // listed, leaves the layout's default gravity untouched.
        if (!TextUtils.isEmpty(element.gravity)) {
            switch (element.gravity) {
                case "center": {
                    root.setGravity(Gravity.CENTER);
                }
                break;
                case "start": {
                    root.setGravity(Gravity.START);
                }
                break;
                case "end": {
                    root.setGravity(Gravity.END);
                }
                break;
                case "top":
                    root.setGravity(Gravity.TOP);
                    break;
                case "bottom":
                    root.setGravity(Gravity.BOTTOM);
                    break;
            }
        }
    }

    @Override
    public void attachToEvent(EventDispatcher dispatcher) {
        super.attachToEvent(dispatcher);
        // Children are built only here, after the superclass has attached, so every child joins
        // the same dispatcher. A model for which FileUtils.getView returns null is skipped.
        if (element.children != null && element.children.length > 0) {
            for (Element model : element.children) {
                BaseView view = FileUtils.getView(context, model);
                if (view != null) {
                    view.addTo(root);
                    registerChildPanel(view);
                    view.attachToEvent(dispatcher);
                }
            }
        }
    }
}
