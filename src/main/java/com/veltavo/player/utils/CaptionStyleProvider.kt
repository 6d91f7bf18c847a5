/*
 * Returns the user's system caption style from CaptioningManager. It falls back to media3's
 * default style when the service is absent or the SDK is below 19.
 */
package com.veltavo.player.utils

import android.content.Context
import android.view.accessibility.CaptioningManager

import androidx.media3.common.util.Util
import androidx.media3.ui.CaptionStyleCompat

class CaptionStyleProvider(context: Context) {
    private val captioningManager =
        context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager?

    @Suppress("DEPRECATION")
    fun getCaptionStyle(): CaptionStyleCompat {
        if (Util.SDK_INT >= 19 && captioningManager != null) return CaptionStyleCompat.createFromCaptionStyle(
            captioningManager.userStyle
        )
        return CaptionStyleCompat.DEFAULT
    }
}
