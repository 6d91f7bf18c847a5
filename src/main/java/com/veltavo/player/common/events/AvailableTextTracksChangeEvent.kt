/*
 * Carries the full list of text tracks now available.
 */
package com.veltavo.player.common.events

import com.veltavo.player.tracks.Track

data class AvailableTextTracksChangeEvent(val availableTextTracks: List<Track.TextTrack>) : PlaybackEvent()
