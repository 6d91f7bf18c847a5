package com.veltavo.player.cast.receiver

import com.google.android.gms.cast.AdBreakInfo

/**
 * What the cast receiver's player is doing, as read from its media status.
 */
sealed class RemotePlayerEvent {
    data class Loading(val contentId: String) : RemotePlayerEvent()
    object Buffering : RemotePlayerEvent()
    data class Playing(val adBreaks: List<AdBreakInfo>) : RemotePlayerEvent()
    object Paused : RemotePlayerEvent()
    object PlaybackCompleted : RemotePlayerEvent()
    object Finished : RemotePlayerEvent()
    data class ProgressChanged(val progressMs: Long, val durationMs: Long) : RemotePlayerEvent()
    object Error : RemotePlayerEvent()
}
