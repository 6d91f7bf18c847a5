package com.veltavo.manifest.metadata

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.hls.HlsManifest

/**
 * Reads [ManifestMetadata] from the manifest ExoPlayer holds (DASH or HLS); other manifests read
 * as a static stream of unknown duration.
 */
class ManifestMetadataReader(private val manifest: Any) {

    fun read(): ManifestMetadata = when (manifest) {
        is DashManifest -> ManifestMetadata(
            durationMs = duration(),
            isDynamic = manifest.dynamic,
            timeShiftBufferDepthMs = manifest.timeShiftBufferDepthMs.orZero()
        )
        is HlsManifest -> ManifestMetadata(
            durationMs = duration(),
            isDynamic = !manifest.mediaPlaylist.hasEndTag,
            timeShiftBufferDepthMs = if (manifest.mediaPlaylist.hasEndTag) 0L else duration()
        )
        else -> ManifestMetadata(durationMs = 0L, isDynamic = false, timeShiftBufferDepthMs = 0L)
    }

    /** The manifest's duration in ms, 0 when unknown. */
    fun duration(): Long = when (manifest) {
        is DashManifest -> manifest.durationMs.orZero()
        is HlsManifest -> (manifest.mediaPlaylist.durationUs / 1000).coerceAtLeast(0L)
        else -> 0L
    }

    private fun Long.orZero(): Long = if (this == C.TIME_UNSET) 0L else this
}
