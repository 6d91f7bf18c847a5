package com.veltavo.tve.presentation.compose.theme

import androidx.compose.ui.graphics.Color as o1
import androidx.compose.ui.graphics.Color

import com.veltavo.idsgo.R

/**
 * Each default reads a color resource from R; any field can be overridden per instance, and data
 * class copy keeps the rest.
 */
data class AppPalette(
    val colorPrimary: o1 = Color(R.color.colorPrimary),
    val colorPrimaryDark: o1 = Color(R.color.colorPrimaryDark),
    val colorAccent: o1 = Color(R.color.colorAccent),
    val badgeBackground: o1 = Color(R.color.white),
    val badgeText: o1 = Color(R.color.neutral_2)
)
