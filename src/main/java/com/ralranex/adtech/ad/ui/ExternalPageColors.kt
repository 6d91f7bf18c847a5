package com.ralranex.adtech.ad.ui

import android.graphics.Color
import androidx.annotation.ColorInt

/** Default bar colours of the external (learn-more) page opened from an ad. */
object ExternalPageColors {
    @ColorInt
    const val TOOLBAR_COLOR: Int = Color.BLACK

    @ColorInt
    const val NAVIGATION_BAR_COLOR: Int = Color.BLACK
}
