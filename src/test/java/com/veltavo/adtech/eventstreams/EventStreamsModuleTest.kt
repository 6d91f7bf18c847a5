/*
 * Builds a coordinator with the event-streams module and a recording EventHandler over a VOD
 * timeline: two 10 s chapters around a 10 s midroll break with one ad. The playhead is then driven
 * on a virtual clock. Each handler callback appends a short label to received, and the tests
 * compare the whole list: the first over 45 s of playback, the second over a pause, a play and a
 * player error at 12 s inside the ad. Only the computation scheduler is replaced, so module work
 * scheduled there runs only when the clock is advanced or triggered.
 */
package com.veltavo.adtech.eventstreams

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.CoordinatorFactory
import com.veltavo.adtech.core.coordinator.events.PlayerEvent
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.PlaybackMode
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.PlayerError
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.Chapter2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.eventstreams.schema.AdEvent
import com.veltavo.adtech.eventstreams.schema.AttributedEventSchema
import com.veltavo.adtech.eventstreams.schema.BeaconEvent
import com.veltavo.adtech.eventstreams.schema.BeaconPayload
import com.veltavo.adtech.eventstreams.schema.EventSchema
import com.veltavo.adtech.eventstreams.schema.PlaybackStartEvent
import com.veltavo.adtech.eventstreams.schema.PlayheadEvent
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent
import com.veltavo.adtech.eventstreams.schema.StreamEvent
import com.veltavo.adtech.eventstreams.schema.ViewEvent
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.concurrent.TimeUnit

/**
 * Event streams: the module the SDK registers in the coordinator (moduleFactory) turns one VOD
 * playback with an ad break of one ad at 10 s - 20 s into the event-stream actions the app's
 * EventHandler receives.
 */
class EventStreamsModuleTest {
    private val clock = TestScheduler()
    private val player = PublishSubject.create<PlayerEvent>()
    /**
     * Every expected list is written in the labels the handler appends here, and it is compared in
     * full, order included.
     */
    private val received = mutableListOf<String>()

    /**
     * Each callback appends a fixed prefix plus fields of its event. Changing a prefix or a field
     * here changes every expected string that uses it.
     */
    private val handler = object : EventHandler {
        override fun onStreamStart(event: StreamEvent) { received += "error:${event.type}" }
        override fun onViewUpdate(event: ViewEvent) { received += "view:${event.action}" }
        override fun onContent(event: EventSchema) { received += "content:${event.action}" }
        override fun onBeacon(event: BeaconEvent) { received += "breakBeacon:${event.action}" }
        override fun onPlaybackStart(event: PlaybackStartEvent) { received += "chapter:${event.action}" }
        override fun onStreamEnd(event: StreamEndEvent) { received += "playback:${event.action}" }
        override fun onError(event: BeaconPayload) { received += "adBeacon:${event.action}" }
        override fun onPlayhead(event: PlayheadEvent) { received += "ad:${event.action}@${event.adPosition}" }
        override fun onAd(event: AdEvent) { received += "adBreak:${event.action}:${event.breakType}" }
        override fun onAdBreak(event: AttributedEventSchema) { received += "element" }
    }

    @Before
    fun setUp() {
        // The io scheduler is not replaced, so only timers on the computation scheduler run under
        // virtual time.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun tearDown() {
        // Puts the default computation scheduler back so that the TestScheduler does not leak into
        // other tests.
        RxJavaPlugins.reset()
    }

    private fun s(seconds: Long) = Instant2(seconds * 1000)

