/*
 * Builds the device capability report used for playback: decoder descriptions for video and audio,
 * HDR types, and Widevine DRM details. The codec list and probe formats are created lazily, once
 * per instance. Decoders are sorted by whether they accept a 360x360 H.264 or HEVC probe, or a
 * 44.1 kHz stereo AAC, AC-3 or E-AC-3 probe. createVideo and createAudio describe only the first
 * matching decoder per codec, using CodecCapabilityReader for profile levels and constraints and
 * CodecLabels for names. DRM results are stored in CapabilityOverrides after the first successful
 * query, and later calls return the stored object without opening MediaDrm again.
 */
package com.veltavo.player.capabilities

import android.annotation.SuppressLint
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaDrm
import android.media.MediaFormat
import android.media.UnsupportedSchemeException
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import com.veltavo.player.common.playbackinfo.capabilities.Audio
import com.veltavo.player.common.playbackinfo.capabilities.AudioDecoder
import com.veltavo.player.common.playbackinfo.capabilities.AudioDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.CDM
import com.veltavo.player.common.playbackinfo.capabilities.ContentDecryptionModule
import com.veltavo.player.common.playbackinfo.capabilities.ContentProtection
import com.veltavo.player.common.playbackinfo.capabilities.DrmInfo
import com.veltavo.player.common.playbackinfo.capabilities.HDCP
import com.veltavo.player.common.playbackinfo.capabilities.HdcpLevel
import com.veltavo.player.common.playbackinfo.capabilities.LeveLConstraints
import com.veltavo.player.common.playbackinfo.capabilities.Video
import com.veltavo.player.common.playbackinfo.capabilities.VideoDecoder
import com.veltavo.player.common.playbackinfo.capabilities.VideoDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.Widevine
import com.veltavo.player.common.playbackinfo.capabilities.WidevineLevel
import com.veltavo.player.extension.isNonEmptyString
import com.veltavo.player.utils.log.PsdkLogger
import timber.log.Timber
import java.util.Locale
import java.util.UUID

