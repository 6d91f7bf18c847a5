/*
 * Player states emitted by PlayerEvents.observeState: Playing and Progress carry the same position
 * and elapsed-time fields, and Exiting carries none.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt as TimeUtils

public sealed class PlayerState {

    public data class Playing(
        public val streamPosition: Instant2,
        public val contentPosition: Instant2,
        public val elapsedTimeMillis: TimeUtils,
    ) : PlayerState() {
        /**
         * Overriding toString hides the fields, so logs show only the state name.
         */
        override fun toString(): String = "Playing"
    }

    public data class Progress(
        public val streamPosition: Instant2,
        public val contentPosition: Instant2,
        public val elapsedTimeMillis: TimeUtils,
    ) : PlayerState() {
        override fun toString(): String = "Progress"
    }

    public data object Exiting : PlayerState()
}
