/*
 * Provides Context and View helpers that find the host Activity, test strings and detect TV UI
 * mode.
 */
package com.veltavo.player.utils

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.View

/**
 * Walks the [ContextWrapper] chain until an [Activity] is found.
 */
internal fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext?.findActivity()
    else -> null
}

/**
 * Returns null when the view's context chain holds no Activity.
 */
internal fun View.findActivityFromView(): Activity? = context.findActivity()

//region internal utility types and functions
internal fun Any?.isNotNull(): Boolean = this != null

/**
 * True only for a non-null string with at least one character.
 */
internal val String?.isNotEmptyString: Boolean get() = this != null && isNotEmpty()

/**
 * Compares the current UI mode type, taken from the application context, with television mode.
 */
internal val Context.isTvDevice: Boolean
    get() = (applicationContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType ==
            Configuration.UI_MODE_TYPE_TELEVISION
//endregion
