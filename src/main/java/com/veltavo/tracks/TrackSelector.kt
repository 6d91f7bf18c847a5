/*
 * Contract through which BaseTrackManager sets manifest languages and the enabled state, picks a
 * best track, and saves user choices.
 */
package com.veltavo.tracks

import com.veltavo.tracks.Track.TrackType

interface TrackSelector {

    fun saveTrackSelection(type: TrackType, track: Track?)

    fun selectBestTrack(manifestLanguages: List<Track>, type: TrackType): Track

    fun setEnabledState(value: Boolean?)

    fun setManifestLanguages(value: List<String>)
}
