package com.veltavo.tve.presentation.compose.theme

import androidx.compose.ui.text.font.l
import androidx.compose.ui.text.n0

internal val DefaultBadgeStyle = BadgeStyle()

/**
 * Returns the receiver unchanged when a font family is set, otherwise a copy with only the family
 * replaced.
 */
internal fun n0.applyFontFamilyIfMissing(fontFamily: l): n0 =
    if (this.j() != null) this else copy(fontFamily = fontFamily)
