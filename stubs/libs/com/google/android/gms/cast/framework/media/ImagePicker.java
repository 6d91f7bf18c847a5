// Stand-in for the Google Cast SDK (play-services-cast-framework, not served):
// picks the image of the media to show for a use; by default the first one.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

public class ImagePicker {
    public static final int IMAGE_TYPE_UNKNOWN = 0;
    public static final int IMAGE_TYPE_MEDIA_ROUTE_CONTROLLER_DIALOG_BACKGROUND = 1;
    public static final int IMAGE_TYPE_NOTIFICATION_THUMBNAIL = 2;
    public static final int IMAGE_TYPE_LOCK_SCREEN_BACKGROUND = 3;
    public static final int IMAGE_TYPE_EXPANDED_CONTROLLER_BACKGROUND = 4;
    public static final int IMAGE_TYPE_MINI_CONTROLLER_THUMBNAIL = 5;

    public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints) {
        if (mediaMetadata == null || mediaMetadata.getImages().isEmpty()) {
            return null;
        }
        return mediaMetadata.getImages().get(0);
    }
}
