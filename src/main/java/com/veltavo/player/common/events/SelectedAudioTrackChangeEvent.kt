package com.veltavo.player.common.events

import com.veltavo.player.tracks.Track

/**
 * Event emitted when the selected audio track changes.
 *
 * @property selectedAudioTrack The selected audio track.
 * @property isUserSelection if the selection was made by the user or not.
 */
data class SelectedAudioTrackChangeEvent(val selectedAudioTrack: Track.AudioTrack?, val isUserSelection: Boolean? = null) :
    PlaybackEvent()
