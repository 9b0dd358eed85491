/*
 * Image widget that loads the element's state image once, in initView, into a RoundImageView.
 * Nothing reloads or animates it later, and nothing is shown when the element has no state image.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.kvs.model.FrameAnimation;
import v.RoundImageView;

public class RoundImageWidget extends BaseView {

    @Override
    protected View onCreateView() {
        return createImageView();
    }

    public RoundImageWidget(Context context, Element element) {
        super(context, element);
    }

    @Override
    protected void initView() {
        FrameAnimation stateImage = element.getStateImage();
        if(stateImage!= null){
            FileUtils.setImg((ImageView) getView(),stateImage.source);
        }
    }

    protected ImageView createImageView() {
        return new RoundImageView(context);
    }
}
