package com.veltavo.player.cast.captions

import com.veltavo.player.cast.data.CastTrack

import io.reactivex.Observable

/**
 * Caption track access for a cast session; same contract as the audio handler, applied to text
 * tracks.
 */
interface CastCaptionHandler {

    /**
     * Stream reporting all available caption tracks
     */
    val observeAvailableCaptionTracks: Observable<List<CastTrack>>

    /** Stream reporting current caption track*/
    val observeSelectedCaptionTrack: Observable<CastTrack>

    /**
     * Activates specified caption track.
     *
     * @param languageCode of the track to be activated.
     */
    fun setCaptionTrack(languageCode: String?, role: CastTrack.Role, additionalProperties: Map<String, String>)

}
