/*
 * Supplies the default badge style and an extension that adds a font family only when a TextStyle
 * has none.
 */
package com.veltavo.tve.presentation.compose.theme

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.TextStyle

internal val DefaultBadgeStyle = BadgeStyle()

internal fun TextStyle.applyFontFamilyIfMissing(fontFamily: FontFamily): TextStyle =
    if (this.fontFamily != null) this else copy(fontFamily = fontFamily)
