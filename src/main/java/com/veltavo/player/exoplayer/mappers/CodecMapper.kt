/*
 * Converts a Media3 Format's sample MIME type into the player's own audio or video codec enum. Any
 * type not listed falls back to UNKNOWN.
 */
package com.veltavo.player.exoplayer.mappers

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import com.veltavo.player.common.core.AudioCodec
import com.veltavo.player.common.core.VideoCodec

object CodecMapper {

    fun toAudioCodec(format: Format): AudioCodec {
        return when (format.sampleMimeType) {
            MimeTypes.AUDIO_AAC -> {
                // AAC needs the codecs string to tell its profiles apart. Any encoding that
                // getEncoding returns other than LC or HE-v1 becomes UNKNOWN.
                when (format.sampleMimeType?.let { MimeTypes.getEncoding(it, format.codecs) }) {
                    C.ENCODING_AAC_LC -> AudioCodec.AAC_LC
                    C.ENCODING_AAC_HE_V1 -> AudioCodec.AAC_HE_V1
                    else -> AudioCodec.UNKNOWN
                }
            }
            MimeTypes.AUDIO_E_AC3 -> AudioCodec.EC3
            MimeTypes.AUDIO_E_AC3_JOC -> AudioCodec.EC3_JOC
            else -> AudioCodec.UNKNOWN
        }
    }

    fun toVideoCodec(format: Format): VideoCodec {
        return when (format.sampleMimeType) {
            MimeTypes.VIDEO_H264 -> VideoCodec.AVC
            MimeTypes.VIDEO_H265 -> VideoCodec.HEVC
            // Dolby Vision also maps to HEVC, so this value cannot tell it apart from plain HEVC.
            MimeTypes.VIDEO_DOLBY_VISION -> VideoCodec.HEVC
            else -> VideoCodec.UNKNOWN
        }
    }

}
