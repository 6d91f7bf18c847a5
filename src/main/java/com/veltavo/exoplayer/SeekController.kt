package com.veltavo.exoplayer

import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.common.core.SeekRequest

/**
 * Holds the latest seek request and the current seek handling mode.
 */
class SeekController {
    /**
     * Behavior state for seek requests
     */
    val seekRequests: BehaviorStateHolder<SeekRequest> = BehaviorStateHolder()

    /*
     * Indicates seek mode (PASS_THROUGH, MEDIATE).
     */
    var seekMode: SeekHandlingMode = SeekHandlingMode.PASS_THROUGH

    /*
     * Requests a new seek operation.
     *
     * @param seekRequest seek operation to be performed
     */
    fun requestSeek(seekRequest: SeekRequest) {
        // Only the latest request is held; a new request replaces an unhandled one.
        seekRequests.setValue(seekRequest)
    }

    /**
     * Returns true when the seek mode is MEDIATE.
     */
    fun isMediating(): Boolean = seekMode == SeekHandlingMode.MEDIATE

}
