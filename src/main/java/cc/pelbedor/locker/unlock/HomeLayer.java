/*
 * Builds the lock home screen: a RelativeLayout holding an animated direction hint, optional
 * content from the ChildContainerWidget, and a NotifyHomeView listing current notifications. The
 * constructor creates all of it. show() later reloads notifications from NLS.NotificationHelper
 * into the same list view.
 */
package cc.pelbedor.locker.unlock;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.pelbedor.kvs.storage.ChildContainerWidget;
import cc.pelbedor.locker.R;
import cc.pelbedor.notis.NLS;

public class HomeLayer {
    private Context context;
    private RelativeLayout homeLayout;
    private NotifyHomeView notifyView = null;
    private ChildContainerWidget dataSource;

    public HomeLayer(Context context, ChildContainerWidget source){
        this.context = context;
        this.dataSource = source;
        initLayout();
    }

    private void initLayout(){
        homeLayout = (RelativeLayout) RelativeLayout.inflate(this.context, R.layout.layout_lock_home, null);

        ImageView directionTip = (ImageView) homeLayout.findViewById(R.id.iv_direction_tip);
        // The hint's background in the layout must be an AnimationDrawable or this cast fails; the
        // animation starts as soon as the layer is built.
        final AnimationDrawable animationDrawable = (AnimationDrawable) directionTip.getBackground();
        animationDrawable.start();

        if(dataSource != null)
            dataSource.addTo(homeLayout);
        attachNotifyView();
    }

    public void setParentView(ViewGroup root){
        notifyView.setParentView(root);
    }
    private void attachNotifyView(){
        // notifyView is created at most once. show() fills it before its view is added, and both
        // setParentView and show depend on it being set here in the constructor path.
        if (notifyView == null) {
            notifyView = new NotifyHomeView(this.context);
        }
        show();
        homeLayout.addView(notifyView.getView());
    }

    public RelativeLayout getView(){
        return homeLayout;
    }

    public void show(){
        notifyView.setData(NLS.NotificationHelper.getNotifications());
    }
}
