/*
 * Runs the Nielsen DCR module inside a coordinator against a local HttpServer that records the
 * decoded query of every request. The computation scheduler is a TestScheduler, so the module's
 * timed work moves forward only when the test calls triggerActions or advanceTimeBy; IO and main
 * work run synchronously on trampoline. The test plays a VOD session of content from 0 to 10 s, a
 * 10 s break and content from 20 s. It sends one Progress per second up to 30 s, then completion
 * and exit. Each hit is then reduced to type:event@position and compared in order, and its asset
 * id is checked. The hits travel over real HTTP on the server's own threads, so the test polls for
 * them.
 */
package com.veltavo.adtech.nielsen

import com.sun.net.httpserver.HttpServer
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.common.network.NetworkConfig
import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.common.network.NetworkState
import com.veltavo.adtech.common.network.NetworkStateSource
import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.CoordinatorFactory
import com.veltavo.adtech.core.coordinator.events.PlayerEvent
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.PlaybackMode
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.User
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.Chapter2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.services.PreferencesProvider
import com.veltavo.adtech.nielsen.dcr.NielsenConfig
import com.veltavo.adtech.nielsen.dcr.NielsenDcrFactory
import com.veltavo.adtech.nielsen.dcr.NielsenRegion
import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Nielsen DCR measurement: the module the SDK registers in the coordinator turns one VOD playback
 * with a 10 s mid-roll at 10 s into the payloads it sends to the Nielsen endpoint (content and ad
 * playheads at content and ad positions, then complete).
 */
@RunWith(RobolectricTestRunner::class)
class NielsenDcrMeasurementTest {
    /**
     * Virtual time for the computation scheduler: timed work runs only when the test triggers it
     * or advances the clock.
     */
    private val clock = TestScheduler()
    /**
     * Written on the server's handler thread and read by the test thread.
     */
    private val hits = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer
    private val player = PublishSubject.create<PlayerEvent>()

