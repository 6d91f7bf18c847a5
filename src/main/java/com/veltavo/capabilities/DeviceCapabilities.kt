/*
 * Builds a Capabilities snapshot of the device from platform APIs: the Widevine security level
 * from MediaDrm, screen size and HDR from resources, and each decoder MIME type from
 * MediaCodecList. Each call to read queries the platform again; nothing is cached here.
 */
package com.veltavo.capabilities

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaDrm
import com.google.android.exoplayer2.C
import com.veltavo.videoplayer.common.playbackinfo.capabilities.AudioDecoder
import com.veltavo.videoplayer.common.playbackinfo.capabilities.CDM
import com.veltavo.videoplayer.common.playbackinfo.capabilities.Capabilities
import com.veltavo.videoplayer.common.playbackinfo.capabilities.DisplayProperties
import com.veltavo.videoplayer.common.playbackinfo.capabilities.DrmInfo
import com.veltavo.videoplayer.common.playbackinfo.capabilities.VideoDecoder
import com.veltavo.videoplayer.common.playbackinfo.capabilities.WidevineInfo
import com.veltavo.videoplayer.common.playbackinfo.capabilities.WidevineSecurityLevel

/**
 * Reads the device's playback capabilities: Widevine level, display and decoders.
 */
class DeviceCapabilities(private val context: Context) {

    fun read(): Capabilities {
        // Encoders are dropped so that only decoders feed both lists below.
        val codecs = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.filterNot { it.isEncoder }
        // One entry per codec and MIME type: a decoder listing video/avc and video/hevc yields two
        // VideoDecoder entries, and a codec with both video/ and audio/ types appears in both
        // lists.
        return Capabilities(
            drmInfo = DrmInfo(CDM(WidevineInfo(widevineSecurityLevel()))),
            displayProperties = displayProperties(),
            videoDecoders = codecs.flatMap { info ->
                info.supportedTypes.filter { it.startsWith("video/") }
                    .map { VideoDecoder(info.name, it, info.isSecure(it)) }
            },
            audioDecoders = codecs.flatMap { info ->
                info.supportedTypes.filter { it.startsWith("audio/") }.map { AudioDecoder(info.name, it) }
            }
        )
    }

    private fun widevineSecurityLevel(): WidevineSecurityLevel = try {
        val drm = MediaDrm(C.WIDEVINE_UUID)
        val level = drm.getPropertyString("securityLevel")
        drm.release()
        // The property string must equal an enum constant's name exactly, case included; any other
        // value gives UNKNOWN.
        WidevineSecurityLevel.values().firstOrNull { it.name == level } ?: WidevineSecurityLevel.UNKNOWN
    } catch (e: Exception) {
        // Any failure, such as the Widevine scheme being unsupported, gives UNKNOWN instead of
        // failing read.
        WidevineSecurityLevel.UNKNOWN
    }

    private fun displayProperties(): DisplayProperties {
        val metrics = context.resources.displayMetrics
        val hdr = context.resources.configuration.isScreenHdr
        // Width and height are the current display metrics in pixels, so they reflect the
        // configuration at the time of the call.
        return DisplayProperties(metrics.widthPixels, metrics.heightPixels, hdr)
    }

    private fun MediaCodecInfo.isSecure(mimeType: String): Boolean =
        getCapabilitiesForType(mimeType).isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)
}
