/*
 * Parses a hex color string into a Compose Color, logging a warning and returning None instead of
 * throwing when parsing fails.
 */
package com.veltavo.tve.presentation.utils

import androidx.compose.ui.graphics.Color
import arrow.core.Option
import timber.log.Timber

fun Color.Companion.parseColorOrNull(hexColor: String): Option<Color> = runCatching {
    Color(android.graphics.Color.parseColor(hexColor))
}.onFailure { Timber.w(it) }.getOrNull().let { Option.fromNullable(it) }
