/*
 * Each test builds a coordinator with the SSAI beaconing module and the ad skip controller over a
 * fixed forecast timeline. Every tracking URL points at a local HTTP server that records request
 * paths, and the playhead moves one second at a time on a virtual clock. The first test checks
 * which beacons were hit by 9, 11 and 21 s. The second seeks from 5 s to 30 s and expects one
 * forced seek to the break's start. The computation scheduler is a TestScheduler and io is a
 * trampoline, so beacon requests finish inline.
 */
package com.veltavo.adtech.core.coordinator

import com.sun.net.httpserver.HttpServer
import com.veltavo.adtech.adskip.AdSkipController
import com.veltavo.adtech.adskip.SeekEvent
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.common.network.NetworkConfig
import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.core.coordinator.events.PlayerEvent
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.Initiator
import com.veltavo.adtech.core.models.PlaybackMode
import com.veltavo.adtech.core.models.PlaybackPosition2
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingFactory
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The SSAI jobs on one VOD timeline (an ad break of one ad at 10 s - 20 s): the coordinator turns
 * playhead progress into ad events at their times, the beaconing module fires the ad's beacons,
 * and the ad skip rules make a seek over the unwatched break watch it first.
 */
class SsaiPlaybackTest {
    private val clock = TestScheduler()
    /**
     * Written by the server's handler thread and read by the test thread, hence a
     * CopyOnWriteArrayList.
     */
    private val hits = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer
    private val player = PublishSubject.create<PlayerEvent>()
    private val seekEvents = CopyOnWriteArrayList<SeekEvent>()

    @Before
    fun setUp() {
        // Timers run only when playTo or the seek test advances the clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The root context matches every path, so each beacon URL is recorded by its path alone.
        server.createContext("/") { exchange ->
            hits.add(exchange.requestURI.path)
            // A length of -1 sends a 200 with no body, and close ends the exchange.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        RxJavaPlugins.reset()
    }

    /**
     * path carries no leading slash, so url("") is the server's base URL.
     */
    private fun url(path: String) = "http://127.0.0.1:${server.address.port}/$path"

    /**
     * Converts whole seconds into the millisecond Instant2 used throughout the timeline.
     */
    private fun s(seconds: Long) = Instant2(seconds * 1000)

    private fun startPlayback() {
        // The ad's impression and complete URLs are the /impression and /complete paths asserted
        // below.
        val ad = Ad2(
            duration = Duration2(10_000),
            adId = "ad-1",
            timeOffset = s(10),
            trackingEvents = Ad2.AdTrackingUrls(impressions = listOf(url("impression")), complete = listOf(url("complete"))),
        )
        // The break's start URL is the /breakStart path; it has no completion URL, so nothing else
        // is expected from the break.
        val adBreak = AdBreak2(
            id = "break-1",
            ads = listOf(ad),
            duration = Duration2(10_000),
            timeOffset = s(10),
            breakType = AdBreak2.BreakType.MIDROLL,
            trackingEvents = AdBreak2.AdBreakTrackingEvents(breakStart = listOf(url("breakStart"))),
        )
        val start = TimelineEntry.BreakEvent.Boundary.START
        val end = TimelineEntry.BreakEvent.Boundary.COMPLETE
        // Entries for break start, ad start, ad complete and break complete, in that order; the
        // break spans 10 s to 20 s of stream time.
        val timeline = PlaybackResponse(
            forecastTimeline = listOf(
                TimelineEntry.BreakEvent(start, 0, adBreak, s(10), s(10), s(10)),
                TimelineEntry.AdEvent(TimelineEntry.AdEvent.Quartile.START, 0, 0, ad, adBreak, s(10), s(10), s(10)),
                TimelineEntry.AdEvent(TimelineEntry.AdEvent.Quartile.COMPLETE, 0, 0, ad, adBreak, s(20), s(10), s(20)),
                TimelineEntry.BreakEvent(end, 0, adBreak, s(20), s(10), s(20)),
            ),
            sessionId = "session-1",
            interstitialURL = null,
            videoView = null,
            pingUrlTemplate = null,
            adBreaks = listOf(adBreak),
            chapters = emptyList(),
        )
        val network = NetworkModule(object : NetworkConfig {
            override val userAgent: String? = null
            override val baseUrl: String = url("")
        })
        // heartbeatStep of 1 s matches the 1 s clock steps in playTo. With
        // showFirstUnwatchedInPlayback on, the skip controller is expected to turn a seek over an
        // unwatched break into a forced seek to that break.
        val coordinator = CoordinatorFactory(
            CoordinatorConfig(
                heartbeatStep = Duration2(1000),
                timelineLeeway = Duration2(0),
                adBreakWillStartLookahead = Duration2(5000),
            ),
            listOf(
                SsaiBeaconingFactory.createBeaconingModule(SsaiBeaconingConfig(true, true), network, null),
                AdSkipController.Factory(showFirstUnwatchedInPlayback = true),
            ),
        ).createCoordinator(player, Observable.never(), Observable.never(), BehaviorSubject.createDefault(Duration2(0)))
        // Only SeekEvent outputs are kept; beacons are checked through the server's hits.
        coordinator.outputEvents.ofType(SeekEvent::class.java).subscribe { seekEvents.add(it) }

        player.onNext(PlayerEvent.StreamingSessionStarted(SessionMetadata()))
        player.onNext(PlayerEvent.StreamRequested(false, "video-1", null, ContentMetadata2.USER_INITIATED, StreamType2.VOD))
        player.onNext(PlayerEvent.LoadedMetadata(VideoMetadata(), timeline, PlaybackMode.GPS, ContentMetadata2.USER_INITIATED, StreamType2.VOD, null, null))
        // Playback starts at 0 s, so the break at 10 s has not been watched yet.
        player.onNext(PlayerEvent.Play(s(0), Pdt(0)))
    }

    /**
     * Each call starts again from 1 s, sending Progress and then advancing the clock 1 s. A second
     * call therefore replays earlier positions; for example, playTo(11) after playTo(9) goes
     * through 1 to 9 again. The assertions still expect each beacon only once.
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
    fun adBeaconsAreFiredWhenPlaybackReachesThem() {
        startPlayback()

        playTo(9)
        // Before 10 s no break or ad has started, so the server must have seen no request.
        assertEquals(emptyList<String>(), hits)

        playTo(11)
        // Sorted so that the check does not depend on the order in which the two start beacons
        // arrive.
        assertEquals(listOf("/breakStart", "/impression"), hits.sorted())

        playTo(21)
        // Reaching 21 s adds only the ad's complete beacon; breakStart and impression are not sent
        // again.
        assertEquals(listOf("/breakStart", "/complete", "/impression"), hits.sorted())
    }

    @Test
    fun seekingOverAnUnwatchedBreakPlaysItFirstThenReturns() {
        startPlayback()
        playTo(5)

        // A user seek from 5 s to 30 s jumps over the unwatched break at 10 s to 20 s.
        player.onNext(PlayerEvent.SeekRequested(s(5), Pdt(5000), s(30), Initiator.USER))
        // Advancing the clock lets any work the skip controller scheduled for the seek run.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)

        // Exactly one seek event is expected, and the cast fails if it is of any other kind.
        val forced = seekEvents.single() as SeekEvent.SeekToForceWatchAdBreak
        // The forced seek lands at 10 s, the start of the skipped break, rather than at the
        // requested 30 s.
        assertEquals(PlaybackPosition2.StreamPlaybackPosition(s(10)), forced.streamPosition)
    }
}
