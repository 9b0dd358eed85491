/*
 * Stands in for xUtils (org.xutils.image.ImageOptions): how x.image() shows an image.
 */
package org.xutils.image;

import android.widget.ImageView;

public class ImageOptions {
    ImageView.ScaleType imageScaleType;

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setImageScaleType(ImageView.ScaleType scaleType) {
            options.imageScaleType = scaleType;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
