package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.extensions.toNonBlankString
import com.veltavo.adtech.core.models.Capability2 as Capability
import com.veltavo.adtech.gemius.StreamForm as GemiusStreamMode
import com.veltavo.adtech.gemius.Playhead
import com.veltavo.adtech.sdk.playerservices.flattenRanges
import com.veltavo.adtech.sdk.playerservices.supports
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.Chapter
import com.veltavo.player.common.models.timeline.Timeline

/**
 * The [ContentMetadata.extras] key holding the program id.
 */
private const val PROGRAM_ID_KEY: String = "PROGRAM_ID"

/**
 * The [ContentMetadata.extras] key holding the channel name.
 */
private const val CHANNEL_NAME_KEY: String = "CHANNEL_NAME"

/**
 * Fetches the program id.
 */
internal val ContentMetadata.programId: String?
    get() = extras?.let { it[PROGRAM_ID_KEY].toNonBlankString().toNonBlankString() }

/**
 * Fetches the channel name.
 */
internal val ContentMetadata.channelName: String?
    get() = extras?.let { it[CHANNEL_NAME_KEY].toNonBlankString() }

/**
 * Whether this stream's playback config switches Gemius off ([supports] tells whether a
 * capability is among the switched-off ones).
 */
internal val StreamInfo.isNotGemiusStream: Boolean
    get() = supports(Capability.GEMIUS)

/**
 * Adjusts the given [playhead] by subtracting the duration of any ads watched.
 */
internal fun Timeline.getAdjustedPlayhead(playhead: Instant2): Instant2 {
    // Example: a break from 10s to 40s and a playhead at 25s adds 15s, giving 10s. A playhead at
    // 50s adds the full 30s, giving 20s.
    var adjustment = Duration2(0)

    // The early break assumes adBreaks are sorted by start time. Out-of-order breaks after the
    // first later break would be skipped.
    for (breaks in adBreaks) {
        val startTime = Instant2(breaks.startTime)

        when {
            // A playhead exactly at a break's start counts as not yet in it, so that break adds
            // nothing.
            playhead <= startTime -> break

            playhead > startTime + Duration2(breaks.duration) -> {
                adjustment += Duration2(breaks.duration)
            }

            else -> {
                // Inside a break only the part already watched is subtracted, so the adjusted
                // playhead holds at the break's start.
                adjustment += playhead.durationSince(startTime)
            }
        }
    }

    // With no ad breaks the playhead comes back unchanged.
    return playhead - adjustment
}

/**
 * Only Chapter ranges count, so ad time is left out. An empty timeline gives zero.
 */
internal fun Timeline.totalChapterDuration(): Duration2 =
    flattenRanges()
        .filterIsInstance<Chapter>()
        .sumOf { it.duration }
        .let { Duration2(it) }

/**
 * Both start-over modes report as catch-up. The when has no else branch, so a new StreamMode value
 * will not compile until it is mapped here.
 */
internal fun StreamMode.toGemiusStreamMode() = when (this) {
    StreamMode.Vod -> GemiusStreamMode.VOD
    StreamMode.Channel -> GemiusStreamMode.LIVE
    StreamMode.StartOverOnNow -> GemiusStreamMode.CATCHUP
    StreamMode.StartOverLive -> GemiusStreamMode.CATCHUP
}

/**
 * Maps [PlayheadData] to Gemius [Playhead] model using pdtData as both stream and content playhead.
 */
internal fun PlayheadData.toPdtBasedGemiusPlayhead(): Playhead =
    Playhead(
        streamPosition = Instant2(pdtData),
        contentPosition = Instant2(pdtData)
    )

/**
 * Maps [PlayheadData] to Gemius [Playhead] model using the stream and content playheads.
 */
internal fun PlayheadData.toStreamPlayhead(): Playhead =
    Playhead(
        streamPosition = Instant2(streamPlayheadMs),
        contentPosition = Instant2(contentPlayheadMs),
    )
