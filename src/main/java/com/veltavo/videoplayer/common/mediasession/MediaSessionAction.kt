/*
 * Media session commands. Only Seek carries data, a target position in milliseconds, and it
 * compares by value.
 */
package com.veltavo.videoplayer.common.mediasession

sealed class MediaSessionAction {
    object Play : MediaSessionAction()
    object Stop : MediaSessionAction()
    object Rewind : MediaSessionAction()
    data class Seek(val positionMs: Long) : MediaSessionAction()
    object FastForward : MediaSessionAction()
    object Pause : MediaSessionAction()
}
