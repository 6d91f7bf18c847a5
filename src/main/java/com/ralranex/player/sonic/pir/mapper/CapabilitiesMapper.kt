/*
 * Turns the shared Capabilities model into Sonic DeviceInfo. The screen and player sizes are
 * copied as they are, and HDR, video and audio support are reduced to enum lists. Each list is
 * built in a fixed check order, and SDR and STEREO always come first. HDR formats beyond SDR are
 * reported only from Android Nougat onward.
 */
package com.ralranex.player.sonic.pir.mapper

import android.os.Build
import com.veltavo.player.common.playbackinfo.capabilities.AudioDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.VideoDecodingCapabilities
import com.ralranex.player.sonic.pir.model.request.deviceinfo.AudioCodec
import com.ralranex.player.sonic.pir.model.request.deviceinfo.DeviceInfo
import com.ralranex.player.sonic.pir.model.request.deviceinfo.HdrFormat
import com.ralranex.player.sonic.pir.model.request.deviceinfo.Size
import com.ralranex.player.sonic.pir.model.request.deviceinfo.VideoCodec

/**
 * A class which is responsible for mapping from shared playback info [Capabilities] definitions to
 * Sonic specific models in [DeviceInfo]
 */
class CapabilitiesMapper {

    /**
     * Maps Shared Capabilities model to Sonic [DeviceInfo]
     */
    fun mapDeviceInfo(capabilities: Capabilities): DeviceInfo {
        val screenSize = Size(
            width = capabilities.displayProperties.screenWidth,
            height = capabilities.displayProperties.screenHeight
        )
        val playerSize = Size(
            width = capabilities.displayProperties.playerViewWidth,
            height = capabilities.displayProperties.playerViewHeight
        )
        val hdrCapabilities = mapHdrFormats(capabilities.displayProperties.hdrCapabilities)
        val hwDecodingCapabilities = mapVideoCodecs(capabilities.videoDecoders)
        val soundCapabilities = mapAudioCodecs(capabilities.audioDecoders)
        // drmSupported is set to true whatever the input holds.
        return DeviceInfo(
            drmSupported = true,
            hwDecodingCapabilities = hwDecodingCapabilities,
            hdrCapabilities = hdrCapabilities,
            soundCapabilities = soundCapabilities,
            screen = screenSize,
            player = playerSize
        )
    }

    private fun mapHdrFormats(hdrCapabilities: List<Int>?): List<HdrFormat> =
        mutableListOf(HdrFormat.SDR).apply {
            // Below API 24 the list stays [SDR], whatever HDR types are reported.
            if (!isPreNougat()) {
                addAll(mapHdrTypes(hdrCapabilities))
            }
        }

    @Suppress("MagicNumber")
    private fun mapVideoCodecs(capabilities: VideoDecodingCapabilities) =
        mutableListOf<VideoCodec>().apply {
            // A codec is listed when its capability collection is non-empty, in H264-then-H265
            // order. When neither is non-empty, the result is an empty list.
            if (capabilities.h264.isNotEmpty()) {
                add(VideoCodec.H264)
            }
            if (capabilities.h265.isNotEmpty()) {
                add(VideoCodec.H265)
            }
        }

    @Suppress("MagicNumber")
    private fun mapAudioCodecs(capabilities: AudioDecodingCapabilities) =
        mutableListOf(AudioCodec.STEREO).apply {
            // STEREO is always present. Dolby Digital and then Dolby Digital Plus follow when
            // their capabilities are non-empty.
            if (capabilities.ac3.isNotEmpty()) {
                add(AudioCodec.DOLBY_DIGITAL)
            }
            if (capabilities.eac3.isNotEmpty()) {
                add(AudioCodec.DOLBY_DIGITAL_PLUS)
            }
        }

    /**
     * Null input yields an empty list, and other values are ignored. Output order follows the
     * checks, not the input. For example, on API 26 the input [2, 1] maps to [DOLBY_VISION,
     * HDR10], so mapHdrFormats returns [SDR, DOLBY_VISION, HDR10].
     */
    @Suppress("MagicNumber")
    private fun mapHdrTypes(hdrCapabilities: List<Int>?): Collection<HdrFormat> =
        with(mutableListOf<HdrFormat>()) {
            // 1 is DolbyVision
            if (hdrCapabilities?.contains(1) == true) { add(HdrFormat.DOLBY_VISION) }
            // 2 is HDR10
            if (hdrCapabilities?.contains(2) == true) { add(HdrFormat.HDR10) }
            this
        }

    /**
     * Check if device runs less than Nougat (pre-Nougat API 24)
     */
    internal fun isPreNougat() = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
}
