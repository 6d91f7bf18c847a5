/*
 * Holds the badge TextStyle; the secondary constructor defaults it to bold text with 1.2sp letter
 * spacing and 12sp line height, and sets the font family only when missing.
 */
package com.veltavo.tve.presentation.compose.theme

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

internal class BadgeStyle(
    val badge: TextStyle
) {
    constructor(
        defaultFontFamily: FontFamily = FontFamily.Default,
        badge: TextStyle = TextStyle(
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.2.sp,
            lineHeight = 12.sp
        )
    ) : this(badge.applyFontFamilyIfMissing(defaultFontFamily))
}