    private fun startPlayback() {
        // The ad has no tracking URLs, since the event streams are checked through the handler and
        // not through beacons.
        val ad = Ad2(duration = Duration2(10_000), adId = "ad-1", timeOffset = s(10))
        val adBreak = AdBreak2(
            id = "break-1",
            ads = listOf(ad),
            duration = Duration2(10_000),
            timeOffset = s(10),
            breakType = AdBreak2.BreakType.MIDROLL,
        )
        // The chapters cover 0 s to 10 s and 20 s to 30 s, so the break at 10 s to 20 s sits
        // between them.
        val chapters = listOf(Chapter2(s(0), Duration2(10_000)), Chapter2(s(20), Duration2(10_000)))
        // The forecast runs in time order: the first chapter's start and end, the break and ad
        // starts at 10 s, the ad and break completions at 20 s, then the second chapter's start.
        val timeline = PlaybackResponse(
            forecastTimeline = listOf(
                TimelineEntry.BoundaryEvent(TimelineEntry.BoundaryEvent.Boundary.START, 0, chapters[0], s(0), s(0), s(0)),
                TimelineEntry.BoundaryEvent(TimelineEntry.BoundaryEvent.Boundary.COMPLETE, 0, chapters[0], s(10), s(10), s(10)),
                TimelineEntry.BreakEvent(TimelineEntry.BreakEvent.Boundary.START, 0, adBreak, s(10), s(10), s(10)),
                TimelineEntry.AdEvent(TimelineEntry.AdEvent.Quartile.START, 0, 0, ad, adBreak, s(10), s(10), s(10)),
                TimelineEntry.AdEvent(TimelineEntry.AdEvent.Quartile.COMPLETE, 0, 0, ad, adBreak, s(20), s(10), s(20)),
                TimelineEntry.BreakEvent(TimelineEntry.BreakEvent.Boundary.COMPLETE, 0, adBreak, s(20), s(10), s(20)),
                TimelineEntry.BoundaryEvent(TimelineEntry.BoundaryEvent.Boundary.START, 1, chapters[1], s(20), s(10), s(20)),
            ),
            sessionId = "session-1",
            interstitialURL = null,
            videoView = null,
            pingUrlTemplate = null,
            adBreaks = listOf(adBreak),
            chapters = chapters,
        )
        // The coordinator is not stored; the player subject keeps its subscription, so it keeps
        // receiving the events pushed below.
        CoordinatorFactory(
            CoordinatorConfig(
                heartbeatStep = Duration2(1000),
                timelineLeeway = Duration2(0),
                adBreakWillStartLookahead = Duration2(5000),
            ),
            listOf(moduleFactory(Platform.Android(DeviceCategory.MOBILE_PHONE), handler)),
        ).createCoordinator(player, Observable.never(), Observable.never(), BehaviorSubject.createDefault(Duration2(0)))

        player.onNext(PlayerEvent.StreamingSessionStarted(SessionMetadata()))
        // The content metadata request is pushed before the stream request, in the same order a
        // player sends them.
        player.onNext(PlayerEvent.ContentMetadataRequested(false, "video-1", null, ContentMetadata2.USER_INITIATED, StreamType2.VOD))
        player.onNext(PlayerEvent.StreamRequested(false, "video-1", null, ContentMetadata2.USER_INITIATED, StreamType2.VOD))
        player.onNext(PlayerEvent.LoadedMetadata(VideoMetadata(), timeline, PlaybackMode.GPS, ContentMetadata2.USER_INITIATED, StreamType2.VOD, null, null))
        // triggerActions runs the work due at the current virtual time without moving the clock,
        // so anything scheduled on load runs before Play is pushed.
        clock.triggerActions()
        player.onNext(PlayerEvent.Play(s(0), Pdt(0)))
        clock.triggerActions()
    }

    /**
     * Same stepping as the SSAI test: Progress at each whole second from 1 s, then a 1 s clock
     * advance.
     */
    private fun playTo(seconds: Long) {
        var at = 1L
        while (at <= seconds) {
            player.onNext(PlayerEvent.Progress(s(at), Pdt(at * 1000), Duration2(1000)))
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            at++
        }
    }

    @Test
    fun playbackThroughAnAdBreakReachesTheHandler() {
        startPlayback()
        // Plays well past the end of the last timeline entry. The list is compared exactly, so any
        // extra or missing heartbeat-driven event fails the test.
        playTo(45)

        assertEquals(
            listOf(
                "view:PLAYBACK_REQUEST", "view:STREAM_INITIATE", "playback:STREAM_START", "playback:START",
                "adBreak:START:midroll", "ad:START@0", "ad:PROGRESS@0", "ad:PROGRESS@0", "ad:PROGRESS@0", "ad:PROGRESS@0",
                "ad:COMPLETE@0", "adBreak:COMPLETE:midroll",
                "playback:RESUME", "playback:PROGRESS", "playback:PROGRESS",
            ),
            received,
        )
    }

    @Test
    fun pauseInsideAnAdAndAPlayerErrorAreReported() {
        startPlayback()
        playTo(12)
        // Cleared so that the list holds only what the pause, play and error at 12 s produce.
        received.clear()

        // 12 s lies inside the ad (10 s to 20 s), so the pause and play are expected as ad-level
        // pause start, pause stop and resume for the ad at position 0.
        player.onNext(PlayerEvent.Pause(s(12), Pdt(12_000)))
        player.onNext(PlayerEvent.Play(s(12), Pdt(12_000)))
        // A generic decoder error at the same position; it is expected as one label of type
        // playback-error after the ad events.
        player.onNext(PlayerEvent.PlayerErrored(s(12), Pdt(12_000), PlayerError(PlayerError.ErrorCategory.GENERIC, "decoder", 1, null)))
        // Flushes work due at the current virtual time without moving the playhead past 12 s.
        clock.triggerActions()

        assertEquals(listOf("ad:PAUSE_START@0", "ad:PAUSE_STOP@0", "ad:RESUME@0", "error:playback-error"), received)
    }
}
