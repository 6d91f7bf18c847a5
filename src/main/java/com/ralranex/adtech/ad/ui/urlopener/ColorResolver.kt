package com.ralranex.adtech.ad.ui.urlopener

import android.content.Context
import android.content.res.Resources
import androidx.core.content.ContextCompat

/**
 * Helper function to attempt to find a color resource and return its Int color value
 *
 * @return the color int value or null if no resource is given or it is not found
 */
internal fun Context.findColor(colorRes: Int?): Int? {
    // A null resource means no color is configured; a missing resource id also yields null instead
    // of throwing.
    if (colorRes == null) return null
    return try {
        ContextCompat.getColor(this, colorRes)
    } catch (_: Resources.NotFoundException) {
        null
    }
}
