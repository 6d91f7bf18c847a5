/*
 * Adapts the MediaCodec video renderer for Dolby Vision and HEVC. Before the base computes codec
 * limits, HEVC stream formats are re-tagged as Dolby Vision when an HEVC decoder serves Dolby
 * Vision input, and a feature flag halves the max input size for both types. getMediaFormat blanks
 * the HDR static info for hev1 streams on the AFTKA model, and canReuseCodec replaces the base
 * reuse decision in two cases. supportsFormat turns away HDR formats when HDCP V1 filtering
 * applies, using a decision made on the first call and cached in hdcpConfig.
 */
package com.veltavo.player.exoplayer

import android.content.Context
import android.media.MediaFormat
import android.os.Handler

import androidx.media3.common.Format
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener

import com.veltavo.player.capabilities.CapabilityResolver
import com.veltavo.player.common.playbackinfo.capabilities.isV1
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.DeviceInfo
import com.veltavo.player.utils.log.PsdkLogger

import java.nio.ByteBuffer

@UnstableApi
class DolbyVisionVideoRenderer(
        context: Context,
        codecAdapterFactory: MediaCodecAdapter.Factory,
        mediaCodecSelector: MediaCodecSelector,
        allowedJoiningTimeMs: Long,
        enableDecoderFallback: Boolean,
        eventHandler: Handler?,
        eventListener: VideoRendererEventListener?,
        maxDroppedFramesToNotify: Int,
        private val deviceMediaCapabilitiesProvider: CapabilityResolver
) : MediaCodecVideoRenderer(
        context,
        codecAdapterFactory,
        mediaCodecSelector,
        allowedJoiningTimeMs,
        enableDecoderFallback,
        eventHandler,
        eventListener,
        maxDroppedFramesToNotify
) {
    /**
     * Keeps both HDCP inputs together so the feature flag and the DRM query are read once;
     * isHdcpV1Detected is false whenever the filter flag is off, because the query is then
     * skipped.
     */
    private data class HdcpConfig(val isHdcpV1Detected: Boolean, val isFilterHdrForHdcpV1Enabled: Boolean)

    /**
     * Null until the first supportsFormat call and never reset, so this renderer keeps its first
     * flag and DRM answers for its lifetime.
     */
    private var hdcpConfig: HdcpConfig? = null

    @Suppress("LongMethod")
    override fun getCodecMaxValues(
            codecInfo: MediaCodecInfo,
            inputFormat: Format,
            streamFormats: Array<out Format>
    ): MediaCodecVideoRenderer.CodecMaxValues {
        // The base sizes the codec from the re-tagged formats, so every former HEVC stream carries
        // the Dolby Vision input's MIME type.
        val result = super.getCodecMaxValues(
                codecInfo,
                inputFormat,
                streamFormats.withDolbyVisionInAfterHevc(codecInfo, inputFormat)
        )

        return when (codecInfo.mimeType) {
            "video/dolby-vision", "video/hevc" -> {
                if (FeatureConfigProvider.isMaxInputSizeWorkaroundEnabled()) {
                    // Integer division rounds down, e.g. an input size of 1,000,001 bytes becomes
                    // 500,000; width and height stay as the base computed them.
                    MediaCodecVideoRenderer.CodecMaxValues(result.width, result.height, result.inputSize / 2)
                } else {
                    result
                }
            }
            else -> result
        }
    }

    override fun getMediaFormat(
            format: Format,
            codecMimeType: String,
            codecMaxValues: MediaCodecVideoRenderer.CodecMaxValues,
            codecOperatingRate: Float,
            deviceNeedsNoPostProcessWorkaround: Boolean,
            tunnelingAudioSessionId: Int
    ): MediaFormat {
        val mediaFormat = super.getMediaFormat(
                format,
                codecMimeType,
                codecMaxValues,
                codecOperatingRate,
                deviceNeedsNoPostProcessWorkaround,
                tunnelingAudioSessionId
        )

        // Runs after the base has filled mediaFormat, so the zero-length buffer replaces what the
        // base stored under that key; a null codecs string counts as not hev1.
        if ((isFireStick && mediaFormat.getByteBuffer("hdr-static-info") != null) &&
                (format.codecs?.contains("hev1") ?: false)) {
            // On AFTKA devices, hev1 streams get an empty HDR static info buffer.
            mediaFormat.setByteBuffer("hdr-static-info", ByteBuffer.allocate(0))
        }

        return mediaFormat
    }

    @Suppress("CyclomaticComplexMethod")
    override fun canReuseCodec(
            codecInfo: MediaCodecInfo,
            oldFormat: Format,
            newFormat: Format
    ): DecoderReuseEvaluation {
        val result = super.canReuseCodec(codecInfo, oldFormat, newFormat)

        val reuseEvaluation =
                if ("video/dolby-vision" == codecInfo.mimeType &&
                        "video/dolby-vision" == oldFormat.sampleMimeType &&
                        "video/dolby-vision" == newFormat.sampleMimeType) {

                    // Dolby Vision to Dolby Vision on a Dolby Vision codec: the base result stands
                    // only when its 0x100 bit is set and the timeline manager flag is on;
                    // otherwise reuse is granted whatever the base's discard reasons were.
                    val isMaxResolutionExceeded = (result.discardReasons and 0x100) == 0x100
                    if (isMaxResolutionExceeded &&
                            FeatureConfigProvider.isMultiplatformTimelineManagerEnabled()) {
                        result
                    } else {
                        createReuseDecision(oldFormat, newFormat, codecInfo)
                    }
                } else {
                    // Elsewhere reuse is granted only when 0x40 is the sole discard bit: 0x40 and
                    // 0x40.inv() gives 0, so the decision is replaced, while 0x60 leaves 0x20 and
                    // the base result stands.
                    val isMaxInputSizeExceeded = (result.discardReasons and 0x40) == 0x40

                    if (isDolbyVisionOrHevc(codecInfo.mimeType) && isMaxInputSizeExceeded &&
                            (result.discardReasons and 0x40.inv()) == 0) {
                        createReuseDecision(oldFormat, newFormat, codecInfo)
                    } else {
                        result
                    }
                }

        PsdkLogger.debug("Video Codec Re-use Super Evaluation: ${describeReuse(result)}")

        PsdkLogger.debug("Video Codec Re-use Evaluation: ${describeReuse(reuseEvaluation)}")

        return reuseEvaluation
    }

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun supportsFormat(
            mediaCodecSelector: MediaCodecSelector,
            format: Format
    ): Int {
        val result: Int = when (shouldFilterHdrForHdcp(format)) {
            // Filtered formats get support level 2 without any decoder being consulted.
            true -> RendererCapabilities.create(2)
            else -> super.supportsFormat(mediaCodecSelector, format)
        }

        return result
    }

    /**
     * Builds a decision with no discard reasons under the codec's name; the result is 3 when both
     * formats carry equal initialization data and 2 when they differ.
     */
    private fun createReuseDecision(
            oldFormat: Format,
            newFormat: Format,
            codecInfo: MediaCodecInfo
    ) =
            DecoderReuseEvaluation(
                    codecInfo.name,
                    oldFormat,
                    newFormat,
                    if (oldFormat.initializationDataEquals(newFormat)) {
                        3
                    } else {
                        2
                    },
                    0
            )

    private fun describeReuse(reuseInfo: DecoderReuseEvaluation) =
            """${reuseInfo.decoderName} Result: ${reuseInfo.result} DiscardReason: ${reuseInfo.discardReasons}
 OldFormat: ${reuseInfo.oldFormat}
 NewFormat: ${reuseInfo.newFormat}"""

    /**
     * Returns the receiver itself unless the codec is HEVC and the input is Dolby Vision; then a
     * new array is built in which each HEVC entry becomes a Dolby Vision copy, other fields kept
     * by buildUpon, and other entries stay as they are.
     */
    private fun Array<out Format>.withDolbyVisionInAfterHevc(
            codecInfo: MediaCodecInfo,
            format: Format
    ): Array<out Format> {
        return if (
                codecInfo.mimeType == "video/hevc" &&
                format.sampleMimeType == "video/dolby-vision") {
            val streamFormats = mutableListOf<Format>()
            for (streamFormat in this) {
                if (streamFormat.sampleMimeType == "video/hevc") {
                    val dolbyVisionStream = streamFormat.buildUpon().setSampleMimeType("video/dolby-vision").build()
                    streamFormats.add(dolbyVisionStream)
                } else {
                    streamFormats.add(streamFormat)
                }
            }

            streamFormats.toTypedArray()
        } else {
            this
        }
    }

    private fun shouldFilterHdrForHdcp(format: Format): Boolean {
        // Built on the first call only: with the flag off the result is (false, false) and DRM
        // info is never queried; with it on, missing DRM or HDCP info counts as not V1.
        var config =
                hdcpConfig
                    ?: run {
                        val isFilterEnabled = FeatureConfigProvider.isHdrFilterForHdcpV1Enabled()
                        HdcpConfig(
                            isHdcpV1Detected =
                                if (isFilterEnabled) {
                                    deviceMediaCapabilitiesProvider.queryDrmInfo()?.hdcp?.isV1() ?: false
                                } else {
                                    false
                                },
                            isFilterHdrForHdcpV1Enabled = isFilterEnabled
                        )
                    }
                        .also { hdcpConfig = it }

        return when {
            config.isFilterHdrForHdcpV1Enabled -> {
                // Filtering needs all three: HDCP V1 detected, colour info present, and metadata
                // marking the format HDR.
                config.isHdcpV1Detected && format.colorInfo != null && format.isHdr()
            }

            else -> false
        }
    }

    private val isFireStick: Boolean
        get() = DeviceInfo.model == "AFTKA"

    /**
     * Also requires the max input size workaround flag, so with that flag off the 0x40 path in
     * canReuseCodec never replaces the base result.
     */
    private fun isDolbyVisionOrHevc(mimeType: String?) =
            (mimeType == "video/dolby-vision" || mimeType == "video/hevc") &&
                    FeatureConfigProvider.isMaxInputSizeWorkaroundEnabled()
}