    @Before
    fun setUp() {
        // Installed before the module is built, so its computation work runs on the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Port 0 picks a free port; backlog 0 takes the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            hits.add(URLDecoder.decode(exchange.requestURI.rawQuery.orEmpty(), "UTF-8"))
            // A length of -1 means no response body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun tearDown() {
        // Stops at once, with no delay for exchanges still in progress.
        server.stop(0)
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Converts seconds to an Instant2 in milliseconds: s(10) is Instant2(10_000).
     */
    private fun s(seconds: Long) = Instant2(seconds * 1000)

    /** The player's event, and the module's work it starts (on the computation scheduler). */
    private fun send(event: PlayerEvent) {
        player.onNext(event)
        // triggerActions runs work that is already due at the current virtual time, without moving
        // the clock.
        clock.triggerActions()
    }

    private fun tick(seconds: Long) {
        // Reports stream position t seconds with a 1 s interval, then moves the clock 1 s so the
        // module's timed work for that second runs. For example, tick(10) reports Instant2(10_000)
        // and adds one second of virtual time.
        player.onNext(PlayerEvent.Progress(s(seconds), Pdt(seconds * 1000), Duration2(1000)))
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
    }

    /** A hit's payload (its query b=JSON) as type:event@position. */
    private fun payload(hit: String) = JSONObject(hit.removePrefix("b=")).let {
        // getString throws if a key is missing; {"type":"ad","event":"playhead","position":"0"}
        // gives "ad:playhead@0".
        it.getString("type") + ":" + it.getString("event") + "@" + it.getString("position")
    }

    @Test
    fun playbackEventsBecomeNielsenPayloads() {
        // The handler is bound to "/", so it also receives /nielsen.
        val endpoint = "http://127.0.0.1:${server.address.port}/nielsen"
        val config = object : NielsenConfig {
            override val clientId = "client"
            override val clientVersion = "1.0"
            override val appVersion = "app-1"
            override val apiKey = "key"
            override val channelMap: ChannelMap? = null
            override val sourceId: String? = null
            override val apiEndpoint = endpoint
            override val durationSerializer = NielsenRegion.SWEDEN
            override val certification = false
        }
        // The module's network client uses the same local endpoint as its base URL.
        val network = NetworkModule(object : NetworkConfig {
            override val userAgent: String? = null
            override val baseUrl: String = endpoint + "/"
        })
        val networkState = object : NetworkStateSource {
            // The behaviour subject replays Connected to each new subscriber, so the module sees a
            // connected network from the start.
            override val networkStateSubject = BehaviorSubject.createDefault<NetworkState>(NetworkState.Connected(true, true))
        }
        val prefs = object : PreferencesProvider {
            override val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("nielsen", 0)
        }
        val factory = NielsenDcrFactory.createNielsenDcrModule(config, network, networkState, prefs, false, null)

        // One 10 s ad in a 10 s mid-roll that begins 10 s into the stream.
        val ad = Ad2(duration = Duration2(10_000), adId = "ad-1", timeOffset = s(10))
        val adBreak = AdBreak2(id = "break-1", ads = listOf(ad), duration = Duration2(10_000), timeOffset = s(10), breakType = AdBreak2.BreakType.MIDROLL)
        // Content chapters run from 0 to 10 s and from 20 to 60 s (20 + 40), and the break fills
        // 10 to 20 s.
        val chapters = listOf(Chapter2(s(0), Duration2(10_000)), Chapter2(s(20), Duration2(40_000)))
        // The forecast lists, in order, chapter 0 start and complete, break start, ad start and
        // complete, break complete and chapter 1 start; their first instants run 0, 10, 10, 10,
        // 20, 20 and 20 s.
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
        // Built before the first event so that it subscribes to player in time; the return value
        // is not kept, because events go in through player.
        CoordinatorFactory(
            CoordinatorConfig(Duration2(1000), Duration2(0), Duration2(5000)),
            listOf(factory),
        ).createCoordinator(player, Observable.never(), Observable.never(), BehaviorSubject.createDefault(Duration2(0)))

        // An adult viewer: Nielsen measures no one whose age is restricted or unknown.
        val adult = User(isSubscriber = true, ageRestriction = false, email = null, userId = "user-1")
        send(PlayerEvent.StreamingSessionStarted(SessionMetadata(advertisingId = "ad-id", user = adult)))
        send(PlayerEvent.StreamRequested(false, "video-1", null, ContentMetadata2.USER_INITIATED, StreamType2.VOD))
        // analyticsID is expected as the assetid in the content metadata of every hit.
        send(PlayerEvent.LoadedMetadata(VideoMetadata(analyticsID = "asset-1", videoId = "Title"), timeline, PlaybackMode.GPS, ContentMetadata2.USER_INITIATED, StreamType2.VOD, null, null))
        send(PlayerEvent.Play(s(0), Pdt(0)))
        // Thirty one-second ticks, at stream positions 1 to 30 s, which move the virtual clock
        // forward 30 s.
        for (t in 1L..30L) tick(t)
        // Completion at 31 s of stream time is 21 s of content once the 10 s break is taken away,
        // which is the position expected in the last two payloads.
        send(PlayerEvent.StreamComplete(s(31), Pdt(31_000)))
        send(PlayerEvent.Exit(s(31), Pdt(31_000)))

        // Content playheads every 10 s of content and at a section's end, the ad's from its own start,
        // then complete when the viewer leaves.
        val expected = listOf(
            "content:playhead@0", "content:playhead@10", "ad:playhead@0", "ad:playhead@10",
            "content:playhead@10", "content:playhead@20", "content:playhead@21", "content:complete@21",
        )
        // Waits up to 5 s for the expected number of hits before comparing.
        val end = System.currentTimeMillis() + 5_000
        while (hits.size < expected.size && System.currentTimeMillis() < end) Thread.sleep(20)
        // Compared in arrival order: content position 10 appears on both sides of the break, and
        // the ad's positions run 0 and 10 from its own start.
        assertEquals(expected, hits.map { payload(it) })
        // Every hit must carry the asset id from the loaded metadata.
        assertTrue(hits.all { JSONObject(it.removePrefix("b=")).getJSONObject("metadata").getJSONObject("content").getString("assetid") == "asset-1" })
    }
}
