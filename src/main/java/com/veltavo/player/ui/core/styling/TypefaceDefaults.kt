/*
 * Supplies the platform default typeface, which FontStyling uses as its default fontFamily.
 */
package com.veltavo.player.ui.core.styling

import android.graphics.Typeface

internal object TypefaceDefaults {

    fun defaultTypeface(): Typeface = Typeface.DEFAULT
}
