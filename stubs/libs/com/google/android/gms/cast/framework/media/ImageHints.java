// Stand-in for the Google Cast SDK (play-services-cast-framework, not served):
// what an image is wanted for (ImagePicker).
package com.google.android.gms.cast.framework.media;

public class ImageHints {
    private final int type;
    private final int widthInPixels;
    private final int heightInPixels;

    public ImageHints(int type, int widthInPixels, int heightInPixels) {
        this.type = type;
        this.widthInPixels = widthInPixels;
        this.heightInPixels = heightInPixels;
    }

    public int getType() {
        return type;
    }

    public int getWidthInPixels() {
        return widthInPixels;
    }

    public int getHeightInPixels() {
        return heightInPixels;
    }
}
