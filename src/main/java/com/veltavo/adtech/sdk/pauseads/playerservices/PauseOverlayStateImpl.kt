/*
 * Turns the player's Rx event streams into shared coroutine flows for the pause-ad domain layer:
 * stream state, player state, whether a chapter range is active, and user input. For each
 * playback, stream state emits StreamInitiating and then waits for playback info resolution. After
 * that, for each session value and timeline update, it builds a PauseAdStream carrying ad data and
 * targeting metadata. Each Rx source moves to the computation scheduler, becomes a Flow, is
 * conflated so a slow collector sees only the latest value, and is shared in overlayScope. Player
 * and UI events go through mappers that return an optional, and events that map to nothing are
 * dropped.
 */
package com.veltavo.adtech.sdk.pauseads.playerservices

import android.view.MotionEvent
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.SchedulerProvider2 as SchedulerProvider
import com.veltavo.adtech.common.filterNotNull as filterSome
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.toOptional
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdStream
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdStream.PauseAdMetadata
import com.veltavo.adtech.pauseads.domain.interactor.PlayerState
import com.veltavo.adtech.pauseads.domain.interactor.PlayerState.Exiting
import com.veltavo.adtech.pauseads.domain.interactor.PlayerState.Paused
import com.veltavo.adtech.pauseads.domain.interactor.PlayerState.Playing
import com.veltavo.adtech.pauseads.domain.interactor.PlayerState.Scrubbing
import com.veltavo.adtech.pauseads.domain.interactor.PlayerState.Seeking
import com.veltavo.adtech.pauseads.domain.interactor.PlayerStateSource
import com.veltavo.adtech.pauseads.domain.interactor.StreamState
import com.veltavo.adtech.pauseads.domain.interactor.StreamState.StreamInitiating
import com.veltavo.adtech.pauseads.domain.interactor.StreamState.Streaming
import com.veltavo.adtech.pauseads.domain.interactor.UserInteraction
import com.veltavo.adtech.pauseads.domain.interactor.UserInteraction.KeyPress
import com.veltavo.adtech.pauseads.domain.interactor.UserInteraction.TouchUp
import com.veltavo.adtech.pir.services.prefixedAdvertisingId
import com.veltavo.adtech.sdk.compat.services.metadataToPlaybackType as toPlaybackType
import com.veltavo.adtech.sdk.compat.services.toStreamType
import com.veltavo.adtech.sdk.playerservices.ResolutionState.ResolutionSuccess
import com.veltavo.adtech.sdk.playerservices.eventName
import com.veltavo.adtech.sdk.playerservices.getPirStreamMode
import com.veltavo.adtech.sdk.playerservices.getPlayheadMs
import com.veltavo.adtech.sdk.playerservices.transformPlayerFlow
import com.veltavo.player.common.events.LifecycleEvent.OnStop
import com.veltavo.player.common.events.PlaybackEvent as PlaybackEvent2
import com.veltavo.player.common.events.PlayerEvent.ContentLoadRequestedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackEndedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackResumedEvent
import com.veltavo.player.common.events.PlayerEvent.SeekStartEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.ScrubActionEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.timeline.Chapter
import com.veltavo.player.ui.common.events.ContainerInputEvent.KeyInputEvent
import com.veltavo.player.ui.common.events.ContainerInputEvent.TouchInputEvent
import com.veltavo.player.ui.common.events.OverlayContainerEvent
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.rx2.asFlow

/**
 * All shared flows are launched in overlayScope, so cancelling that scope stops every upstream
 * subscription created here.
 */
