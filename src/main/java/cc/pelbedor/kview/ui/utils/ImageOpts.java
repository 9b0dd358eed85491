package cc.pelbedor.kview.ui.utils;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;

/**
 * Image options for theme pictures: list thumbnails, the detail gallery and the full screen
 * viewer.
 */
public enum ImageOpts {
    SkinThumb(ImageView.ScaleType.CENTER_CROP),
    SkinDetailPreview(ImageView.ScaleType.FIT_CENTER),
    SkinDetailFullScreenPreview(ImageView.ScaleType.FIT_CENTER);

    private final ImageOptions options;

    ImageOpts(ImageView.ScaleType scaleType) {
        options = new ImageOptions.Builder().setImageScaleType(scaleType).build();
    }

    public ImageOptions value() {
        return options;
    }
}
