/*
 * Turns a stream of ad-layer actions into coordinator player events while tracking a small Paused,
 * Playing or Seeking state machine. transformActions shares the incoming actions, folds them
 * through reduceState, and zips each action with the state that action produced. toSdkEvent then
 * picks a mapper call for the pair and passes it the state's playhead; actions that map to nothing
 * are filtered out. The map functions come from the PlayerEventMapper the class delegates to, and
 * resumeAfterSeek is forwarded to every playhead conversion.
 */
package com.veltavo.adtech.sdk.compat.adapter.usecases

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.Pdt as fromMillis
import com.veltavo.adtech.common.toOptional as mapToOptional
import com.veltavo.adtech.core.coordinator.events.PlayerEvent as InteractionEvent
import com.veltavo.adtech.sdk.compat.adapter.AdEventTransformer
import com.veltavo.adtech.sdk.compat.adapter.AdEventTransformer.AdAction
import com.veltavo.adtech.sdk.compat.adapter.AdEventTransformer.AdAction.AdClickAction
import com.veltavo.adtech.sdk.compat.adapter.AdEventTransformer.AdAction.PlaybackAction
import com.veltavo.adtech.sdk.compat.adapter.AdEventTransformer.AdAction.SeekRequestAction
import com.veltavo.adtech.sdk.compat.adapter.Playhead
import com.veltavo.adtech.sdk.compat.adapter.PlayerEventMapper
import com.veltavo.adtech.sdk.compat.adapter.helpers.fromPlayheadData
import com.veltavo.adtech.sdk.compat.adapter.helpers.max
import com.veltavo.adtech.sdk.compat.adapter.helpers.zeroPlayhead
import com.veltavo.player.common.events.CastSessionStateEvent.CastSessionStartingEvent
import com.veltavo.player.common.events.PlaybackEvent as PlaybackEvent2
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackCompletedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackEndedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackResumedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackStartedEvent
import com.veltavo.player.common.events.PlayerEvent.PlayerReadyEvent
import com.veltavo.player.common.events.PlayerEvent.PlayerReleasedEvent
import com.veltavo.player.common.events.PlayerEvent.PlayheadUpdatedEvent
import com.veltavo.player.common.events.PlayerEvent.SeekStartEvent
import com.veltavo.player.common.events.PlayerEvent.StreamLoadedEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType

/**
 * Starts paused at zeroPlayhead unless another initial state is given.
 */
