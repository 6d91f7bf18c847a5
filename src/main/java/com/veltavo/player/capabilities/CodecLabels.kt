/*
 * Turns numeric Android MediaCodecInfo profile and level constants, together with a codec category
 * string, into short text labels such as "high" and "4.1". Each method first branches on the
 * category, then on the profile, and for levels on the level value. Any category, profile or level
 * it does not recognise produces an empty string rather than an error. The profiles that
 * getLevelName accepts are the H.264 and HEVC profiles that getProfileName names, so a named video
 * profile also gets a level label when its level is listed.
 */
package com.veltavo.player.capabilities

import android.media.MediaCodecInfo

class CodecLabels {

    /**
     * Compares the whole string for exact equality, so any other value gives an empty suffix,
     * including one with extra text or different letter case.
     */
    fun getAudioSuffix(mimeTypes: String) =
        // EAC3 tracks get the atmos suffix
        if (mimeTypes == "audio/eac3") "atmos" else ""

    /**
     * The category is matched case-sensitively, so "H264" gives "". Example: category "h264" with
     * profile AVCProfileHigh and level AVCLevel41 passes the profile check and maps to "4.1".
     */
    fun getLevelName(codecProfileLevel: CodecProfileInfo, codecCategory: String) =
        when (codecCategory) {
            "h264" -> {
                // Only baseline, main and high are accepted here; any other AVC profile returns ""
                // even when its level is a listed constant.
                when (codecProfileLevel.profile) {
                    MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline,
                    MediaCodecInfo.CodecProfileLevel.AVCProfileMain,
                    MediaCodecInfo.CodecProfileLevel.AVCProfileHigh -> {
                        // The level is compared for equality with each constant, so only a value
                        // that equals exactly one listed level yields a name.
                        when (codecProfileLevel.level) {
                            MediaCodecInfo.CodecProfileLevel.AVCLevel1 -> "1"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel11 -> "1.1"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel12 -> "1.2"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel13 -> "1.3"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel2 -> "2"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel21 -> "2.1"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel22 -> "2.2"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel3 -> "3"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel31 -> "3.1"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel32 -> "3.2"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel4 -> "4"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel41 -> "4.1"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel42 -> "4.2"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel5 -> "5"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel51 -> "5.1"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel52 -> "5.2"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel6 -> "6"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel61 -> "6.1"
                            MediaCodecInfo.CodecProfileLevel.AVCLevel62 -> "6.2"
                            else -> ""
                        }
                    }
                    else -> ""
                }
            }
            "h265" -> {
                // Only Main and Main10 get a level label; other HEVC profiles return "" whatever
                // their level.
                when (codecProfileLevel.profile) {
                    MediaCodecInfo.CodecProfileLevel.HEVCProfileMain,
                    MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10 -> {
                        // Bits of all high tier levels
                        if (codecProfileLevel.level and 0x2aaaaaa != 0) {
                            // This branch is taken when the level shares any bit with the mask.
                            // Both tier tables use the same labels, so the tier does not show in
                            // the result: HEVCHighTierLevel41 and HEVCMainTierLevel41 both give
                            // "4.1".
                            when (codecProfileLevel.level) {
                                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel1 -> "1"
                                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel2 -> "2"
                                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel21 -> "2.1"
                                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel3 -> "3"
                                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel31 -> "3.1"
                                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel4 -> "4"
                                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel41 -> "4.1"
                                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel5 -> "5"
                                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel51 -> "5.1"
                                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel52 -> "5.2"
                                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel6 -> "6"
                                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel61 -> "6.1"
                                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel62 -> "6.2"
                                else -> ""
                            }
                        } else {
                            // Reached when the level has none of the masked bits set; any value
                            // missing from this main-tier list gives "".
                            when (codecProfileLevel.level) {
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel1 -> "1"
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel2 -> "2"
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel21 -> "2.1"
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel3 -> "3"
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel31 -> "3.1"
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel4 -> "4"
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel41 -> "4.1"
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel5 -> "5"
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel51 -> "5.1"
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel52 -> "5.2"
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel6 -> "6"
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel61 -> "6.1"
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel62 -> "6.2"
                                else -> ""
                            }
                        }
                    }
                    else -> ""
                }
            }
            else -> ""
        }

    /**
     * Looks only at the profile and ignores the level. "aac" is handled here but not in
     * getLevelName, so an AAC entry gets a profile name such as "hev2" for AACObjectHE_PS, while
     * its level label is always empty.
     */
    fun getProfileName(codecProfileLevel: CodecProfileInfo, codecCategory: String) =
        when (codecCategory) {
            "h264" -> {
                when (codecProfileLevel.profile) {
                    MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline -> "baseline"
                    MediaCodecInfo.CodecProfileLevel.AVCProfileMain -> "main"
                    MediaCodecInfo.CodecProfileLevel.AVCProfileHigh -> "high"
                    else -> ""
                }
            }
            "h265" -> {
                when (codecProfileLevel.profile) {
                    MediaCodecInfo.CodecProfileLevel.HEVCProfileMain -> "main"
                    MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10 -> "main10"
                    else -> ""
                }
            }
            "aac" -> {
                when (codecProfileLevel.profile) {
                    MediaCodecInfo.CodecProfileLevel.AACObjectLC -> "lc"
                    MediaCodecInfo.CodecProfileLevel.AACObjectHE -> "he"
                    MediaCodecInfo.CodecProfileLevel.AACObjectXHE -> "xhe"
                    MediaCodecInfo.CodecProfileLevel.AACObjectHE_PS -> "hev2"
                    else -> ""
                }
            }
            else -> ""
        }

    companion object
}
