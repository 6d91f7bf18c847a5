package com.veltavo.tve.presentation.compose.theme

import androidx.compose.ui.graphics.Color

import com.veltavo.idsgo.R

/**
 * Each default reads a color resource from R; any field can be overridden per instance, and data
 * class copy keeps the rest.
 */
data class AppPalette(
    val colorPrimary: Color = Color(R.color.colorPrimary),
    val colorPrimaryDark: Color = Color(R.color.colorPrimaryDark),
    val colorAccent: Color = Color(R.color.colorAccent),
    val badgeBackground: Color = Color(R.color.white),
    val badgeText: Color = Color(R.color.neutral_2)
)
