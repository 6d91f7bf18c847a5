package com.veltavo.mediasession

import android.support.v4.media.session.PlaybackStateCompat

/**
 * The transport actions the player's media session offers to other controllers (headsets,
 * notifications, assistants).
 */
object PlaybackActions {
    fun enabledActions(): Long =
        PlaybackStateCompat.ACTION_PLAY_PAUSE or
            PlaybackStateCompat.ACTION_PLAY or
            PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_SEEK_TO or
            PlaybackStateCompat.ACTION_FAST_FORWARD or
            PlaybackStateCompat.ACTION_REWIND
}
