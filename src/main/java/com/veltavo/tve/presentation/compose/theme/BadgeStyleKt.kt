package com.veltavo.tve.presentation.compose.theme

import androidx.compose.ui.text.font.FontFamily as l
import androidx.compose.ui.text.TextStyle as n0

internal val DefaultBadgeStyle = BadgeStyle()

/**
 * Returns the receiver unchanged when a font family is set, otherwise a copy with only the family
 * replaced.
 */
internal fun n0.applyFontFamilyIfMissing(fontFamily: l): n0 =
    if (this.fontFamily != null) this else copy(fontFamily = fontFamily)
