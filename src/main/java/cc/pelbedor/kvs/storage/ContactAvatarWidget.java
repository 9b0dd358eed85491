/*
 * Image widget that shows the photo of the contact on the current call and falls back to the
 * element's state image when no photo is found. A phone state change calls resetState, which goes
 * through the inherited refresh path and ends in refreshImage.
 */
package cc.pelbedor.kvs.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cc.pelbedor.contacts.ContactUtils;
import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.monitor.device.CallInfo;
import cc.pelbedor.monitor.device.PhoneListener;
import cc.pelbedor.monitor.device.PhoneStatus;

public class ContactAvatarWidget extends StateImageWidget implements PhoneListener {
    @Override
    protected View onCreateView() {
        return createImageView();
    }

    public ContactAvatarWidget(Context context, Element element) {
        super(context, element);
    }

    @Override
    protected ImageView createImageView() {
        return new ImageView(context);
    }

    @Override
    protected void refreshImage() {
        // The number comes from the static PhoneStatus.callInfo, not from the callInfo argument
        // passed to onPhoneStateChanged.
        Bitmap contactAvatar = ContactUtils.getContactAvatar(PhoneStatus.callInfo.number);
        if (contactAvatar != null) {
            ((ImageView) root).setImageBitmap(contactAvatar);
        } else {
            // With no photo and no state image, the view keeps whatever it showed before.
            if (element.getStateImage() != null) {
                FileUtils.setImg((ImageView) root, element.getStateImage().source);
            }
        }
    }

    @Override
    public void onPhoneStateChanged(CallInfo callInfo) {
        resetState();
    }
}
