package com.veltavo.player.ui.overlay.upnext

import androidx.lifecycle.LiveData

/**
 * Source of state for the overlay; the view only observes it and reports user actions back.
 */
interface UpNextViewModel {
    val paused: LiveData<Boolean>
    val playbackPosition: LiveData<Long>
    val countdown: LiveData<UpNextCountdown>
    val content: LiveData<UpNextContentMetadata>

    fun playNext()
    fun dismiss()
    fun onCountdownFinished()

    /** Emits whenever the overlay must build and bind a fresh view. */
    val refreshViewEvent: LiveData<Int>

    /** Stops the view model's subscriptions when the overlay is released. */
    fun release()
}
