package com.veltavo.tve.presentation.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Each default is the ARGB value of the same-named color resource (tve_colors.xml), as Color takes
 * a color, not a resource id; any field can be overridden per instance, and data class copy keeps
 * the rest.
 */
data class AppPalette(
    val colorPrimary: Color = Color(0xFF0B1E3F),
    val colorPrimaryDark: Color = Color(0xFF06122A),
    val colorAccent: Color = Color(0xFF2F80ED),
    val badgeBackground: Color = Color(0xFFFFFFFF),
    val badgeText: Color = Color(0xFF101418)
)
