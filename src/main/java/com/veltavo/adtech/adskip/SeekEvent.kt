package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.core.models.PlaybackPosition2
import com.veltavo.adtech.core.modules.events.HasStreamPosition
import com.veltavo.adtech.core.modules.events.TimedEvent

/**
 * Events around seeks that the user performs in the stream.
 */
sealed class SeekEvent : Event {

    /**
     * Seek to a position where seeking is allowed.
     */
    data class SeekToAllowed internal constructor(
        override val streamPosition: PlaybackPosition2
    ) : SeekEvent(), HasStreamPosition, PlayerSeekEvent {
        /**
         * Mutable and null on creation; it stays null until a caller assigns it after the seek.
         */
        override var position: Instant2? = null
    }

    /**
     * Seek that forces an ad break to be watched.
     */
    data class SeekToForceWatchAdBreak internal constructor(
        override val streamPosition: PlaybackPosition2,
        val triggerTimeCap: Instant2?
    ) : SeekEvent(), HasStreamPosition, PlayerSeekEvent {
        /**
         * Reports the trigger time cap as the event position, so the event is null-positioned when
         * no cap was supplied.
         */
        override val position: Instant2?
            get() = triggerTimeCap

        /**
         * Constant true, declared in the body, so it stays out of equals, hashCode and copy.
         */
        val watchesAdBreak: Boolean = true
    }

    /**
     * User seeked from a forced ad break.
     */
    data class SeekToSkipAdBreak internal constructor(
        override val streamPosition: PlaybackPosition2
    ) : SeekEvent(), HasStreamPosition, PlayerSeekEvent {
        /**
         * Mutable and null on creation; it stays null until a caller assigns it after the seek.
         */
        override var position: Instant2? = null
    }

    /**
     * User seeked from a forced ad break to a position that displays another ad break.
     */
    data class SeekToWatchDifferentAdBreak internal constructor(
        override val streamPosition: PlaybackPosition2,
        val triggerTimeCap: Instant2?
    ) : SeekEvent(), HasStreamPosition, PlayerSeekEvent {
        /**
         * Reports the trigger time cap as the event position, so the event is null-positioned when
         * no cap was supplied.
         */
        override val position: Instant2?
            get() = triggerTimeCap

        /**
         * Constant true in the body, so two instances differing only here can never occur.
         */
        val watchesAdBreak: Boolean = true
    }

    /**
     * User seeked back to the return stream position.
     */
    data class SeekToReturn internal constructor(
        override val streamPosition: PlaybackPosition2
    ) : SeekEvent(), HasStreamPosition, PlayerSeekEvent {
        /**
         * Mutable and null on creation; it stays null until a caller assigns it after the seek.
         */
        override var position: Instant2? = null
    }

    /**
     * Carries the trigger time cap after a seek.
     */
    data class TriggerTimeCapAfterSeeked internal constructor(
        val triggerTimeCap: Instant2? = null
    ) : SeekEvent(), TimedEvent {
        /**
         * The position is the carried cap; it is null when the default argument is used.
         */
        override val position: Instant2?
            get() = triggerTimeCap
    }

    /**
     * The user will jump around stream with seek operation
     */
    data class WillSkipAroundStream internal constructor(
        val triggerTimeCap: Instant2?,
        val positionToSeekTo: Instant2,
        val triggerTimeCapAfterSeeking: Instant2?,
        val seekReason: SeekAction
    ) : SeekEvent(), TimedEvent {
        /**
         * The position is the cap before the seek; the cap after seeking is carried separately and
         * does not set the position.
         */
        override val position: Instant2?
            get() = triggerTimeCap
    }

    /**
     * The user seeks into an empty ad break.
     */
    data class EmptyAdBreakCouldHavePlayed internal constructor(
        val adBreakIndex: Int
    ) : SeekEvent()
}
