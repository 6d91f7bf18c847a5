/*
 * Filters, reorders and collapses player state events before forwarding them to the
 * EventPublisher. SeekStartEvent and PlaybackCompletedEvent set pending flags. When a later ended,
 * resumed, error or released event arrives, those flags first produce a PlaybackStartedEvent and a
 * PlayheadUpdatedEvent, then the event itself is published. resetState marks the tracker idle, and
 * while idle those four event kinds are dropped. Only ContentLoadRequestedEvent clears the idle
 * flag. Because of this, the order in which events reach onPlaybackState decides what subscribers
 * see.
 */
package com.veltavo.player.events.state

import com.veltavo.player.common.PlayheadProvider
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.errors.recovery.RecoveryException
import com.veltavo.player.events.EventPublisher

class PlayerStateTracker(private val eventPublisher: EventPublisher) {
    private var seekPending: Boolean = false
    private var playbackStarted: Boolean = false
    private var bufferingPending: Boolean = false
    private var idle: Boolean = false
    private var playheadDataProvider: PlayheadProvider? = null

    /**
     * Set true by ContentLoadRequestedEvent and false by PlayerReadyEvent. Callers can only read
     * it.
     */
    var stopped: Boolean = false
        private set

    /**
     * True when a handled error has happened.
     */
    private var stallPending: Boolean = false

    /**
     * Manages the player state and notifies bus everytime play/pause/seek events happen.
     * In case multiple pause/play events come in, this reduces the events and only deliver relevant ones.
     */
    fun onPlaybackState(newState: PlayerEvent) {
        when (newState) {
            is PlayerEvent.ContentLoadRequestedEvent -> {
                stopped = true
                idle = false
                playbackStarted = false
                stallPending = false
                eventPublisher.publish(newState)
            }

            is PlayerEvent.PlaybackCompletedEvent -> {
                // Repeated PlaybackCompletedEvents are swallowed until a following ended, resumed,
                // error or released event clears the flag.
                if (!bufferingPending) {
                    bufferingPending = true
                    eventPublisher.publish(newState)
                } // no need to go either playbackended or buffering again
            }

            is PlayerEvent.SeekStartEvent -> {
                seekPending = true
                eventPublisher.publish(newState)
            }

            is PlayerEvent.PlaybackEndedEvent,
            is PlayerEvent.PlaybackResumedEvent,
            is PlayerEvent.ErrorEvent,
            is PlayerEvent.PlayerReleasedEvent -> {
                // Dropped entirely while idle, with nothing published. Idle is cleared only by
                // ContentLoadRequestedEvent.
                if (idle) return

                if (newState is PlayerEvent.PlaybackEndedEvent) {
                    playbackStarted = true
                }

                // Published before newState, so subscribers see the started event first. Clearing
                // the flag limits it to one per PlaybackCompletedEvent.
                if (bufferingPending) {
                    eventPublisher.publish(PlayerEvent.PlaybackStartedEvent())
                    bufferingPending = false
                }

                if (seekPending) {
                    // With no provider registered yet, subscribers get playhead data of all zeros.
                    val playheadData = playheadDataProvider?.getPlayheadData() ?: PlayheadData(0L, 0L, 0L)
                    eventPublisher.publish(PlayerEvent.PlayheadUpdatedEvent(playheadData))
                    seekPending = false
                }

                eventPublisher.publish(newState)

                // Error handling happens after the error is published. A RecoveryException clears
                // stallPending and a handled error sets it. Any other error goes through
                // resetState, which publishes a PlayerReadyEvent and makes the tracker idle.
                if (newState is PlayerEvent.ErrorEvent) {
                    with(newState.exception) {
                        when {
                            this is RecoveryException -> // after recovery exception, next event needs to be restart
                                stallPending = false

                            newState.isHandled ->
                                stallPending = true // give another chance for restart

                            else -> // generic internal error
                                resetState(PlayerEvent.PlayerReadyEvent())
                        }
                    }
                }
            }

            is PlayerEvent.PlayerReadyEvent -> {
                // resetState sets idle, so after a ready event the ended, resumed, error and
                // released events are ignored until the next content load request.
                stopped = false
                resetState(newState)
            }

            else -> eventPublisher.publish(newState)
        }
    }

    fun setPlayheadDataProvider(playheadDataProvider: PlayheadProvider) {
        this.playheadDataProvider = playheadDataProvider
    }

    fun isPlaybackStarted() = playbackStarted

    fun isIdle() = idle

    /**
     * Publishes the given ready event after clearing the flags. Callers outside the class can use
     * it to force the idle state.
     */
    fun resetState(playerEvent: PlayerEvent.PlayerReadyEvent) {
        playbackStarted = false
        stallPending = false
        idle = true
        eventPublisher.publish(playerEvent)
    }
}
