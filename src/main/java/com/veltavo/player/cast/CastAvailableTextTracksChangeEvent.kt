/*
 * Carries the list of text tracks available while casting.
 */
package com.veltavo.player.cast

import com.veltavo.player.tracks.Track

data class CastAvailableTextTracksChangeEvent(
    val availableTextTracks: List<Track.TextTrack>
)
