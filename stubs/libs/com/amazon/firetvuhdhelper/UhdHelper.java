// Stand-in for Amazon's Fire TV UHD helper library (com.amazon.firetvuhdhelper, no public
// artifact): the helper for HDMI/UHD display-mode switching. The app only creates it.
package com.amazon.firetvuhdhelper;

import android.content.Context;

public class UhdHelper {
    private final Context context;

    public UhdHelper(Context context) {
        this.context = context.getApplicationContext();
    }
}
