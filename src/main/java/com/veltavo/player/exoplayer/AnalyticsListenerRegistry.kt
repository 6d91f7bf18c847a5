/*
 * Keeps a public, mutable list of analytics listeners and adds or removes every one of them on a
 * given ExoPlayer in a single call. Nothing here ever clears the list.
 */
package com.veltavo.player.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener

class AnalyticsListenerRegistry {
    val listeners: MutableList<AnalyticsListener> = mutableListOf()

    fun addListener(listener: AnalyticsListener) {
        listeners.add(listener)
    }

    fun detachListeners(exoPlayer: ExoPlayer) {
        listeners.forEach { listener ->
            exoPlayer.removeAnalyticsListener(listener)
        }
    }

    fun attachListeners(exoPlayer: ExoPlayer) {
        listeners.forEach { listener ->
            exoPlayer.addAnalyticsListener(listener)
        }
    }
}
