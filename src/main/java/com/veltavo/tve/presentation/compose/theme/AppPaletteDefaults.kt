/*
 * Keeps one shared AppPalette made only from its constructor defaults.
 */
package com.veltavo.tve.presentation.compose.theme

internal object AppPaletteDefaults {
    val defaultPalette = AppPalette()
}
