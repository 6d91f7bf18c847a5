/*
 * Shows an image with optional text over the player and reports visibility.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import android.graphics.Bitmap

public interface PlayerOverlay {
    public fun showOverlay(image: Bitmap, text: String?): Boolean
    public val isShowing: Boolean
}
