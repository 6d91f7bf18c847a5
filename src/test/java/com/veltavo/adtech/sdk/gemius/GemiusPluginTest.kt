/*
 * Runs the plugin from GemiusPlayerPluginFactory against a local socket server that records the
 * query string of each request as a hit. Player events reach the plugin through a PlayerEvents
 * proxy that maps four getters to subjects and the rest to never(). send pushes an event on both
 * the all-events and state streams, then either waits for a given hit count or sleeps 200 ms. The
 * test plays through load, resolution, stream load, a content chapter, start, pause and release.
 * It then checks the six event categories, and that every hit begins with the application id and
 * carries the 1280x720 screen size.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.core.services.ScreenSizeSource
import com.veltavo.adtech.gemius.GemiusConfig
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.SenderOverlayEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.Chapter
import com.veltavo.player.common.models.timeline.Timeline
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Gemius measurement: the plugin the SDK attaches to the player follows a playback session's
 * player events and sends one hit per playback event to the hit collector (program start, first
 * play, play, pause, then complete and unload when the player is released), each carrying the
 * application id and the player view's size.
 */
@RunWith(RobolectricTestRunner::class)
class GemiusPluginTest {
    /**
     * Filled by the server thread and read by the test thread.
     */
    private val hits = CopyOnWriteArrayList<String>()
    private lateinit var server: ServerSocket
    private val all = PublishSubject.create<PlaybackEvent>()
    private val state = PublishSubject.create<PlayerEvent>()
    private val ranges = PublishSubject.create<ActiveRangeChangeEvent>()
    /**
     * The keys are the JVM getter names of PlayerEvents' properties, as the proxy receives them.
     * The lifecycle subject is never fed.
     */
    private val subjects = mapOf(
        "getAllEventsObservable" to all,
        "getPlaybackStateEventsObservable" to state,
        "getActiveRangeChangeObservable" to ranges,
        "getLifecycleEventObservable" to PublishSubject.create<LifecycleEvent>()
    )
    private val playerEvents = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayerEvents::class.java)) { _, method, _ ->
        subjects[method.name] ?: Observable.never<Any>()
    } as PlayerEvents

    @Before
    fun setUp() {
        // A plain socket server: the hit query keeps "|" unencoded, which the JDK HttpServer refuses.
        server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        // A daemon thread, so a server left running does not keep the JVM alive. It loops until
        // the socket is closed; a failed accept ends the loop through break.
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                socket.use {
                    // Reads only the request line, such as "GET /hit?id=app-1&... HTTP/1.1", and
                    // keeps the text between the first '?' and the next space. A request without a
                    // query is recorded as its method alone, such as "GET".
                    val requestLine = it.getInputStream().bufferedReader().readLine()
                    hits.add(requestLine.substringAfter('?').substringBefore(' '))
                    // Answers with an empty 200 and Connection: close, so every hit uses its own
                    // connection and the client waits for no body.
                    it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                }
            }
        }
    }

    @After
    fun tearDown() = server.close()

    /**
     * Uses the port the system assigned for port 0. Both the hit endpoint and the API client's
     * base point here.
     */
    private fun url(path: String) = "http://127.0.0.1:${server.localPort}/$path"

    /**
     * hitsAfter is the running total expected, not the number this event adds. assertEquals also
     * fails if more hits than that have arrived by then.
     */
    private fun send(event: PlayerEvent, hitsAfter: Int? = null) {
        all.onNext(event)
        state.onNext(event)
        if (hitsAfter != null) {
            val deadline = System.currentTimeMillis() + 5000
            while (hits.size < hitsAfter && System.currentTimeMillis() < deadline) Thread.sleep(20)
            assertEquals(hitsAfter, hits.size)
        } else {
            // Events that are not awaited still get 200 ms for the plugin to react before the next
            // one is sent.
            Thread.sleep(200)
        }
    }

    /**
     * Takes the lowercase letters after _EC=, so _EC=pause gives "pause". The `!!` fails the test
     * for a hit that has no _EC field.
     */
    private fun category(hit: String) = Regex("_EC=([a-z]+)").find(hit)!!.groupValues[1]

    @Test
    fun playbackEventsAreSentAsGemiusHits() {
        val factory = GemiusPlayerPluginFactory().apply {
            tracker = object : GemiusConfig {
                override val applicationId = "app-1"
                override val playerId: String? = null
                // providerId is the hit URL on the local server.
                override val providerId = url("hit")
            }
            context = RuntimeEnvironment.getApplication()
            networkClient = ApiClient(url(""), null)
            coreServices = object : ScreenSizeSource {
                override fun getSize() = PlayerDimensions(1280, 720)
            }
        }
        factory.createPlugin(playerEvents, object : OverlayEventsProvider {
            override val overlayEventsObservable: Observable<SenderOverlayEvent> = Observable.never()
        })
        // Gives the plugin time to subscribe. The subjects keep no history, so earlier events
        // would be lost.
        Thread.sleep(300)

        val stream = StreamInfo("http://localhost/a.m3u8", StreamMode.Vod, MediaRepresentationType.HLS)
        send(PlayerEvent.ContentLoadRequestedEvent(ContentMetadata(id = "c1", title = "c1", subtitle = "", collectionId = ""), autoPlay = true))
        send(PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("c1", listOf(stream))))
        // The first hit is expected once the stream has loaded.
        send(PlayerEvent.StreamLoadedEvent(stream), hitsAfter = 1)
        val timeline = Timeline("d", 0L, 600_000L, getData = { error("unused") }, createChildren = {})
        Thread.sleep(300)
        // Enters the content chapter at its start, with 300 ms pauses on either side.
        ranges.onNext(ActiveRangeChangeEvent(Chapter("d", 0L, 600_000L, timeline), atRangeStart = true))
        Thread.sleep(300)
        // Two more hits arrive between the stream load and this check, bringing the total to 3.
        send(PlayerEvent.PlaybackStartedEvent(), hitsAfter = 3)
        send(PlayerEvent.PlaybackPausedEvent(), hitsAfter = 4)
        // Release adds two hits, for a total of 6.
        send(PlayerEvent.PlayerReleasedEvent(), hitsAfter = 6)

        // The categories are sorted because only which ones arrived is checked, not the order in
        // which hits reached the server.
        assertEquals(
            listOf("complete", "pause", "play", "programstart", "start", "unload"),
            hits.map { category(it) }.sorted()
        )
        // Every hit must start with the application id parameter and contain the size given by the
        // ScreenSizeSource.
        assertTrue(hits.all { it.startsWith("id=app-1&") && "screen=1280x720" in it })
    }
}
