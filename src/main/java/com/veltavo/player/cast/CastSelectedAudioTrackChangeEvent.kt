/*
 * Holds the audio track reported as selected, which may be null.
 */
package com.veltavo.player.cast

import com.veltavo.player.tracks.Track

data class CastSelectedAudioTrackChangeEvent(val selectedAudioTrack: Track.AudioTrack?)
