/*
 * Tests the pause-ad interactor from createPauseAdInteractor in static mode and the overlay from
 * PauseAdsOverlayFactory in dynamic mode. Both run against a local HttpServer that serves a PNG
 * for any .png path and answers every other path with an empty 204. Shared fields carry the
 * traffic. states and interactions are the player state and user input the tests push in. ui logs
 * each call on a fake PauseAdUiAdapter, hits logs each requested path, and reported logs each
 * beacon event. Creative loading and UI work pass through the main looper under Robolectric, so
 * waitFor drains it while polling.
 */
package com.veltavo.adtech.pauseads

import android.graphics.Bitmap
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.eventstreams.schema.BeaconPayload
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdProvider
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdStream
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdUiAdapter
import com.veltavo.adtech.pauseads.domain.interactor.PlayerState
import com.veltavo.adtech.pauseads.domain.interactor.PlayerStateSource
import com.veltavo.adtech.pauseads.domain.interactor.StreamState
import com.veltavo.adtech.pauseads.domain.interactor.UserInteraction
import com.veltavo.adtech.pauseads.telemetry.PauseAdsTelemetryLogger
import com.veltavo.adtech.sdk.FakePlayerEvents
import com.veltavo.adtech.sdk.defaultsdk.AdsMode
import com.veltavo.adtech.sdk.pauseads.PauseAdsOverlayConfig
import com.veltavo.adtech.sdk.pauseads.PauseAdsOverlayFactory
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.Chapter
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.OverlayVisibilityState
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Pause ads: when content playback pauses, the interactor the factory builds loads the ad's creative
 * (Glide, from a local server) after the idle delay, renders it with its sponsor and fires the
 * impression beacon; once the viewer acts and playback resumes, the ad is hidden and the complete
 * beacon fired. Each beacon is also reported to the app's event-streams sink (sent, acknowledged).
 * A stream whose pause ad has no creative is reported to telemetry and shows and fetches nothing.
 * The factory's overlay in dynamic mode fetches the pause ad through the SSAI marker it was given.
 */
