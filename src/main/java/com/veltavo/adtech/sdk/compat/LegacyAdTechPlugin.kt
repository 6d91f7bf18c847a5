/*
 * Connects a player's event streams to an ad coordinator and reports what the coordinator produces
 * back through legacy callbacks. During construction, player, overlay and session events reach the
 * coordinator through a CoordinatorEventsAdapter, together with timed metadata, video metadata and
 * a window duration. The coordinator's timeline is relayed into a subject, and seek requests are
 * paired with it. When playback info resolution ends, the primary and fallback stream timelines
 * are parsed on the io scheduler and zipped. setCallbacks then builds the timeline, readiness,
 * range and seek pipelines, and an OnDestroy lifecycle event disposes every subscription.
 */
package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.sdk.compat.OptionalValues as BoundaryResolver
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.core.coordinator.CoordinatorFactory
import com.veltavo.adtech.core.coordinator.CoordinatorOutputs
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.core.modules.events.HasStreamPosition
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.sdk.compat.adapter.CoordinatorEventsAdapter
import com.veltavo.adtech.sdk.compat.rangesignaling.RangeBoundary as CompatRangeChanged
import com.veltavo.adtech.sdk.compat.services.StreamTimelineParser
import com.veltavo.adtech.sdk.compat.services.unknownTimelineFor
import com.veltavo.adtech.sdk.compat.services.toTimeline
import com.veltavo.adtech.sdk.compat.services.findCompatRange
import com.veltavo.adtech.sdk.compat.services.toAdtechEvent
import com.veltavo.adtech.sdk.compat.services.toContentInfo
import com.veltavo.adtech.sdk.compat.services.toPlayerPlaybackPosition
import com.veltavo.adtech.sdk.playerservices.getFallbackStream
import com.veltavo.adtech.sdk.playerservices.getPrimaryStream
import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.events.ContentDurationUpdatedEvent
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlaybackEvent as PlaybackEvent2
import com.veltavo.player.common.events.PlayerEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.TimedMetadataBatchEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.legacy.adtech.AdTechLegacyCallbacks
import com.veltavo.player.legacy.adtech.AdTechLegacyPlugin
import com.veltavo.player.ui.common.events.ContentMetadataEvent

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

@Suppress(
    "TooManyFunctions"
)
/**
 * Each function parameter has a default taken from the services package, and a caller may pass
 * another. The companion helpers reach these functions through an explicit plugin argument.
 */
