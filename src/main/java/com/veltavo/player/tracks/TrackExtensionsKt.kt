/*
 * Translates between Track roles and media3 Format role and selection flags, and publishes track
 * changes without repeats.
 */
package com.veltavo.player.tracks

import androidx.media3.common.C
import androidx.media3.common.Format

/**
 * Only descriptive audio has a role flag; other roles map to 0.
 */
internal fun Track.AudioRole.toRoleFlags() =
    when (this) {
        Track.AudioRole.PROGRAM -> 0
        Track.AudioRole.ORIGINAL -> 0
        Track.AudioRole.AMBIENT_SOUND -> 0
        Track.AudioRole.DESCRIPTIVE_AUDIO -> C.ROLE_FLAG_DESCRIBES_VIDEO
    }

/**
 * SUBTITLE and CLOSED_CAPTION get media3 role flags, while FORCED, SDH and SUBTITLE_BURNED give 0.
 */
internal fun Track.TextRole.toRoleFlags() =
    when (this) {
        Track.TextRole.FORCED -> 0
        Track.TextRole.SDH -> 0
        Track.TextRole.SUBTITLE -> C.ROLE_FLAG_SUBTITLE
        Track.TextRole.SUBTITLE_BURNED -> 0
        Track.TextRole.CLOSED_CAPTION -> C.ROLE_FLAG_CAPTION
    }

internal fun Format.hasChannelCount() = this.channelCount != Format.NO_VALUE

internal fun Format.isDescriptiveAudio() = (this.roleFlags and C.ROLE_FLAG_DESCRIBES_VIDEO) == C.ROLE_FLAG_DESCRIBES_VIDEO
/**
 * Only the describes-video role flag makes the track descriptive audio.
 */
internal fun Format.getAudioTrackType() = if (this.isDescriptiveAudio()) Track.AudioRole.DESCRIPTIVE_AUDIO else Track.AudioRole.ORIGINAL
internal fun Format.isSdh() = (this.roleFlags and C.ROLE_FLAG_CAPTION) == C.ROLE_FLAG_CAPTION
internal fun Format.isForced() = (this.selectionFlags and C.SELECTION_FLAG_FORCED) == C.SELECTION_FLAG_FORCED
/**
 * The forced flag wins over the caption checks. A caption role flag, or any set channel count,
 * gives CLOSED_CAPTION, so SDH is never returned here.
 */
internal fun Format.getCaptionTrackType() =
    when {
        this.isForced() -> Track.TextRole.FORCED
        this.isSdh() || this.hasChannelCount() -> Track.TextRole.CLOSED_CAPTION
        else -> Track.TextRole.SUBTITLE
    }

/**
 * Ignores null tracks and emits only when the track differs from the current value's track. A
 * change in isUserSelection alone emits nothing.
 */
internal fun io.reactivex.subjects.BehaviorSubject<TrackChange>.publishTrackChange(
    track: Track?,
    userSelection: Boolean
) {
    track?.let { track ->
        if (track != this.value?.track) {
            onNext(TrackChange(track, userSelection))
        }
    }
}
