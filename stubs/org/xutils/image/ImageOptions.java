/*
 * Stands in for xUtils (org.xutils.image.ImageOptions): how x.image() shows an image.
 */
package org.xutils.image;

import android.widget.ImageView;

public class ImageOptions {
    int loadingDrawableId;
    int failureDrawableId;
    ImageView.ScaleType imageScaleType;

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        /** Shown while the image loads. */
        public Builder setLoadingDrawableId(int id) {
            options.loadingDrawableId = id;
            return this;
        }

        /** Shown when the image cannot be loaded. */
        public Builder setFailureDrawableId(int id) {
            options.failureDrawableId = id;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType scaleType) {
            options.imageScaleType = scaleType;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
