/*
 * Selection requests by id; only the text id may be null.
 */
package com.veltavo.player.tracks

interface TrackSelectionCallback {
    fun selectAudioTrack(id: String)
    fun selectTextTrack(id: String?)
}
