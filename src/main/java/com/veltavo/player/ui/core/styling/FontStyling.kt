package com.veltavo.player.ui.core.styling

import android.content.res.Resources
import android.graphics.Typeface
import com.veltavo.player.ui.common.styling.PlayerStyling

/**
 * Class used to apply UI specific customizations
 */
class FontStyling(
    val fontFamily: Typeface = TypefaceDefaults.defaultTypeface(),
    val resources: Resources
) : PlayerStyling
