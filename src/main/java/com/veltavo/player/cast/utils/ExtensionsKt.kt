@file:JvmName("ExtensionsKt")

package com.veltavo.player.cast.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

/**
 * True only for a non-null string with at least one character.
 */
internal fun String?.isNotNullOrEmpty() = this.isNullOrEmpty().not()

/**
 * A non-suspend function to check whether current device is Android TV based on [UiModeManager] id.
 */
internal fun Context.isTelevision() =
    (this.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType ==
        Configuration.UI_MODE_TYPE_TELEVISION