internal class PauseOverlayStateImpl(
    playerEvents: PlayerEvents,
    overlayScope: CoroutineScope,
    sessionFlow: Flow<SessionMetadata>,
    deviceType: Platform,
    schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault(),
) : PlayerStateSource {

    /**
     * Lazily starts the upstream on the first subscriber and keeps it running in overlayScope
     * afterwards. With no replay, a late subscriber misses StreamInitiating and any earlier
     * Streaming values.
     */
    override val playbackEvents: SharedFlow<StreamState> =
        playerEvents.transformPlayerFlow(
            schedulerProvider.computation2(),
        ) { collector, playerState, playerEventFlow, playerEventObservable ->
            collector.emit(StreamInitiating)
            // Any resolution result other than ResolutionSuccess ends this lambda after
            // StreamInitiating, so no Streaming state is emitted for that playback.
            val selectedState = playerEventFlow.await() as? ResolutionSuccess ?: return@transformPlayerFlow
            val resolvedEvent = selectedState.playbackInfoResolutionEndEvent
            val selectedStream = selectedState.selectedStream
            // Computed once per resolved stream and reused for every session value that follows.
            val pauseAdsEnabled = selectedStream.isPauseAdsEnabled()
            // A new session value cancels the timeline collection for the previous session and
            // restarts it with a fresh PauseAdCollector. The emitted metadata therefore always
            // reflects the latest session.
            sessionFlow.collectLatest { sessionMetadata ->
                playerEventObservable.collect(
                    PauseAdCollector(
                        session = sessionMetadata,
                        platform = deviceType,
                        resolutionEndEvent = resolvedEvent,
                        contentLoadEvent = playerState,
                        collector = collector,
                        pauseAdsEnabled = pauseAdsEnabled,
                        streamInfo = selectedStream,
                    ),
                )
            }
        }.shareIn(
            scope = overlayScope,
            started = SharingStarted.Lazily,
        )

    /**
     * Emits true while the active range is a Chapter and false otherwise, with repeats removed.
     * Eagerly sharing with replay 1 subscribes at construction and hands each new subscriber the
     * current value at once.
     */
    private val adPlaying = playerEvents
        .activeRangeChangeObservable
        .observeOn(schedulerProvider.computation2())
        .map { activeRangeChange -> activeRangeChange.range is Chapter }
        .distinctUntilChanged()
        .asFlow()
        .buffer(Channel.CONFLATED)
        .shareIn(overlayScope, SharingStarted.Eagerly, 1)

    /**
     * The three sources are merged, mapped to PlayerState and de-duplicated. For example, two
     * SeekStartEvents in a row yield a single Seeking. WhileSubscribed stops the upstream when the
     * last subscriber leaves, and replay 1 gives the next subscriber the last known state.
     */
    override val playerState: SharedFlow<PlayerState> = Observable.merge(
        playerEvents.playbackStateEventsObservable,
        playerEvents.scrubActionEventObservable,
        playerEvents.lifecycleEventObservable,
    ).observeOn(schedulerProvider.computation2())
        .map(::toPlayerAction)
        .filterSome()
        .distinctUntilChanged()
        .asFlow()
        .buffer(Channel.CONFLATED)
        .shareIn(
            scope = overlayScope,
            started = SharingStarted.WhileSubscribed(),
            replay = 1,
        )

    override val isAdPlaying: SharedFlow<Boolean>
        get() = adPlaying

    /**
     * Keeps only OverlayContainerEvent values. There is no de-duplication, so repeated key presses
     * each produce KeyPress. Because of the conflated buffer and zero replay, presses can be lost
     * while no collector is ready.
     */
    private val userInteraction: SharedFlow<UserInteraction> = playerEvents.uiEventObservable
        .observeOn(schedulerProvider.computation2())
        .ofType(OverlayContainerEvent::class.java)
        .map(::toUiAction)
        .filterSome()
        .asFlow()
        .buffer(Channel.CONFLATED)
        .shareIn(overlayScope, SharingStarted.WhileSubscribed())

    override val userInteractions: SharedFlow<UserInteraction>
        get() = userInteraction

    /**
     * Returns an optional so filterSome can drop unmatched events. The resumed event's playhead
     * supplies the stream and content positions as Instant2 values plus the getPlayheadMs result.
     */
    private fun toPlayerAction(playbackEvent: PlaybackEvent2) = when (playbackEvent) {
        is PlaybackResumedEvent -> Paused(
            Instant2(playbackEvent.playhead.streamPlayheadMs),
            Instant2(playbackEvent.playhead.contentPlayheadMs),
            playbackEvent.playhead.getPlayheadMs(),
        )
        is PlaybackEndedEvent -> Playing
        is SeekStartEvent -> Seeking
        is ScrubActionEvent -> Scrubbing
        is OnStop -> Exiting
        else -> null
    }.toOptional()

    /**
     * Touch down and move events, and any source that is neither touch nor key, map to null and
     * are filtered out. Every key event becomes KeyPress regardless of its action.
     */
    private fun toUiAction(uiEvent: OverlayContainerEvent) = when (val event = uiEvent.source) {
        // Only the release of a touch counts as an interaction.
        is TouchInputEvent -> event
            .touchEvent
            .takeIf { touchEvent -> touchEvent.action == MotionEvent.ACTION_UP }
            ?.run { TouchUp }
        is KeyInputEvent -> KeyPress
        else -> null
    }.toOptional()

    /**
     * Turns timeline updates into Streaming states on the outer collector. The session, resolution
     * event, content load event and eligibility flag stay fixed for this instance's lifetime.
     */
    private class PauseAdCollector(
        private val session: SessionMetadata,
        private val platform: Platform,
        private val resolutionEndEvent: PlaybackInfoResolutionEndEvent,
        private val contentLoadEvent: ContentLoadRequestedEvent,
        private val collector: FlowCollector<StreamState>,
        private val pauseAdsEnabled: Boolean,
        private val streamInfo: StreamInfo,
    ) : FlowCollector<TimelineUpdatedEvent> {
        override suspend fun emit(value: TimelineUpdatedEvent) {
            emitPauseAd(value)
        }

        // Emits a Streaming state for every timeline update, even when no pause ad is found and
        // pauseAd is null.
        private suspend fun emitPauseAd(event: TimelineUpdatedEvent) {
            val timelineData = event.timeline.getData()
            // Non-linear ads without a type are treated as pause ads.
            val pauseAd = timelineData.nonLinearAdData
                .find { data -> data.type == "pause" || data.type == null }
                ?.toAdModel()

            // The device ID treats a null limitAdTracking as false, while isLimitedAdTracking
            // passes the nullable value through unchanged. adBlockerDetected is always false here.
            val pauseAdMetadata = PauseAdMetadata(
                freewheelDeviceId = with(session) { prefixedAdvertisingId(advertisingId, platform, limitAdTracking == true) },
                playbackId = resolutionEndEvent.eventName,
                sessionId = session.sessionId,
                editId = contentLoadEvent.contentMetadata.id,
                adId = session.advertisingId,
                freewheelDeviceType = platform.lowercaseName,
                iabUsbPrivacy = session.consentManagementMetadata?.iabUSPrivacy,
                isLimitedAdTracking = session.limitAdTracking,
                adBlockerDetected = false,
            )
            // streamProviderSessionId comes from the current timeline, so it can change between
            // updates. clientStreamType is null when the resolution event has no playable.
            val stream = PauseAdStream(
                pauseAdsEnabledForStream = pauseAdsEnabled,
                pauseAd = pauseAd,
                pauseAdMetaData = pauseAdMetadata,
                playbackId = resolutionEndEvent.eventName,
                playbackStartType = contentLoadEvent.contentMetadata.toPlaybackType(),
                videoId = contentLoadEvent.contentMetadata.id,
                streamType = streamInfo.toStreamType(),
                streamProviderSessionId = timelineData.streamProviderSessionId,
                clientStreamType = resolutionEndEvent.playable?.getPirStreamMode(),
            )

            // Emitting on the outer collector feeds this state into the shared playbackEvents
            // flow.
            collector.emit(Streaming(stream))
        }
    }
}
