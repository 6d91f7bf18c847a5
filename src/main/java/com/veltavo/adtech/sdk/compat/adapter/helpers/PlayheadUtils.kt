/*
 * Builds, compares and converts Playhead values: it picks the later of two, provides a zero
 * playhead, and turns player PlayheadData into a Playhead, with a flag choosing which clock feeds
 * the stream position.
 */
package com.veltavo.adtech.sdk.compat.adapter.helpers

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt as PdtTime
import com.veltavo.adtech.sdk.compat.adapter.Playhead
import com.veltavo.adtech.sdk.playerservices.getPlayheadMs
import com.veltavo.player.common.models.PlayheadData

/**
 * Only the start positions are compared, and a tie returns a, so if both start at 5 the first
 * argument wins.
 */
fun maxPlayhead(a: Playhead, b: Playhead) =
    when {
        a.startPosition < b.startPosition -> b
        else -> a
    }

val zeroPlayhead = Playhead(Instant2(0), PdtTime(0))

fun PlayheadData.fromPlayheadData(streamStartPdtClockIsZero: Boolean): Playhead {
    // When the flag is false the stream position comes from streamPlayheadMs; when it is true both
    // fields come from getPlayheadMs().
    val streamStartPdtInstant =
        if (!streamStartPdtClockIsZero) {
            Instant2(streamPlayheadMs)
        } else {
            Instant2(getPlayheadMs())
        }

    return Playhead(
        streamPosition = streamStartPdtInstant,
        pdt = PdtTime(getPlayheadMs()),
    )
}

/**
 * The later of the two playheads, see [maxPlayhead].
 */
infix fun Playhead.max(other: Playhead) = maxPlayhead(this, other)

/**
 * Call form of [PlayheadData.fromPlayheadData] taking the playhead data as an argument.
 */
@JvmName("fromPlayheadDataOf")
fun fromPlayheadData(playheadData: PlayheadData, streamStartPdtClockIsZero: Boolean): Playhead =
    playheadData.fromPlayheadData(streamStartPdtClockIsZero)
