/*
 * States of a seek as a sealed set: five singleton states with no data, and Seeking, which carries
 * the request and flags for what playback was doing when the seek began.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.core.modules.events.ChapterPositioned
import com.veltavo.adtech.core.modules.events.PlayerEvent

internal sealed class SeekState {
    object Idle : SeekState()
    object Stopped : SeekState()
    object Started : SeekState()
    object Ended : SeekState()
    object Buffering : SeekState()
    /**
     * Each flag records whether the seek began while playback was paused, buffering or already
     * seeking; chapterState is optional and null by default.
     */
    data class Seeking(
        val seekRequest: PlayerEvent.SeekRequestEvent,
        val seekingWhilePaused: Boolean,
        val seekingWhileBuffering: Boolean,
        val seekingWhileSeeking: Boolean,
        val chapterState: ChapterPositioned? = null
    ) : SeekState()
}
