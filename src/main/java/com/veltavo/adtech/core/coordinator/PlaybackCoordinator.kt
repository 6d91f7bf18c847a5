/*
 * Joins player adapter events, timed metadata and video metadata into one coordinator that serves
 * the ad modules as their CoreModule and exposes their combined output. Player events are shared
 * through a single published stream. Session starts and derived player streams feed moduleEvents,
 * and module outputs are merged into outputEvents. Content positions derived from loaded metadata
 * are tracked in lastPosition. All wiring happens during construction, so the object is live as
 * soon as it is built.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.coordinator.events.PlayerEvent
import com.veltavo.adtech.core.coordinator.helpers.TimelineEventsSource
import com.veltavo.adtech.core.coordinator.observables.contentPositions
import com.veltavo.adtech.core.coordinator.observables.buildPlayerStreams
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.LoadedInitStreamData
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.switchMetadataObservable
import io.reactivex.Observable
import timber.log.Timber

class PlaybackCoordinator(
    config: CoordinatorConfig,
    playerAdapterEvents: Observable<PlayerEvent>,
    timedMetadata: Observable<List<TimedMetadata>>,
    videoMetadataUpdates: Observable<VideoMetadata>,
    windowDuration: io.reactivex.subjects.BehaviorSubject<Duration2>,
    moduleFactories: List<Provider.Factory>,
) : CoordinatorOutputs, CoreModule {
    /**
     * publish() shares one upstream subscription among all consumers and holds events back until
     * connect() is called in init.
     */
    private val inputEvents = playerAdapterEvents.publish()
    override val leeway: Duration2 = config.heartbeatStep
    override val moduleEvents: io.reactivex.subjects.PublishSubject<BaseEvent> = io.reactivex.subjects.PublishSubject.create()
    override val sessions: Observable<List<TimedMetadata>> = timedMetadata
    override val config: Observable<VideoMetadata> = videoMetadataUpdates
    /**
     * The caller's window-duration subject is handed to modules as leewaySubject, so they read its
     * latest value.
     */
    override val leewaySubject: io.reactivex.subjects.BehaviorSubject<Duration2> = windowDuration

    override val outputEvents: io.reactivex.subjects.PublishSubject<Any> = io.reactivex.subjects.PublishSubject.create()
    private val helper: TimelineEventsSource = TimelineEventsSource(
        inputEvents,
        outputEvents
    )

    override val timeline: Observable<Timeline2> = helper.observeTimeline()

    private val lastPosition: io.reactivex.subjects.BehaviorSubject<Instant2> = io.reactivex.subjects.BehaviorSubject.create()

    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()
    /**
     * Declared after the fields above because each module receives this while the coordinator is
     * still being constructed. Kotlin runs initializers in declaration order, so anything declared
     * below this line would still be unset when a module's create runs.
     */
    private val modules = moduleFactories.map { it.create(this) }

    init {
        // Subscribed first so every module event is logged; a PublishSubject does not replay, so
        // later subscribers miss earlier events.
        disposables.add(moduleEvents.subscribe { logEvent(it) })

        val startedEvents =
            inputEvents.ofType(PlayerEvent.StreamingSessionStarted::class.java).map(::toTimedMetadataEvent)

        // mergeDelayError keeps other modules' outputs flowing when one module errors and delivers
        // that error only after the rest finish; that final completion or error then terminates
        // outputEvents.
        Observable.mergeDelayError(modules.map { it.provide() }).subscribe(outputEvents)

        Observable.merge(
            startedEvents,
            buildPlayerStreams(
                config,
                inputEvents,
                outputEvents,
                helper
            )
        ).subscribe(moduleEvents)

        // start emitting player events once every subscriber is attached
        inputEvents.connect()

        // Each loaded metadata is mapped to its content positions, and the values go into
        // lastPosition, which keeps the newest one for later readers.
        moduleEvents
            .switchMetadataObservable { contentPositionFor(it) }
            .subscribe(lastPosition)
    }

    private fun contentPositionFor(loadedMetadata: LoadedMetadata): Observable<Instant2> {
        return contentPositions(this.moduleEvents, loadedMetadata)
    }

    companion object {
        private fun logEvent(s: BaseEvent) {
            Timber.d(s.toString())
        }

        private fun toTimedMetadataEvent(event: PlayerEvent.StreamingSessionStarted): LoadedInitStreamData {
            return LoadedInitStreamData(event.session)
        }
    }
}
