/*
 * Pairs a track with whether its kind is currently enabled.
 */
package com.veltavo.debugoverlay.tracking

import com.veltavo.tracks.Track

data class SelectedTrack(val track: Track, val enabled: Boolean)
