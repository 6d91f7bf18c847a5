/*
 * Draws badge text with the shared badge style, defaulting to one line and the palette's badge
 * text color; CardLabel always passes its own color and size.
 */
package com.veltavo.tve.presentation.badge.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import com.veltavo.tve.presentation.compose.theme.DefaultBadgeStyle
import com.veltavo.tve.presentation.compose.theme.AppPaletteDefaults

@Composable
fun TextBadge(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppPaletteDefaults.defaultPalette.badgeText,
    maxLines: Int = 1,
    fontSize: TextUnit
) {
    // Because color and fontSize are passed alongside style, they take precedence over the
    // matching values in DefaultBadgeStyle.badge.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        maxLines = maxLines,
        style = DefaultBadgeStyle.badge
    )
}
