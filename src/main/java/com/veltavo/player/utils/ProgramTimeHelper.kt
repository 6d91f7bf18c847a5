package com.veltavo.player.utils

import com.veltavo.player.common.models.ContentMetadata
import kotlin.ranges.LongRange

object ProgramTimeHelper {

    fun add(a: Long, b: Long) = a + b

    fun subtract(a: Long, b: Long) = a - b

    /**
     * Airing end time wins over program end time; null when metadata is null or neither extra
     * holds a Long.
     */
    fun getEndTimeMs(metadata: ContentMetadata?): Long? =
        getExtraLong(metadata, "AIRING_END_TIME_MS")
            ?: getExtraLong(metadata, "PROGRAM_END_TIME_MS")

    /**
     * Airing start time wins over program start time; null when neither extra is present as a
     * Long.
     */
    fun getStartTimeMs(metadata: ContentMetadata?): Long? =
        getExtraLong(metadata, "AIRING_START_TIME_MS")
            ?: getExtraLong(metadata, "PROGRAM_START_TIME_MS")

    /**
     * @return a range from the larger of [now] and [clampMinValue] to the smaller of
     * [clampMaxValue] and [endTimeMs].
     * @param clampMinValue lower limit for the start of the range, 0 if null
     */
    fun clampToRange(now: Long, clampMaxValue: Long, clampMinValue: Long?, endTimeMs: Long?): LongRange =
        maxOf(now, clampMinValue ?: 0)..minOf(
            clampMaxValue,
            endTimeMs ?: Long.MAX_VALUE
        )

    /**
     * A value stored under the key as any type other than Long, such as Int or String, yields
     * null.
     */
    fun getExtraLong(metadata: ContentMetadata?, programTime: String): Long? =
        (metadata?.extras?.get(programTime) as? Long)

    /**
     * The seekable range of the stream, narrowed to the program's start and end times when the
     * metadata has them.
     */
    fun getProgramTimeRange(
        streamStartPositionMs: Long,
        streamEndPositionMs: Long,
        seekableStartLimitTimeMs: Long?,
        seekableEndLimitTimeMs: Long?
    ): LongRange = clampToRange(streamStartPositionMs, streamEndPositionMs, seekableStartLimitTimeMs, seekableEndLimitTimeMs)
}
