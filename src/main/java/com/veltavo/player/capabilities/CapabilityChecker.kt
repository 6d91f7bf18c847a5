/*
 * Works out which HDR formats the device can both decode and display, by checking the display's
 * reported HDR types against the profiles each video decoder advertises. getVideoHdrTypes reads
 * the display list once. For each decoder it picks one branch by MIME type, Dolby Vision first,
 * then VP9, then HEVC, and calls the matching helper. That helper asks CodecCapabilityReader for
 * profile levels only when the display lists a relevant HDR type. Below Nougat the display list is
 * null, so every helper returns nothing. Results go into a set, so formats found on several
 * decoders appear once, and empty strings are dropped.
 */
package com.veltavo.player.capabilities

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecProfileLevel
import android.os.Build
import android.view.WindowManager
import androidx.annotation.VisibleForTesting
import androidx.core.hardware.display.DisplayManagerCompat

class CapabilityChecker(
    private val context: Context,
    private val codecInfoWrapper: CodecCapabilityReader
) {
    companion object {
        private const val MIME_TYPE_DOLBY_VISION = "video/dolby-vision"
        private const val MIME_TYPE_VP9 = "video/x-vnd.on2.vp9"
        private const val MIME_TYPE_HEVC = "video/hevc"

        // Display HDR types as reported by the display's HDR capabilities
        private const val HDR_TYPE_DOLBY_VISION = 1
        private const val HDR_TYPE_HDR10 = 2
        private const val HDR_TYPE_HLG = 3
        private const val HDR_TYPE_HDR10_PLUS = 4

        /**
         * Names returned to callers. Dolby Vision decoders report the profile-specific names from
         * DOLBY_VISION_PROFILE_5/8, while HDR_DOLBY_VISION is only produced by getHdrTypeNames
         * from the display list.
         */
        private const val HDR_DOLBY_VISION = "dolbyvision"
        private const val HDR_10 = "hdr10"
        private const val HDR_10_PLUS = "hdr10plus"
        private const val HDR_HLG = "hlg"
        private const val DOLBY_VISION_PROFILE_5 = "dolbyvision5"
        private const val DOLBY_VISION_PROFILE_8 = "dolbyvision8"
    }

    /**
     * The system service is looked up once, on first use, and only on the pre-Android 11 path; the
     * as? cast gives null instead of throwing when the service is not a WindowManager.
     */
    private val windowManager: WindowManager? by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }

    fun getVideoHdrTypes(videoCodecs: List<MediaCodecInfo>): List<String> {
        val displayHdrTypes = getDisplayHdrTypeList()
        val allowedHdrTypes = mutableSetOf<String>()

        // The when takes only the first matching branch: a decoder whose joined type list contains
        // both the Dolby Vision and HEVC types is checked for Dolby Vision only.
        videoCodecs.forEach { mediaCodecInfo ->
            when {
                "${mediaCodecInfo.supportedTypes.joinToString()}".contains(MIME_TYPE_DOLBY_VISION) ->
                    allowedHdrTypes.addAll(getDolbyVisionTypes(mediaCodecInfo, displayHdrTypes))
                "${mediaCodecInfo.supportedTypes.joinToString()}".contains(MIME_TYPE_VP9) ->
                    allowedHdrTypes.add(getHlgType(mediaCodecInfo, displayHdrTypes))
                "${mediaCodecInfo.supportedTypes.joinToString()}".contains(MIME_TYPE_HEVC) ->
                    allowedHdrTypes.addAll(getHdr10Types(mediaCodecInfo, displayHdrTypes))
            }
        }

        // getHlgType returns "" when HLG is unavailable, so blanks are filtered here; e.g. display
        // [2, 3] with an HEVC decoder offering Main10HDR10 and a VP9 decoder without HDR profiles
        // gives {"hdr10", ""} and returns ["hdr10"].
        return allowedHdrTypes.mapNotNull { it.takeIf { hdrType -> hdrType.isNotEmpty() } }
    }

    @VisibleForTesting
    fun getHdr10Types(mediaCodecInfo: MediaCodecInfo, displayHdrTypes: List<Int>?): Set<String> {
        val supportedFormats = mutableSetOf<String>()
        // Either HDR10 or HDR10+ on the display enables checking both profiles, so a display
        // reporting only type 4 still yields "hdr10" for a decoder offering
        // HEVCProfileMain10HDR10.
        if (displayHdrTypes != null &&
            (displayHdrTypes.contains(HDR_TYPE_HDR10) || displayHdrTypes.contains(HDR_TYPE_HDR10_PLUS))
        ) {
            val profileLevels = codecInfoWrapper.getProfileLevels(mediaCodecInfo, MIME_TYPE_HEVC)
            profileLevels.forEach { profileLevel ->
                when (profileLevel.profile) {
                    CodecProfileLevel.HEVCProfileMain10HDR10 -> {
                        supportedFormats.add(HDR_10)
                    }
                    CodecProfileLevel.HEVCProfileMain10HDR10Plus -> {
                        supportedFormats.add(HDR_10_PLUS)
                    }
                }
            }
        }
        return supportedFormats
    }

    @VisibleForTesting
    fun getDolbyVisionTypes(
        mediaCodecInfo: MediaCodecInfo,
        displayHdrTypes: List<Int>?
    ): Set<String> {
        val supportedFormats = mutableSetOf<String>()
        // Only the DvheStn and DvheSt profiles are mapped, to the profile 5 and profile 8 names;
        // any other Dolby Vision profile adds nothing.
        if (displayHdrTypes != null && displayHdrTypes.contains(HDR_TYPE_DOLBY_VISION)) {
            val profileLevels = codecInfoWrapper.getProfileLevels(mediaCodecInfo, MIME_TYPE_DOLBY_VISION)
            profileLevels.forEach { profileLevel ->
                when (profileLevel.profile) {
                    CodecProfileLevel.DolbyVisionProfileDvheStn -> {
                        supportedFormats.add(DOLBY_VISION_PROFILE_5)
                    }
                    CodecProfileLevel.DolbyVisionProfileDvheSt -> {
                        supportedFormats.add(DOLBY_VISION_PROFILE_8)
                    }
                }
            }
        }
        return supportedFormats
    }

    @VisibleForTesting
    fun getDisplayHdrTypes(): IntArray? =
        if (isBeforeAndroid11()) {
            lookUpWindowManager()
                ?.defaultDisplay
                ?.hdrCapabilities
                ?.supportedHdrTypes
        } else {
            DisplayManagerCompat
                .getInstance(context)
                .displays
                .firstOrNull()
                ?.hdrCapabilities
                ?.supportedHdrTypes
        }

    @VisibleForTesting
    fun getHdrTypeNames(): List<String>? {
        // Null when the API level is below Nougat or the display has no HDR data; codes outside 1
        // to 4 map to "" and are then removed, so [2, 7] gives ["hdr10"].
        val displayHdrTypeList = getDisplayHdrTypeList() ?: return null

        return displayHdrTypeList.map { hdrType ->
            when (hdrType) {
                HDR_TYPE_DOLBY_VISION -> HDR_DOLBY_VISION
                HDR_TYPE_HDR10 -> HDR_10
                HDR_TYPE_HLG -> HDR_HLG
                HDR_TYPE_HDR10_PLUS -> HDR_10_PLUS
                else -> ""
            }
        }.mapNotNull { it.takeIf { hdrType -> hdrType.isNotEmpty() } }
    }

    /**
     * Below Nougat the display APIs are not touched at all, and the null result makes every
     * per-codec helper return an empty result.
     */
    private fun getDisplayHdrTypeList(): List<Int>? =
        if (isBeforeNougat()) {
            null
        } else {
            getDisplayHdrTypes()?.toList()
        }

    /**
     * Yields "hlg" when the display lists HLG and the VP9 decoder offers Profile2HDR or
     * Profile3HDR, otherwise "" through the final elvis, so the caller can add the result
     * unconditionally.
     */
    private fun getHlgType(mediaCodecInfo: MediaCodecInfo, displayHdrTypes: List<Int>?) =
        if (
            displayHdrTypes != null &&
            displayHdrTypes.contains(HDR_TYPE_HLG)
        ) {
            val profileLevels = codecInfoWrapper.getProfileLevels(mediaCodecInfo, MIME_TYPE_VP9)
            profileLevels.firstOrNull {
                it.profile == CodecProfileLevel.VP9Profile2HDR ||
                    it.profile == CodecProfileLevel.VP9Profile3HDR
            }?.run { HDR_HLG }
        } else {
            null
        } ?: ""

    /**
     * Wraps the lazy field so tests can substitute the WindowManager.
     */
    @SuppressLint("NewApi")
    @VisibleForTesting
    fun lookUpWindowManager(): WindowManager? = windowManager

    /**
     * Version checks are methods so tests can override the API-level branch.
     */
    @VisibleForTesting
    internal fun isBeforeNougat(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.N

    @VisibleForTesting
    internal fun isBeforeAndroid11(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.R
}
