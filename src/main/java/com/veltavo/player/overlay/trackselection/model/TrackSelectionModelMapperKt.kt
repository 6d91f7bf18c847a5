/*
 * Converts a Track to a TrackItem whose second value falls back to the label when language is
 * empty.
 */
package com.veltavo.player.overlay.trackselection.model

import com.veltavo.player.tracks.Track

internal fun Track.toTrackSelectionItem(): TrackItem =
    TrackItem(language, language.ifEmpty { label.orEmpty() })