@RunWith(RobolectricTestRunner::class)
class PauseAdsTest {
    /**
     * Request paths in arrival order, appended on the server's handler thread.
     */
    private val hits = CopyOnWriteArrayList<String>()
    /**
     * Beacon reports seen by the event-handler proxy, each written as "action type
     * last-path-segment".
     */
    private val reported = CopyOnWriteArrayList<String>()
    /**
     * One entry per adapter call, such as "render true" or "clear", in call order.
     */
    private val ui = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        // A small PNG, decoded once per test and served as the creative.
        val png = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="
        )
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            hits.add(exchange.requestURI.path)
            // Paths ending in .png get the image; beacons and any other path get 204 with no body.
            if (exchange.requestURI.path.endsWith(".png")) {
                exchange.responseHeaders.add("Content-Type", "image/png")
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.write(png)
            } else {
                exchange.sendResponseHeaders(204, -1)
            }
            exchange.close()
        }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}/$path"

    /**
     * Polls for up to 10 s and returns silently on timeout, so the asserts that follow report the
     * failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Runs work queued on the main looper, which the interactor's image loading and UI
            // calls need in order to make progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private val metadata = PauseAdStream.PauseAdMetadata(null, "playback-1", "session-1", "edit-1", null, "android", null, false, false)
    /**
     * Starts as Playing; a test sets Paused to start a pause ad and sets Playing again to resume.
     */
    private val states = MutableStateFlow<PlayerState>(PlayerState.Playing)
    /**
     * No replay and no buffer, so a value emitted while nothing is subscribed is dropped. That is
     * why the tests wait for subscriptionCount > 0 before emitting.
     */
    private val interactions = MutableSharedFlow<UserInteraction>()
    private val overlay = object : PauseAdUiAdapter {
        // add always returns true on this list, so rendering and awaitAdReady always report
        // success.
        override suspend fun renderPauseAdImage(bitmap: Bitmap?): Boolean = ui.add("render ${bitmap != null}")
        override suspend fun awaitAdReady(): Boolean = ui.add("ready")
        // The first test expects the ad's sponsor name as the argument here.
        override suspend fun showPauseAd(clickThroughUrl: String) { ui.add("show $clickThroughUrl") }
        override suspend fun clearPauseAd() { ui.add("clear") }
        override suspend fun hidePauseAd() { ui.add("hide") }
    }

    /** Runs the interactor the factory builds (static mode: the stream's own pause ad) on [stream]. */
    private fun observe(stream: PauseAdStream, eventHandler: EventHandler?, telemetry: PauseAdsTelemetryLogger?) =
        CoroutineScope(Dispatchers.IO).launch {
            // The fake player keeps reporting the given stream as streaming, with the shared state
            // and interaction flows as its inputs.
            val player = object : PlayerStateSource {
                override val playerState = states
                override val playbackEvents = MutableStateFlow<StreamState>(StreamState.Streaming(stream))
                override val isAdPlaying = MutableStateFlow(true)
                override val userInteractions = interactions
            }
            // observePauseAdStreams keeps collecting until the job is cancelled.
            createPauseAdInteractor(
                overlay, RuntimeEnvironment.getApplication(), ApiClient(url(""), null),
                100, 50, PauseAdMode.StaticMode, PauseAdInteractDependencies(null, eventHandler, telemetry),
            ).observePauseAdStreams(player)
        }

    @Test
    fun pauseAdIsShownWhilePausedAndHiddenOnResume() {
        val ad = PauseAd(
            adSourceMetadata = Ad.AdSourceMetadata(sponsor = "Acme"),
            creative = url("pause.png"),
            creativeId = "creative-1",
            events = PauseAd.Events(impressions = listOf(url("impression")), completes = listOf(url("complete"))),
        )
        val stream = PauseAdStream(true, ad, metadata, "playback-1", ContentMetadata2.USER_INITIATED, "video-1", StreamType2.VOD, null, null)
        // The app's event-streams sink: each pause-ad beacon is reported to it as sent, then acknowledged.
        val eventHandler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventHandler::class.java)) { _, _, args ->
            (args?.single() as? BeaconPayload)?.let { reported.add("${it.action} ${it.beaconType} ${it.beaconUrl.substringAfterLast('/')}") }
        } as EventHandler
        // The job keeps the interactor running until the test cancels it.
        val job = observe(stream, eventHandler, null)

        // Setting Paused starts the pause-ad flow.
        states.value = PlayerState.Paused(Instant2(65_000), Instant2(5_000), 1_700_000_000_000)
        // Waits for the ad to be cleared after rendering, for the interactor to listen on
        // interactions so the key press below is not dropped, and for the impression beacon.
        waitFor { "clear" in ui && interactions.subscriptionCount.value > 0 && hits.contains("/impression") }
        // Before resume, the ad is rendered with a bitmap, shown with its sponsor and cleared, in
        // that order.
        assertEquals(listOf("render true", "show Acme", "clear"), ui.toList())

        // The viewer presses a key and playback resumes.
        states.value = PlayerState.Playing
        // emit suspends, hence runBlocking; a subscriber was seen above, so the press reaches the
        // interactor.
        runBlocking { interactions.emit(UserInteraction.KeyPress) }
        // Four reports are expected: SENT and ACKNOWLEDGED for each of the two beacons.
        waitFor { "hide" in ui && reported.size == 4 }
        // Cancelling stops the interactor so it does not keep collecting after the test.
        job.cancel()

        // Resuming adds ready and hide after the three earlier calls.
        assertEquals(listOf("render true", "show Acme", "clear", "ready", "hide"), ui.toList())
        // The creative is fetched first, then each beacon once.
        assertEquals(listOf("/pause.png", "/impression", "/complete"), hits.toList())
        // Compared as a set, so only which reports were made is checked, not their order.
        assertEquals(
            setOf("SENT IMPRESSION impression", "ACKNOWLEDGED IMPRESSION impression", "SENT COMPLETE complete", "ACKNOWLEDGED COMPLETE complete"),
            reported.toSet(),
        )
    }

    @Test
    fun pauseAdIsHiddenWhenPlaybackResumes() {
        // The ad has no sponsor metadata and no beacon events, only a creative.
        val ad = PauseAd(adSourceMetadata = null, creative = url("pause.png"), creativeId = "creative-3")
        val stream = PauseAdStream(true, ad, metadata, "playback-3", ContentMetadata2.USER_INITIATED, "video-3", StreamType2.VOD, null, null)
        val job = observe(stream, null, null)

        states.value = PlayerState.Paused(Instant2(65_000), Instant2(5_000), 1_700_000_000_000)
        waitFor { "clear" in ui && interactions.subscriptionCount.value > 0 }
        // Playback resumes, with no key press or touch.
        states.value = PlayerState.Playing
        // Resuming playback alone is enough to hide the ad.
        waitFor { "hide" in ui }
        job.cancel()

        // There is no show entry here; the test expects none for an ad without sponsor metadata.
        assertEquals(listOf("render true", "clear", "ready", "hide"), ui.toList())
    }

    @Test
    fun pauseAdWithoutCreativeIsReportedAndNotShown() {
        // With a null creative, the interactor is expected to report the stream and stop there.
        val ad = PauseAd(adSourceMetadata = null, creative = null, creativeId = "creative-2")
        val stream = PauseAdStream(true, ad, metadata, "playback-2", ContentMetadata2.AUTO, "video-2", StreamType2.VOD, null, null)
        val logged = CopyOnWriteArrayList<String>()
        // A proxy for the telemetry logger records each call's method name, with the message of
        // its last argument when that argument is an Exception.
        val telemetry = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PauseAdsTelemetryLogger::class.java)) { _, method, args ->
            logged.add("${method.name} ${(args?.last() as? Exception)?.message}")
        } as PauseAdsTelemetryLogger
        val job = observe(stream, null, telemetry)

        states.value = PlayerState.Paused(Instant2(65_000), Instant2(5_000), 1_700_000_000_000)
        waitFor { logged.isNotEmpty() }
        // Extra time after the first log, so that any later UI call or request would appear before
        // the asserts check there were none.
        Thread.sleep(300)
        job.cancel()

        // Exactly one log, carrying the missing-creative message.
        assertEquals(listOf("logPauseAdError Pause ad had no creative."), logged.toList())
        assertEquals(emptyList<String>(), ui.toList())
        // Not even the creative was requested.
        assertEquals(emptyList<String>(), hits.toList())
    }

    @Test
    fun dynamicOverlayFromTheFactoryFetchesItsAdThroughTheSsaiMarker() {
        val fetched = CopyOnWriteArrayList<String>()
        // A marker that never returns an ad and records the editId of the metadata it is given;
        // the test expects the content id "video-4" there.
        val marker = object : PauseAdProvider {
            override suspend fun fetchAd(instant: Instant2, debugMetadataProvider: PauseAdStream.PauseAdMetadata): PauseAd? =
                null.also { fetched.add(debugMetadataProvider.editId) }
        }
        val events = FakePlayerEvents()
        // inert builds a proxy for an overlay dependency whose methods all return null, except
        // requestSkipStart, which returns a hidden TextReasonVisibility.
        fun <T> inert(type: Class<T>): T = type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, method, _ ->
            if (method.name == "requestSkipStart") OverlayVisibilityState.TextReasonVisibility(visible = false) else null
        })
        // Dynamic mode with a 100 ms idle delay and a 50 ms debounce; the pause ad comes from
        // marker, not from the stream.
        val overlay = PauseAdsOverlayFactory(
            PauseAdsOverlayConfig(mode = AdsMode.DYNAMIC, pauseAdIdleDelay = 100, debounceDelay = 50), RuntimeEnvironment.getApplication(),
            ApiClient(url(""), null), marker, null, flowOf(SessionMetadata()), Platform.Android(DeviceCategory.MOBILE_PHONE), null,
        ).createOverlay(events, inert(OverlayEventMapper::class.java), inert(PlayerCallbacks::class.java),
            inert(ContainerControlCallbacks::class.java), inert(OverlayMessageHandler::class.java))
        val stream = StreamInfo(url("a.m3u8"), StreamMode.Vod, MediaRepresentationType.HLS)
        // A 600_000 ms timeline with no VAST data.
        val timeline = Timeline("d", 0L, 600_000L, getData = { TimelineData.empty }, createChildren = {})
        // Gives background work 300 ms, then runs whatever it posted to the main looper.
        val settle = { Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle() }
        settle()
        // The events follow load order: content requested, playback info resolved, stream loaded,
        // then timeline and active range, with a settle between stages.
        events.send(PlayerEvent.ContentLoadRequestedEvent(ContentMetadata(id = "video-4", title = "", subtitle = "", collectionId = ""), autoPlay = true))
        settle()
        events.send(PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("video-4", listOf(stream))))
        events.send(PlayerEvent.StreamLoadedEvent(stream))
        events.timelines.onNext(TimelineUpdatedEvent(timeline, 600_000L))
        // The active range is the whole timeline, entered at its start.
        events.ranges.onNext(ActiveRangeChangeEvent(Chapter("d", 0L, 600_000L, timeline), atRangeStart = true))
        settle()
        // Content playback pauses.
        events.send(PlayerEvent.PlaybackResumedEvent())
        // Waits until the marker is asked for an ad; release then tears the overlay down.
        waitFor { fetched.isNotEmpty() }
        overlay.release()

        // Exactly one fetch, with the content id as its editId.
        assertEquals(listOf("video-4"), fetched.toList())
    }
}
