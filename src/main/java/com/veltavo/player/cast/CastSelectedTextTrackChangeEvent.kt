/*
 * Holds the text track reported as selected, which may be null.
 */
package com.veltavo.player.cast

import com.veltavo.player.tracks.Track

data class CastSelectedTextTrackChangeEvent(val selectedTextTrack: Track.TextTrack?)
