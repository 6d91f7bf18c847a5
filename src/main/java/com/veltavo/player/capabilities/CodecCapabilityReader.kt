/*
 * Reads capability data from an Android MediaCodecInfo: the MIME type for a given type, its
 * supported profile and level pairs, and width, height or frame rate ranges converted into
 * LeveLConstraintsInfo.
 */
package com.veltavo.player.capabilities

import android.media.MediaCodecInfo
import android.util.Range
import com.veltavo.player.common.playbackinfo.capabilities.LeveLConstraintsInfo

class CodecCapabilityReader {

    fun getMimeType(mediaCodecInfo: MediaCodecInfo, supportType: String): String =
        mediaCodecInfo.getCapabilitiesForType(supportType).mimeType

    /**
     * A null supportType falls back to the codec's first supported type; any exception stops
     * collection and the pairs gathered so far are returned, possibly none.
     */
    fun getProfileLevels(mediaCodecInfo: MediaCodecInfo, supportType: String? = null): List<CodecProfileInfo> {
        val profiles = mutableListOf<CodecProfileInfo>()
        try {
            mediaCodecInfo.getCapabilitiesForType(supportType?: mediaCodecInfo.supportedTypes[0])
                    .profileLevels
                    .forEach {
                        profiles += CodecProfileInfo(it.profile, it.level)
                    }
        } catch (e: Exception) {
            // on failure, return the profiles collected so far
        }
        return profiles
    }

   /**
    * Ranges are read from the codec's first supported type; supportType only chooses which of the
    * three ranges is converted.
    */
   fun getLevelConstraints(mediaCodecInfo: MediaCodecInfo, supportType: SupportType): LeveLConstraintsInfo {
        val caps =
            mediaCodecInfo.getCapabilitiesForType(mediaCodecInfo.supportedTypes[0]).videoCapabilities
        return when (supportType) {
            SupportType.SUPPORT_WIDTH -> caps.supportedWidths.toConstraintsInfo()
            SupportType.SUPPORT_HEIGHT -> caps.supportedHeights.toConstraintsInfo()
            SupportType.SUPPORT_FRAME_RATES -> caps.supportedFrameRates.toConstraintsInfo()
        }
    }

   /**
    * A null range maps to min 0 and max 1; otherwise the bounds pass through, e.g. 176..1920 gives
    * min 176 and max 1920.
    */
   fun Range<Int>?.toConstraintsInfo(): LeveLConstraintsInfo {
        val min = this?.lower?: 0
        val max = this?.upper?: 1
        return LeveLConstraintsInfo(min, max)
    }
}