internal class LegacyAdTechPlugin(
    private val playerEvents: PlayerEvents,
    private val overlayEvents: OverlayEventsProvider,
    private val sessionObservable: Observable<SessionMetadata>,
    private val coordinatorFactory: CoordinatorFactory,
    private val eventStreams: EventHandler?,
    private val toPlayerTimeline: (Timeline2, Boolean) -> Timeline = { timeline, isLive -> timeline.toTimeline(isLive) },
    private val createTimeline: (StreamInfo) -> PlaybackResponse? = StreamTimelineParser(eventStreams),
    private val createEmptyTimeline: (Duration2) -> Timeline = ::unknownTimelineFor,
    private val findRange: (Timeline, CompatRangeChanged) -> Range? = ::findCompatRange,
    private val schedulerProvider: SchedulerProvider2 = SchedulerProvider2.getDefault()
) : Plugin,
    AdTechLegacyPlugin {

    // Stateless helpers used as method references by the streams below; anything that needs plugin
    // state receives the plugin as a parameter.
    companion object {
        private val LifecycleEvent.isOnDestroy: Boolean
            get() = this is LifecycleEvent.OnDestroy

        private val PlaybackInfoTimelines.hasPrimaryTimeline: Boolean
            get() = this.primaryTimeline != null

        /**
         * Throws on a null primary timeline, so it is only reached through unwrapTimeline, after
         * filter(::hasTimeline) has removed the null cases.
         */
        private val PlaybackInfoTimelines.primaryTimelineStatic: Timeline2
            get() = this.primaryTimeline!!

        private val Timeline2.isEmpty: Boolean
            get() = this == Timeline2.EMPTY

        /**
         * Only a strictly positive duration counts, so a zero or negative duration never produces
         * a placeholder timeline.
         */
        private val ContentDurationUpdatedEvent.hasDuration: Boolean
            get() = this.duration > 0

        /**
         * Called by withLatestFrom with the latest coordinator timeline, which is ignored. The
         * requested playhead in ms becomes an Instant2 and the seek initiator is carried over.
         */
        private fun toSeekRequest(
            rawSeekRequest: com.veltavo.player.common.core.SeekRequest,
            @Suppress("UNUSED_PARAMETER") timelineInfo: Timeline2
        ): PlayerErrorInfo = PlayerErrorInfo(
            timeOfRequest = Instant2(rawSeekRequest.requestedPlayheadMs),
            seekInitiator = rawSeekRequest.seekInitiator
        )

        /**
         * Converts each item of the batch in order, so the list has the same length as the batch.
         */
        private fun toTimedMetadata(timeMetadataEvent: TimedMetadataBatchEvent): List<TimedMetadata> =
            timeMetadataEvent.items.map { it.toAdtechEvent() }

        private fun toVideoMetadata(it: ContentMetadataEvent): VideoMetadata = it.metadata.toContentInfo()
        /**
         * The content duration is counted from the window start, with a missing start counted
         * as 0. For example, a window start of 1000 and a content duration of 500 give 1500.
         */
        private fun toDurationUpdate(it: TimelineUpdatedEvent): Duration2 = Duration2((it.timeline.windowStartTimeMs ?: 0L) + it.contentDurationMs)

        /**
         * Only OnDestroy acts. Resetting also disposes this lifecycle subscription, because it
         * sits in the same composite, so no further lifecycle events are handled.
         */
        private fun onLifecycleEvent(plugin: LegacyAdTechPlugin, event: LifecycleEvent) {
            if (event.isOnDestroy) {
                plugin.resetState()
            }
        }

        /**
         * Both parses subscribe on the io scheduler and may run concurrently; zipWith emits once
         * both finish. They return Optional because an RxJava 2 fromCallable that returns null
         * fails instead of emitting. With Optional, a missing stream becomes a null timeline
         * rather than an error.
         */
        private fun loadPlaybackInfo(
            plugin: LegacyAdTechPlugin,
            it: PlaybackInfoResolutionEndEvent
        ): Single<PlaybackInfoTimelines> {
            val playable = it.playable

            val primarySingle = Single
                .fromCallable { resolvePrimaryTimeline(playable, plugin) }
                .subscribeOn(plugin.schedulerProvider.io2())
            val fallbackSingle = Single
                .fromCallable { resolveFallbackTimeline(playable, plugin) }
                .subscribeOn(plugin.schedulerProvider.io2())
            return primarySingle.zipWith(
                fallbackSingle
            ) { primary, fallback -> combineTimelines(playable, primary, fallback) }
        }

        /**
         * Empty when the playable is null, when it has no primary stream, or when createTimeline
         * returns null for that stream.
         */
        private fun resolvePrimaryTimeline(
            playable: Playable?,
            plugin: LegacyAdTechPlugin
        ): Optional<PlaybackResponse> = BoundaryResolver
            .toOptional(playable?.getPrimaryStream()?.let { plugin.createTimeline(it) })

        private fun resolveFallbackTimeline(
            playable: Playable?,
            plugin: LegacyAdTechPlugin
        ): Optional<PlaybackResponse> = BoundaryResolver.toOptional(
            value = playable?.getFallbackStream()?.let { plugin.createTimeline(it) }
        )

        /**
         * Turns the Optionals back into nullable fields. An Empty optional becomes null, and
         * hasTimeline then filters that case out.
         */
        private fun combineTimelines(
            playable: Playable?,
            primaryTimeline: Optional<PlaybackResponse>,
            fallbackTimeline: Optional<PlaybackResponse>
        ): PlaybackInfoTimelines = PlaybackInfoTimelines(
            playable = playable,
            primaryTimeline = BoundaryResolver.valueOrNull(primaryTimeline),
            fallbackTimeline = BoundaryResolver.valueOrNull(fallbackTimeline)
        )

        private fun hasTimeline(it: PlaybackInfoTimelines): Boolean = it.hasPrimaryTimeline
        private fun unwrapTimeline(it: PlaybackInfoTimelines): Timeline2 = it.primaryTimelineStatic
        private fun isEmptyTimelineInfo(it: Timeline2): Boolean = it.isEmpty
        private fun hasPositiveDuration(it: ContentDurationUpdatedEvent): Boolean = it.hasDuration
        /**
         * The placeholder timeline is built from the event's duration alone. For example, a
         * duration of 3000 gives createEmptyTimeline(Duration2(3000)).
         */
        private fun durationToTimeline(plugin: LegacyAdTechPlugin, it: ContentDurationUpdatedEvent): Timeline = plugin.createEmptyTimeline(
            Duration2(it.duration)
        )

        /**
         * The live flag is true only when the primary stream's mode reports live content. A null
         * playable, stream or mode gives false through the == true comparison.
         */
        private fun resolvePirTimeline(
            plugin: LegacyAdTechPlugin,
            timeline: Timeline2,
            pirTimelines: PlaybackInfoTimelines
        ): Timeline = plugin.toPlayerTimeline(
            timeline,
            pirTimelines.playable?.getPrimaryStream()?.streamMode?.isLiveContent == true
        )

        /**
         * Pairs the matched range with isRangeStart. When findRange returns null the result is
         * Empty, which the range pipeline logs and then drops.
         */
        private fun toRangeTimeline(
            plugin: LegacyAdTechPlugin,
            compatRange: CompatRangeChanged,
            timeline: Timeline
        ): Optional<Pair<Range, Boolean>> = BoundaryResolver.toOptional(
            plugin
                .findRange(timeline, compatRange)
                ?.to(
                    compatRange.isRangeStart
                )
        )

        private fun logRangeFailure(result: Optional<Pair<Range, Boolean>>) {
            if (result is Optional.Empty)
                Timber.e("Failed to match legacy range to Timeline")
        }

        /**
         * The timeline is logged before the callback runs, on whatever thread the caller observes
         * on; here that is the main thread.
         */
        private fun notifyTimelineReady(callbacks: AdTechLegacyCallbacks, timeline: Timeline) {
            TimelineLogger.logTimeline(timeline)
            callbacks.onTimelineUpdated(timeline)
        }

        private fun signalReady(callbacks: AdTechLegacyCallbacks, timelines: PlaybackInfoTimelines) {
            Timber.d("Signaling AdTech ready.")
            callbacks.onPluginReady()
        }

        /**
         * The second value of the pair is true when the range boundary is a start.
         */
        private fun notifyRange(callbacks: AdTechLegacyCallbacks, pair: Pair<Range, Boolean>) = callbacks.onActiveRangeChanged(pair.first, pair.second)
        private fun notifyStreamPosition(callbacks: AdTechLegacyCallbacks, event: HasStreamPosition) = callbacks.onSeek(event.streamPosition.toPlayerPlaybackPosition())
    }

    val pluginName = "legacy-adtech-plugin"

    // Holds the subscriptions from init and from setCallbacks; resetState clears them all
    // together.
    private val disposables: CompositeDisposable = CompositeDisposable()
    // Fed by attachPlayer. A PublishSubject keeps no history, so a request arriving before the
    // coordinator timeline has emitted is dropped by withLatestFrom.
    private val seekRequests: PublishSubject<SeekRequest> = PublishSubject.create()
    // A single upstream subscription serves every ofType branch built on it, including the
    // adapter's.
    private val allPlayerEvents: Observable<PlaybackEvent2> = playerEvents.allEventsObservable.share()
    // A BehaviorSubject replays the last window duration, so the coordinator gets the current
    // value even if it subscribes late.
    private val durationSubject: BehaviorSubject<Duration2> = BehaviorSubject.create()

    // Each resolution-end event starts one load. flatMapSingle emits results in the order they
    // complete, so overlapping loads may arrive out of order. share does not replay, so a
    // subscriber that joins after a resolution misses it.
    private val playbackInfoTimelines: Observable<PlaybackInfoTimelines> = allPlayerEvents
        .ofType(PlaybackInfoResolutionEndEvent::class.java)
        .flatMapSingle { loadPlaybackInfo(this, it) }
        .share()

    // Filled from coordinator.timeline in init, including its error and completion. It supplies
    // the latest timeline to seek requests.
    private val timelineInfoSubject: PublishSubject<Timeline2> = PublishSubject.create()

    // A seek request emits only after the coordinator has produced at least one timeline.
    private val seekRequestObservable: Observable<PlayerErrorInfo> = seekRequests
        .withLatestFrom(timelineInfoSubject, ::toSeekRequest)

    private val adapter: CoordinatorEventsAdapter = CoordinatorEventsAdapter(
        eventBus = playerEvents,
        overlayEventBus = overlayEvents,
        sessionObservable = sessionObservable,
        playbackInfoTimelinesObservable = playbackInfoTimelines,
        seekRequests = seekRequestObservable
    )

    private val timedMetadataObservable: Observable<List<TimedMetadata>> = playerEvents
        .timedMetadataEventObservable
        .map(::toTimedMetadata)

    private val videoMetadataUpdates: Observable<VideoMetadata> = overlayEvents
        .overlayEventsObservable
        .ofType(ContentMetadataEvent::class.java)
        .map(::toVideoMetadata)

    // Kotlin initializes properties and init blocks in textual order. The adapter, the metadata
    // streams and durationSubject therefore already exist here, and init below can use the
    // coordinator.
    private val coordinator: CoordinatorOutputs = coordinatorFactory.createCoordinator(
        playerAdapterEvents = adapter.coordinatorEvents,
        timedMetadata = timedMetadataObservable,
        videoMetadataUpdates = videoMetadataUpdates,
        windowDuration = durationSubject
    )

    init {
        coordinator.timeline
            .subscribe(timelineInfoSubject::onNext, timelineInfoSubject::onError, timelineInfoSubject::onComplete)
            .addTo(disposables)

        // The window duration is the window start (treated as 0 when missing) plus the content
        // duration. Completion and errors pass through to the coordinator as well.
        playerEvents
            .timelineUpdateObservable
            .map(::toDurationUpdate)
            .subscribe(durationSubject::onNext, durationSubject::onError, durationSubject::onComplete)
            .addTo(disposables)

        playerEvents
            .lifecycleEventObservable
            .subscribe { onLifecycleEvent(this, it) }
            .addTo(disposables)
    }

    // clear disposes the subscriptions but leaves the composite usable, so subscriptions added
    // later are still tracked. The coordinator events are completed after the subscriptions are
    // cleared.
    private fun resetState() {
        disposables.clear()
        adapter.completeCoordinatorEvents()
    }

    // Each call adds a fresh set of subscriptions to disposables alongside any from earlier calls.
    // All callbacks run on the main thread scheduler.
    override fun setCallbacks(callbacks: AdTechLegacyCallbacks) {
        // Primary stream timelines are merged with coordinator timelines. skipWhile drops only the
        // leading empty timelines, so an empty one that arrives after a real one still passes.
        val resolvedTimelines = playbackInfoTimelines
            .filter(::hasTimeline)
            .map(::unwrapTimeline)
            .mergeWith(
                coordinator
                    .timeline
                    .skipWhile(::isEmptyTimelineInfo)
            )

        // A timeline that resolves before any playback info has been resolved is dropped here. The
        // live flag comes from the stream mode of the primary stream of the latest resolution.
        // distinctUntilChanged then keeps repeated equal timelines from being republished: it sees
        // only those that passed, so a dropped one does not hold back its equal from the playback info.
        val networkTimeline: Observable<Timeline> = resolvedTimelines
            .withLatestFrom(playbackInfoTimelines) { timeline, pirTimelines -> timeline to pirTimelines }
            .distinctUntilChanged { pair -> pair.first }
            .map { (timeline, pirTimelines) -> resolvePirTimeline(this, timeline, pirTimelines) }
            .share()

        // Positive content durations are a fallback source. takeUntil ends this stream once the
        // first network timeline emits, so no placeholder follows a real timeline.
        val cmsTimeline = playerEvents
            .contentDurationUpdatedObservable
            .filter(::hasPositiveDuration)
            .takeUntil(networkTimeline)

        // At most one placeholder is published. For example, a duration of 3000 arriving before
        // any network timeline yields an unknown timeline of 3000, and a later network timeline
        // replaces it. share lets the publish and range pipelines use one subscription.
        val timelineInfoSource: Observable<Timeline> = networkTimeline
            .mergeWith(
                cmsTimeline
                    .map { durationToTimeline(this, it) }
                    .take(1)
            )
            .share()

        // Shared so that the range branch and the stream-position branch split the coordinator
        // outputs through one upstream subscription.
        val coordEvents = coordinator.outputEvents.share()

        // Publish the PIR or CMS timeline
        timelineInfoSource
            .observeOn(schedulerProvider.mainThread())
            .subscribe { notifyTimelineReady(callbacks, it) }
            .addTo(disposables)

        // Signal readiness whenever playback info timelines are resolved
        playbackInfoTimelines
            .observeOn(schedulerProvider.mainThread())
            .subscribe { signalReady(callbacks, it) }
            .addTo(disposables)

        // Each range change is paired with the latest published timeline, so changes that come
        // before any timeline are dropped. Unmatched ranges are logged and then removed by the
        // OptionalValue filter.
        coordEvents
            .ofType(CompatRangeChanged::class.java)
            .withLatestFrom(
                timelineInfoSource,
                { compatRange, timeline -> toRangeTimeline(this, compatRange, timeline) }
            )
            .doOnNext(::logRangeFailure)
            .ofType(Optional.OptionalValue::class.java)
            .map { it.value as Pair<Range, Boolean> }
            .observeOn(schedulerProvider.mainThread())
            .subscribe { notifyRange(callbacks, it) }
            .addTo(disposables)

        // Coordinator events that carry a stream position are turned into player playback
        // positions and reported through onSeek.
        coordEvents
            .ofType(HasStreamPosition::class.java)
            .observeOn(schedulerProvider.mainThread())
            .subscribe { notifyStreamPosition(callbacks, it) }
            .addTo(disposables)
    }

    // The request only reaches the adapter once the coordinator timeline has emitted, as
    // seekRequestObservable requires.
    override fun attachPlayer(seekRequest: SeekRequest) = this.seekRequests.onNext(seekRequest)
}
