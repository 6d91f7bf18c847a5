/*
 * Declares the operations for setting audio and text preferences, toggling captions, and reading
 * the available or currently selected tracks of a type.
 */
package com.veltavo.tracks

import com.google.android.exoplayer2.trackselection.TrackSelectionArray

interface TrackController {
    fun selectAudioLanguage(languageCode: String?)
    fun setCaptionsEnabled(show: Boolean)
    fun getTracks(type: Track.TrackType, useManifestLabels: Boolean): List<Track>
    /**
     * Reads the selection for the type's renderer from the given array, and returns null when none
     * applies.
     */
    fun getSelectedTrack(type: Track.TrackType, trackSelectionArray: TrackSelectionArray, useManifestLabels: Boolean): Track?
    fun selectTextLanguage(languageCode: String?, hasAccessibility: Boolean)
}
