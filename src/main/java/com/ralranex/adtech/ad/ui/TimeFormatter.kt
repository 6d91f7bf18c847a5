package com.ralranex.adtech.ad.ui

import java.util.Formatter
import kotlin.math.abs

internal class TimeFormatter(
    private val stringBuilder: StringBuilder,
    private val formatter: Formatter
) {

    /**
     * Formats time in ms as h:mm:ss, mm:ss or :ss, depending on its length.
     *
     * @param elapsedTimeMs time to format; [TIME_UNSET] is treated as 0 and negative values get a "-" prefix.
     * @return formatted time
     */
    fun formatElapsed(elapsedTimeMs: Long): String = formatDuration(
        stringBuilder,
        formatter,
        elapsedTimeMs
    )

    private fun formatDuration(
        builder: StringBuilder,
        formatter: Formatter,
        durationMs: Long,
    ): String {
        // TIME_UNSET is Long.MIN_VALUE + 1, so it is mapped to 0 before the sign and abs steps
        // run.
        val formattedDelta: Long = if (durationMs == TIME_UNSET) 0 else durationMs
        val prefix = if (formattedDelta < 0) "-" else ""
        val positiveDuration: Long = abs(formattedDelta)
        // Rounds to the nearest second: 1499 ms gives 1 s, 1500 ms gives 2 s, so 59500 ms already
        // prints as 01:00.
        val totalSeconds = (positiveDuration + 500) / 1000
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600
        // The formatter writes into this builder, so clearing it first keeps earlier output out of
        // the result.
        builder.setLength(0)
        return if (hours > 0)
            formatter.format(
                "%s%d:%02d:%02d", prefix, hours, minutes, seconds
            ).toString()
        else if (minutes > 0)
            formatter.format("%s%02d:%02d", prefix, minutes, seconds).toString()
        else
            formatter.format("%s:%02d", prefix, seconds).toString()
    }

    companion object {
        // Marker for an unset time value
        private const val TIME_UNSET = -9223372036854775807L
    }
}
