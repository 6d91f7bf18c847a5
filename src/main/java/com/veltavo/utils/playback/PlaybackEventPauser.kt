/*
 * Pauses the player when the app is interrupted, backgrounded or detached, but only while it is
 * playing; pauseSignal subscribers are notified before pause() is called.
 */
package com.veltavo.utils.playback

import com.veltavo.exoplayer.ExoPlayerEventHandler
import io.reactivex.subjects.PublishSubject

class PlaybackEventPauser(private val exoPlayerEventHandler: ExoPlayerEventHandler) : PlaybackPauseListener {

    val pauseSignal: PublishSubject<Unit> = PublishSubject.create()

    override fun onInterrupted() = pauseIfPlaying()

    override fun onBackgrounded() = pauseIfPlaying()

    override fun onDetached() = pauseIfPlaying()

    private fun pauseIfPlaying() {
        if (exoPlayerEventHandler.isPlaying()) {
            pauseSignal.onNext(Unit)
            exoPlayerEventHandler.pause()
        }
    }
}
