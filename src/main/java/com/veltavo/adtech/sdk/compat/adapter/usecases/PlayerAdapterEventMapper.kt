package com.veltavo.adtech.sdk.compat.adapter.usecases

import com.veltavo.adtech.sdk.compat.PlaybackInfoTimelines
import com.veltavo.adtech.sdk.compat.adapter.AdResponseMapper
import com.veltavo.adtech.sdk.compat.adapter.PlayerEventMapper
import com.veltavo.adtech.sdk.compat.adapter.SdkEventCombiner
import com.veltavo.adtech.sdk.compat.adapter.helpers.zeroPlayhead
import com.veltavo.adtech.core.coordinator.events.PlayerEvent as InteractionEvent
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackEvent as PlaybackEvent2
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode

import io.reactivex.Observable

/**
 * Delegates the PlayerEventMapper and AdResponseMapper extension members to the two injected use
 * cases, so calls such as mapAdPod, convertAdSession and createPlaybackSession resolve through
 * them.
 */
internal class PlayerAdapterEventMapper(
    mapPlayerAdapterEventsUseCase: PlayerEventMapper,
    adjustInitialTimelineStartForLiveUseCase: AdResponseMapper
) : SdkEventCombiner, PlayerEventMapper by mapPlayerAdapterEventsUseCase, AdResponseMapper by adjustInitialTimelineStartForLiveUseCase {

    /**
     * Emits exactly two events in order for one request: the ad pod event first, then the ad break
     * end event.
     */
    private fun zipPlaybackRequestWithStreams(
        playbackRequest: PlayerEvent.ContentLoadRequestedEvent
    ): Observable<InteractionEvent> = Observable.just(
        playbackRequest.mapAdPod(),
        playbackRequest.mapAdBreakEnd()
    )

    private fun buildPlaybackStartEvent(
        req: PlayerEvent.ContentLoadRequestedEvent,
        res: PlaybackInfoTimelines,
        ffr: PlayerEvent.StreamLoadedEvent
    ) = with(this) {
        // Only a PRIMARY stream uses the primary timeline; any other stream type uses the fallback
        // timeline, which may be null.
        val adjustedTimeline = if (ffr.streamInfo.type == StreamInfo.Type.PRIMARY) res.primaryTimeline else res.fallbackTimeline
        // Non-VOD streams with a timeline go through convertAdSession; VOD streams and null
        // timelines pass through unchanged.
        val timeline = if (adjustedTimeline != null && ffr.streamInfo.streamMode != StreamMode.Vod) {
            convertAdSession(adjustedTimeline, ffr)
        } else {
            adjustedTimeline
        }
        createPlaybackSession(req.contentMetadata, res.playable, ffr.streamInfo, timeline)
    }

    /**
     * Exit and LoadedMetadata both end the merged stream; the terminal event itself is still
     * emitted before completion.
     */
    private fun InteractionEvent.isTerminalEvent() =
        this is InteractionEvent.Exit || this is InteractionEvent.LoadedMetadata

    private fun mapPlaybackStatusEvent(it: PlayerEvent.ErrorEvent) = with(this) {
        it.mapPlaybackEvent(zeroPlayhead)!!
    }

    /**
     * Despite the name, this matches PlayerReadyEvent and OnDestroy.
     */
    private fun PlaybackEvent2.isStartOrFirstFrameEvent() = this is PlayerEvent.PlayerReadyEvent || this is LifecycleEvent.OnDestroy

    /**
     * Always reports an Exit at the zero playhead, whatever the source event was.
     */
    private fun PlaybackEvent2.toStartEvent(): InteractionEvent.Exit {
        val playhead = zeroPlayhead
        return InteractionEvent.Exit(playhead.streamPosition, playhead.pdt)
    }

    @Suppress("LongMethod")
    override fun Observable<PlaybackEvent2>.combineEvents(
        playbackInfoTimelinesObservable: Observable<PlaybackInfoTimelines>
    ): Observable<InteractionEvent> = with(this) {
        // Share the events observable so that operations on it are multicast.
        val sharedEvents = share()

        // This observable stream grabs the first playback request event and maps it to the
        // events derived from that request.
        val playbackRequests =
            sharedEvents.ofType(PlayerEvent.ContentLoadRequestedEvent::class.java).take(1).share()
        // Because playbackRequests takes one, this emits at most the two events of the first
        // request.
        val playbackRequestsZipped = playbackRequests
            .flatMap { zipPlaybackRequestWithStreams(it) }

        // Only the first StreamLoadedEvent is used, so later stream loads never rebuild the start
        // event.
        val firstFrameRenderedEvents = sharedEvents
            .ofType(PlayerEvent.StreamLoadedEvent::class.java)
            .take(1)

        // Only the first timelines value is used; if it never arrives, the zip never fires and no
        // playback start event is built.
        val playbackInfoTimelines = playbackInfoTimelinesObservable
            .take(1)

        // This observable stream combines the first playback request, the first playback info
        // timelines and the first rendered frame into a single playback start event.
        val playbackStartEvent = Observable
            .zip(playbackRequests, playbackInfoTimelines, firstFrameRenderedEvents) { req, res, ffr ->
                buildPlaybackStartEvent(req, res, ffr)
            }
            .take(1)
            .share()

        // Every ErrorEvent maps to an event at the zero playhead; errors are not limited to one.
        val endEvents = sharedEvents.ofType(PlayerEvent.ErrorEvent::class.java)
            .map { mapPlaybackStatusEvent(it) }

        /**
         * Only propagate a start event if either start or first frame have been emitted.
         */
        val startEvents = sharedEvents.filter { it.isStartOrFirstFrameEvent() }
            // check if playback request and first frame have been done or not, and don't
            // take the start event if they both have, otherwise take exactly one event
            .take(1)
            .takeUntil(playbackStartEvent) // don't propagate start events if playback start ad/content events have occurred
            .map { it.toStartEvent() }

        // Emit events as they arrive from any of the co-operating "sub-streams" until a terminal
        // event arrives.
        Observable.merge(
            playbackRequestsZipped,
            playbackStartEvent,
            endEvents,
            startEvents
        ).takeUntil { it.isTerminalEvent() }
    }
}
