package com.veltavo.player.cast.utils

import com.veltavo.player.cast.data.CastTrack
import io.reactivex.subjects.BehaviorSubject

/**
 * Base contract for Track handlers implementations
 */
interface TrackHandlerBase {

    /**
     * A publisher that will be updated, if server broadcasts custom message,
     * and contains a list of audio/text tracks,
     * or a single audio/text track is selected.
     */
    val tracksPublisher: BehaviorSubject<List<CastTrack>>
    /**
     * Emits each selected track reported by the receiver; text handlers also emit NONE when no
     * track is active.
     */
    val selectedTrackPublisher: BehaviorSubject<CastTrack>

    /**
     * Get last active Audio/Text track
     */
    var lastSelectedTrack: CastTrack

    /**
     * A method to send custom message to the server to select currently active audio/text track.
     */
    fun setActiveTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    )

    /**
     * Unregisters listener and message handler for audio/text track changes
     */
    fun clear()
}
