package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.exoplayer.FilteringMediaCodecSelector
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.tracks.TrackSelectionController2

/**
 * Decides how a video decoder failure is recovered, from the failing MIME type: Dolby Vision and
 * HEVC step down to another codec, AVC to a software decoder when that fallback is enabled or else
 * to a lower resolution, and an unknown type has no fallback.
 */
class FallbackController2(
    private val trackSelector: TrackSelectionController2,
    private val codecSelector: FilteringMediaCodecSelector
) {
    fun actionFor(mimeType: String?): FallbackAction = when (mimeType) {
        null -> FallbackAction.NONE
        "video/dolby-vision", "video/hevc" -> FallbackAction.MIME_TYPE_FALLBACK
        else -> if (FeatureConfigProvider.isVideoSoftwareDecoderFallbackEnabled()) {
            FallbackAction.SOFTWARE_DECODER_FALLBACK
        } else {
            FallbackAction.RESOLUTION_FALLBACK
        }
    }

    enum class FallbackAction {
        NONE,
        RESOLUTION_FALLBACK,
        MIME_TYPE_FALLBACK,
        SOFTWARE_DECODER_FALLBACK
    }
}
