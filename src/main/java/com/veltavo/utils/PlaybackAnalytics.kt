package com.veltavo.utils

import com.veltavo.exoplayer.ExoPlayerEventHandler
import com.veltavo.utils.log.DiscoLogger
import io.reactivex.disposables.Disposable

/**
 * Reports the session's playback states to the log once started (each foreground start).
 */
class PlaybackAnalytics(private val exoPlayerEventHandler: ExoPlayerEventHandler) {
    private var subscription: Disposable? = null

    fun start() {
        subscription?.dispose()
        subscription = exoPlayerEventHandler.observePlayerEvents()
            .distinctUntilChanged()
            .subscribe { DiscoLogger.debug("Playback state: $it") }
    }
}
