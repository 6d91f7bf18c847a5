// Stand-in for the Google TV ads library (com.google.android.tv:tv-ads, not served):
// handles a click on an ad icon on TV by showing its first fallback image (an ACTION_VIEW of
// the image's resource).
package com.google.android.tv.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdsControlsManager {
    private final Context context;

    public AdsControlsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void handleIconClick(IconClickFallbackImages images) {
        for (IconClickFallbackImage image : images.getIconClickFallbackImageList()) {
            String uri = image.getStaticResourceUri();
            if (uri != null && !uri.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    // no viewer on this device
                }
                return;
            }
        }
    }
}
