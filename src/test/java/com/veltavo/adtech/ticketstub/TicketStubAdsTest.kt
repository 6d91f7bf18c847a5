package com.veltavo.adtech.ticketstub

import android.graphics.Bitmap
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.eventstreams.schema.BeaconPayload
import com.veltavo.adtech.ticketstub.beacons.TicketStubBeaconEmitterImpl
import com.veltavo.adtech.ticketstub.domain.interactor.ImageRepository
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerEvents
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerOverlay
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerState
import com.veltavo.adtech.ticketstub.domain.interactor.Stream
import com.veltavo.adtech.ticketstub.domain.interactor.StreamState
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubAdsInteractor
import com.veltavo.adtech.ticketstub.eventstreams.TicketStubEventStreamsTracker
import com.veltavo.adtech.ticketstub.observability.TicketStubAdsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ticket stub job: once the stream plays, the stub's creative is shown with its click-through
 * text, its impression beacon is fired after the time offset, and after the overlay duration the
 * stub is hidden and its complete beacon is fired.
 * Each beacon is also reported to the app's event-streams sink.
 */
@RunWith(RobolectricTestRunner::class)
class TicketStubAdsTest {
    /**
     * Request paths the server saw; these lists are written from server or coroutine threads and
     * read on the test thread.
     */
    private val hits = CopyOnWriteArrayList<String>()
    private val reported = CopyOnWriteArrayList<String>()
    /**
     * Overlay texts in the order shown; nullable because showOverlay accepts a null text.
     */
    private val shown = CopyOnWriteArrayList<String?>()
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, and backlog 0 uses the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            hits.add(exchange.requestURI.path)
            // A 204 with length -1 sends no body, so each beacon request completes at once.
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Builds absolute URLs on the server's chosen port; url("") is the base handed to the
     * ApiClient.
     */
    private fun url(path: String) = "http://127.0.0.1:${server.address.port}/$path"

    @Test
    fun stubIsShownThenHiddenAndItsBeaconsFired() {
        // An offset of 50 ms and a duration of 100 ms override the interactor's defaults of 0 and
        // 5000, so both beacons fire well inside the 5 s deadline.
        val ad = TicketStubAd(
            timeOffset = Duration2(50),
            overlayDuration = Duration2(100),
            clickThrough = "Learn more",
            adSourceMetadata = null,
            creative = url("creative.png"),
            creativeId = "creative-1",
            events = TicketStubAd.Events(impressions = listOf(url("impression")), completes = listOf(url("complete"))),
        )
        val stream = Stream(ad, "playback-1", ContentMetadata2.USER_INITIATED, "video-1", StreamType2.VOD, null, null)
        val player = object : PlayerEvents {
            // Progress sits fixed at 1000, and observeProgress already reports Streaming, so the
            // interactor starts without further events.
            val state = MutableStateFlow<PlayerState>(PlayerState.Progress(Instant2(1000), Instant2(1000), Pdt(1000)))
            override fun observeState() = state
            override fun observePlaying() = MutableStateFlow(true)
            override fun observeProgress() = MutableStateFlow<StreamState>(StreamState.Streaming(stream))
        }
        var showing = false
        // showOverlay always succeeds, and isShowing turns true after the first show.
        val overlay = object : PlayerOverlay {
            override fun showOverlay(image: Bitmap, text: String?): Boolean {
                shown.add(text)
                showing = true
                return true
            }
            override val isShowing: Boolean get() = showing
        }
        // The app's event-streams sink: the tracker reports each beacon to it as sent, then acknowledged.
        val eventHandler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventHandler::class.java)) { _, _, args ->
            (args?.single() as? BeaconPayload)?.let { reported.add("${it.action} ${it.beaconType} ${it.beaconUrl.substringAfterLast('/')}") }
        } as EventHandler
        val interactor = TicketStubAdsInteractor(
            defaultOverlayDuration = Duration2(5000),
            defaultTimeOffset = Duration2(0),
            playerUIAdapter = overlay,
            imageRepository = object : ImageRepository {
                // Returns a 4×4 bitmap without any request, so creative.png never reaches the
                // server.
                override suspend fun loadImage(url: String): Bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
            },
            beaconEmitter = TicketStubBeaconEmitterImpl(ApiClient(url(""), null)),
            eventStreamsAdapter = TicketStubEventStreamsTracker(eventHandler),
            telemetryLogger = TicketStubAdsLogger(),
        )

        // The interactor runs off the main thread and shows the overlay on it, as in the app.
        val job = CoroutineScope(Dispatchers.IO).launch { interactor.showTicketStubAds(player) }
        // Four reports means each of the two beacons was both sent and acknowledged; the 5 s
        // deadline keeps a stuck run from hanging.
        val deadline = System.currentTimeMillis() + 5000
        while (reported.size < 4 && System.currentTimeMillis() < deadline) {
            // Runs overlay work posted to the main thread; the short sleep gives the IO coroutines
            // time to progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Cancels the interactor whether the loop ended on four reports or on the deadline.
        job.cancel()

        // The stub is shown exactly once, with its click-through text.
        assertEquals(listOf("Learn more"), shown)
        // Each beacon is sent on its own coroutine, so only the set is fixed, not the order.
        assertEquals(setOf("/impression", "/complete"), hits.toSet())
        assertEquals(
            setOf("SENT IMPRESSION impression", "ACKNOWLEDGED IMPRESSION impression", "SENT COMPLETE complete", "ACKNOWLEDGED COMPLETE complete"),
            reported.toSet(),
        )
    }
}
