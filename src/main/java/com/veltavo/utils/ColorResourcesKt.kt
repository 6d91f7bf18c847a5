/*
 * Resolves an optional color resource id to a color int, or null when the id is null or the
 * resource is not found.
 */
package com.veltavo.utils

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.getColorOrNull(@ColorRes colorRes: Int?) = colorRes?.let {
    try {
        ContextCompat.getColor(this, it)
    } catch (e: Resources.NotFoundException) {
        null
    }
}
