/*
 * Models the playback phases a tracker can be in. Each phase except Exiting carries the playhead,
 * and Seeking carries both ends of the jump.
 */
package com.veltavo.adtech.sdk.core.domain

import com.ralranex.adtech.common.Position as TimeConverter

internal sealed class PlaybackState {

    data class Init(val playhead: TimeConverter) : PlaybackState()

    data class Playing(val playhead: TimeConverter) : PlaybackState()

    data class Paused(val playhead: TimeConverter) : PlaybackState()

    data class Seeking(val origin: TimeConverter, val destination: TimeConverter) : PlaybackState() {
        /**
         * Another name for origin, the position the seek left from.
         */
        val seekStart: TimeConverter
            get() = origin
    }

    data object Exiting : PlaybackState()
}
