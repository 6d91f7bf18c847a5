/*
 * Wraps the given content in MaterialTheme with no colors, typography or shapes, so Material
 * defaults apply.
 */
package com.veltavo.tve.presentation.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        content = content
    )
}
