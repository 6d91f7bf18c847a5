package com.veltavo.player.common.events

import com.veltavo.player.tracks.Track

/**
 * Event emitted when the selected text track changes.
 *
 * @property selectedTextTrack The selected text track.
 * @property isUserSelection if the selection was made by the user or not.
 */
data class SelectedTextTrackChangeEvent(val selectedTextTrack: Track.TextTrack?, val isUserSelection: Boolean? = null) : PlaybackEvent()
