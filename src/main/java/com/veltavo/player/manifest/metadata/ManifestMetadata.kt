package com.veltavo.player.manifest.metadata

import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.EventStream
import androidx.media3.exoplayer.hls.HlsManifest
import com.veltavo.player.manifest.DashManifestWrapper
import com.veltavo.player.manifest.HlsManifestWrapper

/**
 * What the player reads from the current manifest, DASH or HLS: whether the stream is live and
 * how long it is. Any other manifest counts as not live with no duration.
 */
class ManifestMetadata(manifest: Any) {
    private val dash = (manifest as? DashManifest)?.let { DashManifestWrapper(it) }
    private val hls = (manifest as? HlsManifest)?.let { HlsManifestWrapper(it) }

    val isLive: Boolean
        get() = dash?.isDynamic() ?: hls?.isLive() ?: false

    val durationMs: Long
        get() = dash?.getDurationMs() ?: hls?.getDurationMs() ?: 0L

    /**
     * Timed metadata carried by a manifest, handed to the handler for its format.
     */
    sealed class TimedMetadataPayload {
        /** The tags of an HLS media playlist. */
        data class HlsTagsPayload(val tags: List<String>) : TimedMetadataPayload()

        /** An HLS date range, at its start time. */
        data class HlsDateRangePayload(val timeMs: Long) : TimedMetadataPayload()

        /** The event streams of a DASH period. */
        data class DashEventsPayload(val eventStreams: List<EventStream>) : TimedMetadataPayload()

        /** A DASH event time inside a period that starts offsetMs into the stream. */
        data class DashEventTimesPayload(val timeMs: Long, val offsetMs: Long) : TimedMetadataPayload()
    }
}