internal class MapPlayerAdapterEventsUseCase(
    private val mapPlayerAdapterEventsUseCase: PlayerEventMapper,
    private val initialState: State = PlaybackState.Paused(zeroPlayhead),
    private var resumeAfterSeek: Boolean = false
) : AdEventTransformer, PlayerEventMapper by mapPlayerAdapterEventsUseCase {

    override fun Observable<AdAction>.transformActions(): Observable<InteractionEvent> {
        // share() makes both zip inputs use one upstream subscription, so each action is received
        // once and feeds both sides in step.
        return share().run {
            // scan emits the seed before any action, so skip(1) makes the nth state the one
            // reached after the nth action. Each action is therefore mapped with its own resulting
            // state: a SeekStartEvent sees the new Seeking state.
            zipWith(
                scan(initialState, ::reduceState).skip(1),
                ::toSdkEvent
            )
        }.ofType<Optional.OptionalValue<InteractionEvent>>().map { it.value }
    }

    /**
     * Only playback actions move the state machine; seek requests and ad clicks keep the last
     * state unchanged.
     */
    private fun reduceState(last: State, event: AdAction) = when (event) {
        is PlaybackAction -> last.reduce(event.event, resumeAfterSeek)
        else -> last
    }

    private fun toSdkEvent(
        playerSdkEvent: AdAction,
        current: State
    ): Optional<InteractionEvent> {
        // SeekStartEvent must be tested before PlayerEvent because it is one, and would otherwise
        // fall into the generic branch. Progress while not playing yields null, and null results
        // become empty Optionals that transformActions drops.
        return when (playerSdkEvent) {
            is PlaybackAction -> when (val event = playerSdkEvent.event) {
                // a seek start is reported from where the seek began, not from its destination
                is SeekStartEvent -> event.mapPlaybackEvent(
                    ((current as? SeekState)?.seekOrigin ?: current.playhead)
                )
                is PlayerEvent -> event.mapPlaybackEvent(current.playhead)
                is PlaybackProgressEvent -> if (current.isPlaying) event.mapVideoEvent(current.playhead) else null
                is SelectedTextTrackChangeEvent -> event.mapPlayerStateEvent(current.playhead)
                is SelectedAudioTrackChangeEvent -> event.mapErrorEvent(current.playhead)
                is CastSessionStartingEvent -> event.mapContentEvent(current.playhead)
                is TimelineUpdatedEvent -> event.mapTimeEvent(current.playhead)
                else -> null
            }
            is SeekRequestAction -> playerSdkEvent.seekRequest.mapSeekRequest(current.playhead)
            is AdClickAction -> mapAdClick(current.playhead)
        }.mapToOptional()
    }

    /**
     * isPlaying defaults to false, and only Playing overrides it, so progress events are emitted
     * only in that state.
     */
    sealed interface State {
        val playhead: Playhead
        val isPlaying: Boolean
            get() = false

        fun reduce(event: PlaybackEvent2, resumeAfterSeek: Boolean): State
    }

    /**
     * Only Seeking implements this, and only it can supply a separate seek origin.
     */
    sealed interface SeekState : State {
        val seekOrigin: Playhead
    }

    sealed class PlaybackState : State {
        data class Paused(override val playhead: Playhead) : PlaybackState() {
            /**
             * Any event other than these two leaves the held playhead unchanged, so a paused state
             * ignores the positions reported by other events.
             */
            override fun reduce(event: PlaybackEvent2, resumeAfterSeek: Boolean): State = when (event) {
                is PlaybackEndedEvent -> Playing(playhead)
                is SeekStartEvent -> Seeking(playhead, event.computePlayhead())
                else -> this
            }
        }

        data class Playing(override val playhead: Playhead) : PlaybackState() {
            override val isPlaying = true

            fun withPlayhead(playhead: Playhead) = Playing(playhead)

            /**
             * Each branch joins the held playhead with the event's through max rather than taking
             * the event's value as it stands, so a lower reported position does not replace the
             * held one.
             */
            override fun reduce(event: PlaybackEvent2, resumeAfterSeek: Boolean): State = when (event) {
                is PlayerEvent -> when (event) {
                    is PlaybackResumedEvent,
                    is PlaybackCompletedEvent,
                    is PlayerReleasedEvent,
                    is PlayerReadyEvent -> Paused(
                        playhead max fromPlayheadData(
                            event.playhead,
                            resumeAfterSeek
                        )
                    )
                    is SeekStartEvent -> Seeking(
                        playhead max fromPlayheadData(
                            event.currentPlayheadData,
                            resumeAfterSeek
                        ),
                        event.computePlayhead()
                    )
                    else -> withPlayhead(playhead max fromPlayheadData(event.playhead, resumeAfterSeek))
                }
                is PlaybackProgressEvent -> withPlayhead(playhead max fromPlayheadData(event.playheadData, resumeAfterSeek))
                else -> this
            }
        }

        data class Seeking(
            override val seekOrigin: Playhead,
            val seekDestination: Playhead
        ) : PlaybackState(), SeekState {
            /**
             * While seeking, the reported playhead is the destination. This is also why a new seek
             * started from here uses the previous destination as its origin.
             */
            override val playhead: Playhead = seekDestination

            override fun reduce(event: PlaybackEvent2, resumeAfterSeek: Boolean): State {
                // Defaults to the destination so that small drifts after landing are ignored.
                // Example: destination 60000, event at 60150, difference 150 is not above 200, so
                // the result stays 60000. An event at 61000 differs by 1000 and replaces it.
                var settledPlayhead = seekDestination
                if (event is PlayerEvent) {
                    val eventPlayhead = fromPlayheadData(event.playhead, resumeAfterSeek)
                    // the event's position is only taken once it is more than 200 ms away from the seek destination
                    if (eventPlayhead.startPosition.durationSince(seekDestination.startPosition).abs() > Duration2(200L)) {
                        settledPlayhead = eventPlayhead
                    }
                }
                // Any event not listed here keeps the seek pending, with both its origin and its
                // destination unchanged.
                return when (event) {
                    is SeekStartEvent -> Seeking(playhead, event.computePlayhead())
                    is StreamLoadedEvent,
                    is PlaybackStartedEvent,
                    is PlayheadUpdatedEvent,
                    is PlaybackResumedEvent -> Paused(settledPlayhead)
                    is PlaybackEndedEvent -> Playing(settledPlayhead)
                    else -> this
                }
            }
        }

        /**
         * Moves the PDT by the same offset as the stream jump. Example: stream at 10000, pdt
         * 500000, seeking to 25000 gives stream position 25000 and pdt 25000 - 10000 + 500000 =
         * 515000.
         */
        fun SeekStartEvent.computePlayhead(): Playhead = Playhead(
            streamPosition = Instant2(intendedSeekPosition),
            pdt = fromMillis(
                intendedSeekPosition - playhead.streamPlayheadMs + playhead.pdtData
            )
        )
    }
}
