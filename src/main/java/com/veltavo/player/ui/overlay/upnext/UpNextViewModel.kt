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
}