class CapabilityResolver(
    private val codecProfileAndLevelMapper: CodecLabels,
    private val mediaCodecInfoWrapper: CodecCapabilityReader,
    private val hdrCapabilitiesManager: CapabilityChecker
) {
    companion object {
        /**
         * Scheme identifier passed to isCryptoSchemeSupported and to each MediaDrm constructor in
         * queryDrmInfo and getContentProtection.
         */
        val WIDEVINE_UUID = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)

        private const val TAG = "DeviceMediaCapabilitiesProvider"
        /**
         * Width and height of the video probe format: a decoder counts as H.264 or HEVC capable if
         * it accepts a 360x360 stream of that type.
         */
        private const val MIN_RESOLUTION = 360
        private const val MEDIA_FORMAT_SAMPLE_RATE = 44100
        private const val MEDIA_FORMAT_CHANNEL_COUNT = 2
    }

    /**
     * ALL_CODECS lists every codec, not only those suited to regular playback; created on first
     * access and reused by the audio and video scans.
     */
    private val mediaCodecList: MediaCodecList by lazy { createMediaCodecList() }

    private val avcFormat: MediaFormat by lazy { createAvcFormat() }

    private val hevcFormat: MediaFormat by lazy { createHevcFormat() }

    private val eac3Format: MediaFormat by lazy { createEac3Format() }

    private val ac3Format: MediaFormat by lazy { createAc3Format() }

    private val aacFormat: MediaFormat by lazy { createAacFormat() }

    fun createVideo(): Video {
        val videoDecoders = mutableListOf<VideoDecoder>()
        val videoDecodingCapabilities = buildVideoDecodingCapabilities()
        // Only the first H.264 decoder in codec-list order is described; with none, no h264 entry
        // is added. The same holds for h265 below.
        videoDecodingCapabilities.h264.firstOrNull()?.also {
            videoDecoders.add(createVideoDecoder(it, "h264"))
        }
        videoDecodingCapabilities.h265.firstOrNull()?.also {
            videoDecoders.add(createVideoDecoder(it, "h265"))
        }
        // HDR types use the same hardware-only decoder list as the decoder scan (see
        // getVideoCodecInfos).
        val videoHdrType = hdrCapabilitiesManager.getVideoHdrTypes(getVideoCodecInfos())

        return Video(videoDecoders, videoHdrType)
    }

    @Suppress("ReturnCount")
    @VisibleForTesting
    fun getHdcpLevel(drm: MediaDrm): HdcpLevel {
        // connectedHdcpLevel is only available from Android 9, so earlier versions report UNKNOWN
        // without querying.
        if (isBeforePie()) return HdcpLevel.UNKNOWN

        // Any exception from the DRM plugin is logged and turned into null, which then maps to
        // UNKNOWN.
        val hdcpLevel = try {
            drm.connectedHdcpLevel
        } catch (e: Exception) {
            PsdkLogger.errorTaggedThrowableMessage(
                TAG,
                e,
                "Failed to obtain HDCP level. Defaulting to unknown."
            )
            null
        }

        return when (hdcpLevel) {
            MediaDrm.HDCP_V1 -> HdcpLevel.V1
            MediaDrm.HDCP_V2 -> HdcpLevel.V2
            MediaDrm.HDCP_V2_1 -> HdcpLevel.V2_1
            MediaDrm.HDCP_V2_2 -> HdcpLevel.V2_2
            MediaDrm.HDCP_V2_3 -> HdcpLevel.V2_3
            MediaDrm.HDCP_NONE -> HdcpLevel.NONE
            else -> {
                // Only unrecognised non-null codes are warned about; the failure case was already
                // logged above.
                if (hdcpLevel != null) {
                    PsdkLogger.warnTagged(
                        TAG,
                        "Obtained unknown HDCP level. Level: $hdcpLevel"
                    )
                }
                HdcpLevel.UNKNOWN
            }
        }
    }

    fun queryDrmInfo(): DrmInfo? =
        if (MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID)) {
            // The stored value wins, but only after the scheme check, so an unsupported device
            // returns null even when an override is set.
            CapabilityOverrides.drmInfo ?: MediaDrm(WIDEVINE_UUID).let { drm ->
                val securityLevel = getDrmProperty(drm, "securityLevel")
                val version = getDrmProperty(drm, MediaDrm.PROPERTY_VERSION)
                // The raw property string is kept as a fallback next to the parsed level, since
                // the parsed level can be UNKNOWN.
                val hdcpLevelRawValue = getDrmProperty(drm, "hdcpLevel")
                val hdcpLevel = getHdcpLevel(drm)
                // Released after every property and the HDCP level have been read; the DrmInfo
                // built next holds only copied values.
                releaseDrm(drm)
                DrmInfo(
                    cdm = CDM(
                        widevine = Widevine(
                            level = toWidevineLevel(securityLevel),
                            version = version
                        )
                    ),
                    hdcp = HDCP(
                        negotiatedLevel = hdcpLevel,
                        negotiatedLevelFallback = hdcpLevelRawValue
                    )
                ).also {
                    // Stores the result so later calls skip MediaDrm.
                    CapabilityOverrides.drmInfo = it
                }
            }
        } else {
            null
        }

    /**
     * No scheme check here: when Widevine is absent the MediaDrm constructor throws
     * UnsupportedSchemeException, which reaches the caller and leaves nothing stored.
     */
    @Throws(UnsupportedSchemeException::class)
    fun getContentProtection(): ContentProtection =
        CapabilityOverrides.contentProtection ?: MediaDrm(WIDEVINE_UUID).let { drm ->
            val securityLevel = getDrmProperty(drm, "securityLevel")
            releaseDrm(drm)
            ContentProtection(
                contentDecryptionModules = listOf(
                    ContentDecryptionModule(
                        drmKeySystem = "widevine",
                        maxSecurityLevel = securityLevel
                    )
                )
            )
        }.also {
            CapabilityOverrides.contentProtection = it
        }

    fun createAudio(): Audio {
        val audioDecoders = mutableListOf<AudioDecoder>()

        val audioDecodingCapabilities = buildAudioDecodingCapabilities()

        // Only the first AAC decoder and the first E-AC-3 decoder are described; an empty list
        // adds no entry for that codec.
        audioDecodingCapabilities.aac.firstOrNull()
            ?.also {
                audioDecoders.add(createAudioDecoder(audioCodecInfo = it, audioCodecType = "aac"))
            }

        audioDecodingCapabilities.eac3.firstOrNull()
            ?.also {
                // E-AC-3 profiles are derived from the decoder's MIME types instead of its profile
                // levels.
                audioDecoders.add(createEac3AudioDecoder(audioCodecInfo = it))
            }

        return Audio(audioDecoders)
    }

    internal fun buildVideoDecodingCapabilities(): VideoDecodingCapabilities {
        val avcDecoderCodecs = mutableListOf<MediaCodecInfo>()
        val hevcDecoderCodecs = mutableListOf<MediaCodecInfo>()

        // One decoder can land in both lists when it accepts both probes.
        getVideoCodecInfos().forEach { mediaCodecInfo ->
            if (supportsFormat(mediaCodecInfo, avcFormat)) {
                avcDecoderCodecs.add(mediaCodecInfo)
            }

            if (supportsFormat(mediaCodecInfo, hevcFormat)) {
                hevcDecoderCodecs.add(mediaCodecInfo)
            }
        }

        return VideoDecodingCapabilities(
            h264 = avcDecoderCodecs,
            h265 = hevcDecoderCodecs
        )
    }

    internal fun buildAudioDecodingCapabilities(): AudioDecodingCapabilities {
        val aacDecoderCodecs = mutableListOf<MediaCodecInfo>()
        val ac3DecoderCodecs = mutableListOf<MediaCodecInfo>()
        val eac3DecoderCodecs = mutableListOf<MediaCodecInfo>()

        // Audio decoders are chosen by their first supported type only; unlike video, software
        // decoders are not excluded.
        mediaCodecList.codecInfos
            .filter { !it.isEncoder && it.supportedTypes.isNotEmpty() && it.supportedTypes.first().startsWith("audio") }
            .forEach { mediaCodecInfo ->
                if (supportsFormat(mediaCodecInfo, aacFormat)) {
                    aacDecoderCodecs.add(mediaCodecInfo)
                }

                if (supportsFormat(mediaCodecInfo, ac3Format)) {
                    ac3DecoderCodecs.add(mediaCodecInfo)
                }

                // Below Marshmallow the E-AC-3 list stays empty, and the short-circuit means
                // eac3Format is never created there.
                if (!isBeforeMarshmallow() && supportsFormat(mediaCodecInfo, eac3Format)) {
                    eac3DecoderCodecs.add(mediaCodecInfo)
                }
            }

        return AudioDecodingCapabilities(
            aac = aacDecoderCodecs,
            ac3 = ac3DecoderCodecs,
            eac3 = eac3DecoderCodecs
        )
    }

    private fun createVideoDecoder(decoderCapabilities: MediaCodecInfo, mediaType: String): VideoDecoder {
        val mediaCodecProfileSet = mutableSetOf<String>()
        // The highest level seen so far; >= lets an equal later level replace the name. The name
        // only changes when non-empty, so levels [256 named "3", 512 unnamed] leave maxLevel 512
        // with name "3".
        var maxLevel = 0
        var maxLevelName = ""

        mediaCodecInfoWrapper.getProfileLevels(decoderCapabilities).forEach { codecProfileLevel ->
            codecProfileAndLevelMapper.getProfileName(codecProfileLevel, mediaType).let {
                if (it.isNotEmpty()) {
                    // Collected in a set so profiles repeated across levels are listed once.
                    mediaCodecProfileSet.add(it)
                }
            }

            if (codecProfileLevel.level >= maxLevel) {
                maxLevel = codecProfileLevel.level
                codecProfileAndLevelMapper.getLevelName(codecProfileLevel, mediaType).let {
                    if (it.isNotEmpty()) {
                        maxLevelName = it
                    }
                }
            }
        }

        return VideoDecoder(
            codec = mediaType,
            profiles = mediaCodecProfileSet.toList(),
            maxLevel = maxLevelName,
            levelConstraints = getLevelConstraints(decoderCapabilities)
        )
    }

    private fun createAudioDecoder(audioCodecInfo: MediaCodecInfo, audioCodecType: String): AudioDecoder =
        mutableListOf<String>().let { audioProfiles ->
            mediaCodecInfoWrapper.getProfileLevels(audioCodecInfo, null).forEach { codecProfileLevel ->

                val audioType = codecProfileAndLevelMapper.getProfileName(
                    codecProfileLevel,
                    audioCodecType
                )

                if (audioType.isNotEmpty()) {
                    audioProfiles.add(audioType)
                }
            }

            AudioDecoder(
                codec = audioCodecType,
                profiles = audioProfiles
            )
        }

    private fun createEac3AudioDecoder(audioCodecInfo: MediaCodecInfo): AudioDecoder =
        mutableListOf<String>().let { audioSuffixes ->
            audioCodecInfo.supportedTypes.forEach { audioFormat ->
                codecProfileAndLevelMapper.getAudioSuffix(
                    mediaCodecInfoWrapper.getMimeType(audioCodecInfo, audioFormat)
                ).also { audioSuffix ->
                    if (audioSuffix.isNonEmptyString()) {
                        audioSuffixes.add(audioSuffix)
                    }
                }
            }

            AudioDecoder(
                codec = "eac3",
                profiles = audioSuffixes
            )
        }

    /**
     * Width, height and frame-rate limits each come from a separate CodecCapabilityReader query.
     */
    private fun getLevelConstraints(codecs: MediaCodecInfo) =
        LeveLConstraints(
            width = getLevelConstraintsForVideoOfType(codecs, SupportType.SUPPORT_WIDTH),
            height = getLevelConstraintsForVideoOfType(codecs, SupportType.SUPPORT_HEIGHT),
            framerate = getLevelConstraintsForVideoOfType(codecs, SupportType.SUPPORT_FRAME_RATES)
        )

    private fun getLevelConstraintsForVideoOfType(codecs: MediaCodecInfo, type: SupportType) =
        mediaCodecInfoWrapper.getLevelConstraints(codecs, type)

    private fun releaseDrm(drm: MediaDrm) {
        if (isBeforePie()) {
            drm.release()
        } else {
            drm.release()
        }
    }

    /**
     * A failing property read becomes "", which toWidevineLevel maps to UNKNOWN and which is
     * stored as-is for other fields.
     */
    private fun getDrmProperty(drm: MediaDrm, property: String): String {
        return try {
            drm.getPropertyString(property)
        } catch (e: Exception) {
            Timber.e("Get MediaDrm $property property error with Exception: $e ")
            ""
        }
    }

    /**
     * getCapabilitiesForType throws IllegalArgumentException for a type the codec does not handle;
     * that and a null capabilities object both count as unsupported.
     */
    private fun supportsFormat(mediaCodecInfo: MediaCodecInfo, mediaFormat: MediaFormat): Boolean = try {
        mediaCodecInfo.getCapabilitiesForType(mediaFormat.getString(MediaFormat.KEY_MIME))
            ?.isFormatSupported(mediaFormat) == true
    } catch (e: IllegalArgumentException) {
        false
    }

    /**
     * Exact, case-sensitive match against the enum constant names; guards valueOf, which would
     * throw on an unknown name.
     */
    private fun hasWidevineLevel(widevineLevel: String) =
        WidevineLevel.values().any { it.name == widevineLevel }

    /**
     * Empty or unmatched property values become UNKNOWN.
     */
    private fun toWidevineLevel(widevineLevel: String) =
        if (widevineLevel.isNotEmpty() && hasWidevineLevel(widevineLevel)) {
            WidevineLevel.valueOf(widevineLevel)
        } else {
            WidevineLevel.UNKNOWN
        }

    /**
     * Classifies by name prefix. "arc." names are hardware. Known software prefixes and any name
     * not starting with "omx." or "c2." are software. E.g. "OMX.qcom.video.decoder.avc" is
     * hardware, "c2.android.avc.decoder" is software.
     */
    private fun isSoftwareCodec(codecName: String): Boolean {
        var codecNameL = codecName.lowercase(Locale.US)
        @Suppress("EXPERIMENTAL_API_USAGE")
        if (codecNameL.startsWith("arc.")) { // App Runtime for Chrome (ARC) codecs
            return false
        }
        return codecNameL.startsWith("omx.google.")
            || codecNameL.startsWith("omx.ffmpeg.")
            || (codecNameL.startsWith("omx.sec.") && codecNameL.contains(".sw."))
            || codecNameL == "omx.qcom.video.decoder.hevcswvdec"
            || codecNameL.startsWith("c2.android.")
            || codecNameL.startsWith("c2.google.")
            || !(codecNameL.startsWith("omx.") || codecNameL.startsWith("c2."))
    }

    /**
     * Gates the E-AC-3 probe in buildAudioDecodingCapabilities.
     */
    internal fun isBeforeMarshmallow(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

    @VisibleForTesting
    internal fun isBeforePie(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.P

    @SuppressLint("InlinedApi")
    private fun createMediaCodecList(): MediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)

    /**
     * Square 360x360 probe; a decoder must accept this size to be listed.
     */
    private fun createAvcFormat(): MediaFormat = MediaFormat.createVideoFormat(
        MediaFormat.MIMETYPE_VIDEO_AVC,
        MIN_RESOLUTION,
        MIN_RESOLUTION
    )

    private fun createHevcFormat(): MediaFormat =
        MediaFormat.createVideoFormat(
            MediaFormat.MIMETYPE_VIDEO_HEVC,
            MIN_RESOLUTION,
            MIN_RESOLUTION
        )

    /**
     * The audio probes use 44.1 kHz stereo.
     */
    private fun createAacFormat(): MediaFormat =
        MediaFormat.createAudioFormat(
            MediaFormat.MIMETYPE_AUDIO_AAC,
            MEDIA_FORMAT_SAMPLE_RATE,
            MEDIA_FORMAT_CHANNEL_COUNT
        )

    private fun createAc3Format(): MediaFormat =
        MediaFormat.createAudioFormat(
            MediaFormat.MIMETYPE_AUDIO_AC3,
            MEDIA_FORMAT_SAMPLE_RATE,
            MEDIA_FORMAT_CHANNEL_COUNT
        )

    /**
     * Only reached through eac3Format, which is first touched on Marshmallow or later.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun createEac3Format(): MediaFormat =
        MediaFormat.createAudioFormat(
            MediaFormat.MIMETYPE_AUDIO_EAC3,
            MEDIA_FORMAT_SAMPLE_RATE,
            MEDIA_FORMAT_CHANNEL_COUNT
        )

    /**
     * Test accessors read the lazy fields, so calling one creates that object.
     */
    @VisibleForTesting
    internal fun getMediaCodecList(): MediaCodecList = mediaCodecList

    @VisibleForTesting
    internal fun getAvcFormat(): MediaFormat = avcFormat

    @VisibleForTesting
    internal fun getHevcFormat(): MediaFormat = hevcFormat

    @VisibleForTesting
    internal fun getEac3Format(): MediaFormat = eac3Format

    @VisibleForTesting
    internal fun getAc3Format(): MediaFormat = ac3Format

    @VisibleForTesting
    internal fun getAacFormat(): MediaFormat = aacFormat

    @VisibleForTesting
    internal fun getVideoCodecInfos(): List<MediaCodecInfo> =
        mediaCodecList.codecInfos
            .filter {
                !it.isEncoder && it.supportedTypes.isNotEmpty() &&
                    it.supportedTypes.first().startsWith("video") && !isSoftwareCodec(it.name)
            }
}
