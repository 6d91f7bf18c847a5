package com.veltavo.tracks

import com.veltavo.player.cast.data.CastTrack

/**
 * The cast receiver marks accessibility tracks by role: audio description and SDH captions.
 */
val CastTrack.hasAccessibilityFeatures: Boolean
    get() = role == CastTrack.Role.DESCRIPTIVE_AUDIO || role == CastTrack.Role.SDH

/** The receiver role of a local audio (or caption) track with or without accessibility features. */
fun castTrackRole(isAudio: Boolean, hasAccessibilityFeatures: Boolean): CastTrack.Role = when {
    isAudio && hasAccessibilityFeatures -> CastTrack.Role.DESCRIPTIVE_AUDIO
    isAudio -> CastTrack.Role.NONE
    hasAccessibilityFeatures -> CastTrack.Role.SDH
    else -> CastTrack.Role.SUBTITLE
}
