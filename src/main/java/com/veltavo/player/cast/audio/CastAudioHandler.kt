package com.veltavo.player.cast.audio

import com.veltavo.player.cast.data.CastTrack

import io.reactivex.Observable

/**
 * Audio track access for a cast session; the streams report remote state and setAudioTrack asks
 * the receiver to switch.
 */
interface CastAudioHandler {

    /**
     * Stream reporting all available audio tracks
     */
    val observeAvailableAudioTracks: Observable<List<CastTrack>>

    /** Stream reporting current audio track*/
    val observeCurrentAudioTrack: Observable<CastTrack>

    /**
     * Activates specified audio.
     *
     * @param languageCode of the track to be activated.
     */
    fun setAudioTrack(languageCode: String?, role: CastTrack.Role, additionalProperties: Map<String, String>)
}
