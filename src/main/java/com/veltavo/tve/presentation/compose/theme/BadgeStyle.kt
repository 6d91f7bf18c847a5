package com.veltavo.tve.presentation.compose.theme

import androidx.compose.ui.text.font.l
import androidx.compose.ui.text.font.z
import androidx.compose.ui.text.n0
import androidx.compose.ui.unit.x

internal class BadgeStyle(
    val badge: n0
) {
    /**
     * Any font family already set on the given badge style wins; defaultFontFamily fills it only
     * when unset, so both constructors end with a family applied.
     */
    constructor(
        defaultFontFamily: l = l.b.a(),
        badge: n0 = n0(
            fontWeight = z.b.a(),
            letterSpacing = x.b(1.2),
            lineHeight = x.d(12)
        )
    ) : this(badge.applyFontFamilyIfMissing(defaultFontFamily))
}
