/*
 * Tints a Drawable through DrawableCompat so the call works across API levels.
 */
package com.veltavo.tve.extensions

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.applyTint(color: Int) {
    DrawableCompat.setTint(this, color)
}
