/*
 * A contact avatar element whose image view is a RoundImageView, and whose element view is that
 * image view alone, built through createImageView.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import v.RoundImageView;

import cc.pelbedor.kvs.model.Element;

public class RoundImageStateView extends ContactAvatarWidget {
    public RoundImageStateView(Context context, Element e) {
        super(context, e);
    }

    @Override
    protected ImageView createImageView() {
        return new RoundImageView(context);
    }

    @Override
    protected View onCreateView() {
        return createImageView();
    }
}
