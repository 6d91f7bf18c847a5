/*
 * Carries the list of audio tracks available while casting.
 */
package com.veltavo.player.cast

import com.veltavo.player.tracks.Track

data class CastAvailableAudioTracksChangeEvent(
    val availableAudioTracks: List<Track.AudioTrack>
)
