/*
 * Wraps another codec selector and, while the matching flag is set, keeps only software-only
 * decoders for video or audio MIME types. The flags are plain mutable fields read on each query,
 * so a change affects only later queries; any other MIME type, or a cleared flag, returns the
 * delegate's list as is.
 */
package com.veltavo.player.exoplayer

import androidx.media3.common.MimeTypes
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil

@UnstableApi
class FilteringMediaCodecSelector(
        private val defaultMediaCodecSelector: MediaCodecSelector = MediaCodecSelector.DEFAULT,
) : MediaCodecSelector {

    var isVideoFilterEnabled = false

    var isAudioFilterEnabled = false

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(
            mimeType: String,
            requiresSecureDecoder: Boolean,
            requiresTunnelingDecoder: Boolean
    ): MutableList<MediaCodecInfo> {
        val result = defaultMediaCodecSelector.getDecoderInfos(
                mimeType,
                requiresSecureDecoder,
                requiresTunnelingDecoder
        )

        return when {
            isVideoFilterEnabled && MimeTypes.isVideo(mimeType) -> {
                // Builds a new list, which is empty when every decoder the delegate found is
                // hardware-backed.
                result.filter { it.softwareOnly }.toMutableList()
            }

            isAudioFilterEnabled && MimeTypes.isAudio(mimeType) -> {
                result.filter { it.softwareOnly }.toMutableList()
            }

            else -> {
                result
            }
        }
    }
}
