// Stand-in for the Google TV ads library (com.google.android.tv:tv-ads, not served):
// one fallback image of an ad icon (shown when the icon's click-through can't open on TV).
package com.google.android.tv.ads;

public final class IconClickFallbackImage {
    private final int width;
    private final int height;
    private final String altText;
    private final String creativeType;
    private final String staticResourceUri;

    private IconClickFallbackImage(Builder b) {
        width = b.width;
        height = b.height;
        altText = b.altText;
        creativeType = b.creativeType;
        staticResourceUri = b.staticResourceUri;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getAltText() { return altText; }
    public String getCreativeType() { return creativeType; }
    public String getStaticResourceUri() { return staticResourceUri; }

    public static final class Builder {
        private int width;
        private int height;
        private String altText;
        private String creativeType;
        private String staticResourceUri;

        public Builder setAltText(String value) { altText = value; return this; }
        public Builder setCreativeType(String value) { creativeType = value; return this; }
        public Builder setHeight(int value) { height = value; return this; }
        public Builder setStaticResourceUri(String value) { staticResourceUri = value; return this; }
        public Builder setWidth(int value) { width = value; return this; }

        public IconClickFallbackImage build() {
            return new IconClickFallbackImage(this);
        }
    }
}
