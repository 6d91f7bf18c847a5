// Stand-in for the Google TV ads library (com.google.android.tv:tv-ads, not served):
// the fallback images of an ad icon.
package com.google.android.tv.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IconClickFallbackImages {
    private final List<IconClickFallbackImage> images;

    private IconClickFallbackImages(List<IconClickFallbackImage> images) {
        this.images = Collections.unmodifiableList(new ArrayList<>(images));
    }

    public static Builder builder(List<IconClickFallbackImage> images) {
        return new Builder(images);
    }

    public List<IconClickFallbackImage> getIconClickFallbackImageList() {
        return images;
    }

    public static final class Builder {
        private final List<IconClickFallbackImage> images;

        Builder(List<IconClickFallbackImage> images) {
            this.images = images;
        }

        public IconClickFallbackImages build() {
            return new IconClickFallbackImages(images);
        }
    }
}
