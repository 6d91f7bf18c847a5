/*
 * Runs a coordinator that holds the AdSparx module from create(network) against a local HTTP
 * server serving one break description. It drives a live session through five seconds of progress
 * on a virtual clock and then pushes the same break-start marker twice. The test expects exactly
 * one LiveTimelineUpdate, holding the fetched break placed 20 s after liveStart. The computation
 * scheduler is a TestScheduler and io is a trampoline, so the HTTP fetch and its handling finish
 * before metadata.onNext returns.
 */
package com.veltavo.adtech.adsparx

import com.sun.net.httpserver.HttpServer
import com.veltavo.adtech.adsparx.module.AdSparxLiveEvent
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.common.network.NetworkConfig
import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.CoordinatorFactory
import com.veltavo.adtech.core.coordinator.events.PlayerEvent
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.PlaybackMode
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.core.models.VideoMetadata
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/**
 * Server-side ads on a live stream: an AdSparx break-start marker in the live stream's timed metadata makes the module
 * fetch the break's out-of-band description and put the break on the live timeline.
 */
class AdSparxLiveBreakTest {
    /**
     * Virtual time moves only through advanceTimeBy, so heartbeat timers fire exactly once for
     * each simulated second.
     */
    private val clock = TestScheduler()
    /**
     * Created in setUp because the port is only known once the server is bound.
     */
    private lateinit var server: HttpServer
    private val player = PublishSubject.create<PlayerEvent>()
    private val metadata = PublishSubject.create<List<TimedMetadata>>()
    /**
     * A CopyOnWriteArrayList, so updates appended from any thread are still visible to the
     * assertions.
     */
    private val updates = CopyOnWriteArrayList<AdSparxLiveEvent.LiveTimelineUpdate>()

    @Before
    fun setUp() {
        // The handlers have to be set before the coordinator is created in the test body, so that
        // its timers use the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // With a trampoline, the break fetch runs inline on the thread that pushes the marker, so
        // no waiting is needed before the assertions.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Serves the break JSON whose breakId matches the marker's breakId; a marker pointing at
        // any other path would get a 404.
        server.createContext("/oob/break-7") { exchange ->
            val body = """{"breaks":[{"id":"break-7","breakId":"break-7","duration":30.0,"timeOffset":0.0,
                "position":"midroll","ads":[]}]}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The headers, with the body length as the content length, have to be sent before the
            // body is written.
            exchange.sendResponseHeaders(200, body.size.toLong())
            // use closes the response stream, and closing it ends the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Puts the default schedulers back so that the replaced ones do not leak into other tests.
        RxJavaPlugins.reset()
    }

    /**
     * Builds AdSparx timed metadata for the given breakEvent. Its dataUrl points at this server's
     * break path, so it may only be called after setUp has started the server. Its pdt lies 20 s
     * after liveStart, which gives the expected offset.
     */
    private fun marker(event: String) = TimedMetadata(
        "com.sparx.sdk.events",
        """{"playbackId":"pb","correlationId":"c","videoId":"v","tenantId":"t","breakId":"break-7",
           "breakEvent":"$event","breakDuration":30,"timeOffset":0,"pdt":"2026-01-01T10:00:20Z",
           "dataUrl":"http://127.0.0.1:${server.address.port}/oob/break-7","adEvents":[]}""",
    )

    @Test
    fun breakStartMarkerAddsTheFetchedBreakToTheLiveTimeline() {
        // The base URL is the local server, so no request leaves the machine.
        val network = NetworkModule(object : NetworkConfig {
            override val userAgent: String? = null
            override val baseUrl: String = "http://127.0.0.1:${server.address.port}/"
        })
        // The positional values are heartbeatStep 1 s, timelineLeeway 0 and
        // adBreakWillStartLookahead 5 s, the same values the SSAI tests pass by name.
        val coordinator = CoordinatorFactory(
            CoordinatorConfig(Duration2(1000), Duration2(0), Duration2(5000)),
            listOf(create(network)),
        ).createCoordinator(player, metadata, Observable.never(), BehaviorSubject.createDefault(Duration2(0)))
        // The subscription is made before any player event is pushed, so no update can be missed.
        coordinator.outputEvents.ofType(AdSparxLiveEvent.LiveTimelineUpdate::class.java).subscribe { updates.add(it) }

        val liveStart = 1_767_261_600_000L // 2026-01-01T10:00:00Z, the stream's PDT at position 0
        // The timeline holds no ad breaks, so any break in an update can only come from the
        // out-of-band fetch.
        val timeline = PlaybackResponse(emptyList(), "session-1", null, null, null, emptyList(), emptyList())
        player.onNext(PlayerEvent.StreamingSessionStarted(SessionMetadata()))
        player.onNext(PlayerEvent.StreamRequested(true, "channel-1", null, ContentMetadata2.USER_INITIATED, StreamType2.SIMULCAST))
        player.onNext(PlayerEvent.LoadedMetadata(VideoMetadata(), timeline, PlaybackMode.GPS, ContentMetadata2.USER_INITIATED, StreamType2.SIMULCAST, null, null))
        // Playing from position 0 at PDT liveStart ties the stream position to wall-clock time.
        player.onNext(PlayerEvent.Play(Instant2(0), Pdt(liveStart)))
        // Each step moves position and PDT forward 1000 ms together and then advances the clock 1
        // s; after the loop the position is 5000 ms and the PDT is liveStart + 5000.
        for (second in 1L..5L) {
            player.onNext(PlayerEvent.Progress(Instant2(second * 1000), Pdt(liveStart + second * 1000), Duration2(1000)))
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
        }

        // The same start marker is pushed twice, and single() below requires the second one to
        // produce no update.
        metadata.onNext(listOf(marker("start")))
        metadata.onNext(listOf(marker("start")))

        val update = updates.single()
        assertEquals("break-7", update.adBreaks.single().breakId)
        // 20 000 ms is the marker's pdt measured from liveStart, not from the marker's timeOffset
        // of 0.
        assertEquals(20_000L, update.adBreaks.single().timeOffset.millis)
    }
}
