package com.veltavo.exoplayer

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/**
 * Builds the session's ExoPlayer around the session's track selector, so track choices made through
 * the track controller apply to it.
 */
class PlayerFactory {
    fun createPlayer(context: Context, trackSelector: DefaultTrackSelector): ExoPlayer =
        ExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
}
