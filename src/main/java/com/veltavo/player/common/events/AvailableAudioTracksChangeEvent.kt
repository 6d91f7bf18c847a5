/*
 * Carries the full list of audio tracks now available.
 */
package com.veltavo.player.common.events

import com.veltavo.player.tracks.Track

data class AvailableAudioTracksChangeEvent(val availableAudioTracks: List<Track.AudioTrack>) : PlaybackEvent()
