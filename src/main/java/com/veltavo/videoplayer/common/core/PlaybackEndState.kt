/*
 * Serializable playback outcome with three terminal states and Pending; isFinished returns true
 * for every state except Pending.
 */
package com.veltavo.videoplayer.common.core

import java.io.Serializable

sealed class PlaybackEndState : Serializable {
    object Cancelled : PlaybackEndState()
    object Ended : PlaybackEndState()
    object Failed : PlaybackEndState()
    object Pending : PlaybackEndState()

    fun isFinished() = this is Ended || this is Cancelled || this is Failed
}
