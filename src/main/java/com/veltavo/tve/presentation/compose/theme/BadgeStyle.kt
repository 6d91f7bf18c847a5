package com.veltavo.tve.presentation.compose.theme

import androidx.compose.ui.text.font.FontFamily as l
import androidx.compose.ui.text.font.FontWeight as z
import androidx.compose.ui.text.TextStyle as n0
import androidx.compose.ui.unit.sp

internal class BadgeStyle(
    val badge: n0
) {
    /**
     * Any font family already set on the given badge style wins; defaultFontFamily fills it only
     * when unset, so both constructors end with a family applied.
     */
    constructor(
        defaultFontFamily: l = l.Default,
        badge: n0 = n0(
            fontWeight = z.Bold,
            letterSpacing = 1.2.sp,
            lineHeight = 12.sp
        )
    ) : this(badge.applyFontFamilyIfMissing(defaultFontFamily))
}
