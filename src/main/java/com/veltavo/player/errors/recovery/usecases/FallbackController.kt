package com.veltavo.player.errors.recovery.usecases

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import com.veltavo.player.exoplayer.FilteringMediaCodecSelector
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.tracks.TrackSelectionController2

/**
 * Decides how an audio decoder failure is recovered. The answer depends only on the failing
 * decoder, so asking twice for the same decoder gives the same fallback: a hardware decoder is
 * swapped for a software one when that fallback is enabled, any other known decoder falls back to
 * another audio format, and an unknown decoder has no fallback.
 */
class FallbackController(
    private val trackSelector: TrackSelectionController2,
    private val codecSelector: FilteringMediaCodecSelector
) {
    fun decide(decoderInfo: MediaCodecInfo?): Fallback = when {
        decoderInfo == null -> Fallback.NONE
        decoderInfo.hardwareAccelerated && FeatureConfigProvider.isAudioSoftwareDecoderFallbackEnabled() ->
            Fallback.SOFTWARE_DECODER_FALLBACK
        else -> Fallback.MIME_TYPE_FALLBACK
    }

    enum class Fallback {
        NONE,
        MIME_TYPE_FALLBACK,
        SOFTWARE_DECODER_FALLBACK
    }
}
