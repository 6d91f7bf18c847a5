package com.veltavo.player.ui.common.util

import androidx.media3.common.util.Util
import java.util.Formatter

/**
 * Formats progress bar timestamps using the given [StringBuilder] and [Formatter].
 */
class TimeFormatter(
    private val stringBuilder: StringBuilder,
    private val formatter: Formatter,
) {
    /**
     * Produces a clock-style string such as 1:05 for 65000 ms; the shared builder makes this
     * unsafe to use from several threads at once.
     */
    fun formatTime(timeMs: Long): String {
        return Util.getStringForTime(stringBuilder, formatter, timeMs)
    }
}
