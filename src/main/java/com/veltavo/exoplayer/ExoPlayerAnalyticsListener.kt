/*
 * Publishes the player's volume changes to subscribers. Between registerLogger and release it also
 * logs playback state changes and errors. Logging is only a flag, so the listener keeps receiving
 * callbacks either way.
 */
package com.veltavo.exoplayer

import com.veltavo.utils.log.DiscoLogger
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Player listener of the session that reports the volume and, once registered, logs the player's
 * state changes and errors.
 */
class ExoPlayerAnalyticsListener : Player.Listener {
    /**
     * Starts at 1f, so a subscriber gets full volume before the player reports any change.
     */
    private val volumeSubject = BehaviorSubject.createDefault(1f)
    private var logging = false

    fun observeVolume(): Observable<Float> = volumeSubject

    fun registerLogger() {
        logging = true
    }

    /**
     * Only stops logging. The volume subject stays open and keeps emitting.
     */
    fun release() {
        logging = false
    }

    override fun onVolumeChanged(volume: Float) {
        volumeSubject.onNext(volume)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (logging) DiscoLogger.debug("ExoPlayer playback state: $playbackState")
    }

    override fun onPlayerError(error: PlaybackException) {
        if (logging) DiscoLogger.errorTagged(TAG, "ExoPlayer error ${error.errorCodeName}: ${error.message}")
    }

    private companion object {
        const val TAG = "ExoPlayerAnalyticsListener"
    }
}
