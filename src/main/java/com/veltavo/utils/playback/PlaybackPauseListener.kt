package com.veltavo.utils.playback

/** Told when playback is interrupted, the app goes to the background or the view is detached. */
interface PlaybackPauseListener {
    fun onInterrupted()
    fun onBackgrounded()
    fun onDetached()
}
