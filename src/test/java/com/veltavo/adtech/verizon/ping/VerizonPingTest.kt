/*
 * Checks the Verizon ping module inside a coordinator. A local server answers every /ping request
 * with one midroll break and next_time 60. The computation scheduler is replaced by a
 * TestScheduler and the io scheduler by a trampoline, so timers fire only on advanceTimeBy and
 * HTTP calls run in place. The test pushes session start, stream request, metadata carrying the
 * ping URL template, play and progress. It then advances the clock one second and checks the ping
 * query and the PingData the coordinator emits.
 */
package com.veltavo.adtech.verizon.ping

import com.sun.net.httpserver.HttpServer
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.common.UrlTemplate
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
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.adtech.verizon.ping.domain.PingResult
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
 * Server-side ads, the Verizon ping: when playback starts the module pings the ad server (ev=start) and the ad breaks
 * of its answer reach the coordinator as a timeline update.
 */
class VerizonPingTest {
    /**
     * Virtual time: nothing scheduled on computation runs until advanceTimeBy.
     */
    private val clock = TestScheduler()
    private lateinit var server: HttpServer
    private val pings = CopyOnWriteArrayList<String>()
    private val player = PublishSubject.create<PlayerEvent>()
    private val updates = CopyOnWriteArrayList<PingResult.PingData>()

    @Before
    fun setUp() {
        // These handlers stay installed until RxJavaPlugins.reset() in tearDown.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ping") { exchange ->
            pings.add(exchange.requestURI.query.orEmpty())
            // Times are in seconds: timeOffset 40.0 and next_time 60.0 come back as 40 000 and 60
            // 000 ms in the asserts.
            val body = """{"next_time":60.0,"ads":{"breaks":[{"ads":[],"breakId":"vz-1","duration":30.0,
                "position":"midroll","timeOffset":40.0}]}}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length must equal the bytes written, since the body is sent with a fixed length.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Restores every scheduler handler so that later tests use the real schedulers.
        RxJavaPlugins.reset()
    }

    @Test
    fun startPingPutsTheServersAdBreaksOnTheTimeline() {
        val base = "http://127.0.0.1:${server.address.port}/"
        val network = NetworkModule(object : NetworkConfig {
            override val userAgent: String? = null
            override val baseUrl: String = base
        })
        // The ping module is the only module in the coordinator, and client-side beaconing is off
        // for both VOD and live.
        val coordinator = CoordinatorFactory(
            CoordinatorConfig(Duration2(1000), Duration2(0), Duration2(5000)),
            listOf(createPingModule(SsaiBeaconingConfig(false, false), network)),
        ).createCoordinator(player, Observable.never(), Observable.never(), BehaviorSubject.createDefault(Duration2(0)))
        // Keeps only the ping results among all coordinator outputs.
        coordinator.outputEvents.ofType(PingResult.PingData::class.java).subscribe { updates.add(it) }

        // The template's query part expands to "?ev=start&playerTime=0.0"; base ends in "/", so
        // the URL becomes /ping on the server.
        val playback = PlaybackResponse(emptyList(), "session-1", null, null, UrlTemplate("${base}ping{?ev,playerTime}"), emptyList(), emptyList())
        player.onNext(PlayerEvent.StreamingSessionStarted(SessionMetadata()))
        player.onNext(PlayerEvent.StreamRequested(false, "video-1", null, ContentMetadata2.USER_INITIATED, StreamType2.VOD))
        player.onNext(PlayerEvent.LoadedMetadata(VideoMetadata(), playback, PlaybackMode.GPS, ContentMetadata2.USER_INITIATED, StreamType2.VOD, null, null))
        // Play at instant 0 is why the ping carries playerTime=0.0.
        player.onNext(PlayerEvent.Play(Instant2(0L), Pdt(0)))
        player.onNext(PlayerEvent.Progress(Instant2(1000L), Pdt(1000), Duration2(1000)))
        // Runs the timers scheduled on the computation scheduler during one virtual second.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)

        assertEquals("ev=start&playerTime=0.0", pings.first())
        // single() fails unless exactly one ad break reached the timeline update.
        val adBreak = updates.first().adBreaks.single()
        assertEquals("vz-1", adBreak.breakId)
        assertEquals(40_000L, adBreak.timeOffset.millis)
        assertEquals(60_000L, updates.first().nextTime.millis)
    }
}
