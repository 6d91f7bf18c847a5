/*
 * Builds a real player session with the Mux plugin in Robolectric. A system property points the
 * Mux beacon sender at a bare ServerSocket on an OS-chosen loopback port. A resolver returns one
 * DASH VOD stream for any content. The content is loaded with autoplay, the main looper is run and
 * the player is destroyed, and then the test waits for the first recorded request. listen() reads
 * each connection by hand and queues its request line and body for the test thread. tearDown
 * closes the socket, which ends that loop, clears the property and closes both Koin graphs.
 */
package com.veltavo.mux

import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.veltavo.mux.config.MuxAppConfig
import com.veltavo.mux.config.MuxPluginConfig
import com.veltavo.mux.di.KoinHolder
import com.veltavo.mux.network.MuxBeaconSender
import com.veltavo.player.cast.CastStubInitializer
import com.veltavo.player.common.core.Player2
import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.mux.model.MuxCustomerPlayerData
import com.veltavo.player.ui.core.PlayerBuilder
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Mux playback analytics (the app's Mux plugin factory): a player session with the Mux plugin
 * reports its view (view init, player ready, ...) to the collector set by "mux.api.url".
 */
@RunWith(RobolectricTestRunner::class)
class MuxPluginTest {
    /**
     * Port 0 picks a free port when the test instance is created, and its localPort goes into the
     * collector URL.
     */
    private val server = ServerSocket(0)
    /**
     * Hands requests from the listener thread to the test thread, which takes them with a timed
     * poll.
     */
    private val requests = LinkedBlockingQueue<String>()
    private lateinit var player: Player2

    private val resolver = object : PlaybackInfoResolver {
        override fun resolve(
            metadata: ContentMetadata,
            capabilities: Capabilities,
            deviceMediaCapabilities: DeviceMediaCapabilities,
            playerSessionId: String,
            isLive: Boolean,
            token: String?,
            userPreferences: PlayerUserPreferencesData?
        ): Single<ResolverResult> {
            // Any metadata resolves to a single DASH VOD stream whose URL is built from the
            // content id on a loopback port.
            val stream = StreamInfo("http://127.0.0.1:1/${metadata.id}.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
            return Single.just(ResolverResult.Success(Playable(metadata.id, listOf(stream))))
        }
    }

    /** One-request-per-connection HTTP listener: records request line + body, answers 200. */
    private fun listen() = thread(isDaemon = true) {
        while (!server.isClosed) {
            // accept() throws once tearDown closes the socket. runCatching turns that into null,
            // and the loop ends.
            val socket = runCatching { server.accept() }.getOrNull() ?: break
            socket.use {
                val input = it.getInputStream().bufferedReader()
                // A connection that closes before sending a request line is skipped without a
                // reply.
                val requestLine = input.readLine() ?: return@use
                var length = 0
                while (true) {
                    val header = input.readLine() ?: break
                    if (header.isEmpty()) break
                    // Headers are read up to the blank line, and only Content-Length is kept,
                    // matched case-insensitively. For example, "Content-Length: 42" sets length to
                    // 42.
                    if (header.lowercase().startsWith("content-length:")) length = header.substringAfter(':').trim().toInt()
                }
                // read may return fewer chars than requested, so the loop keeps reading until
                // length chars are in. When no Content-Length came, the body stays empty.
                val body = CharArray(length).also { buf -> var n = 0; while (n < length) n += input.read(buf, n, length - n) }
                requests.add(requestLine + "\n" + String(body))
                // A fixed 200 reply with a 2-byte body and Connection: close, matching the
                // one-request-per-connection reading.
                it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".toByteArray())
            }
        }
    }

    @After
    fun tearDown() {
        server.close()
        // Clears the collector URL so it does not carry over into later tests in the same JVM.
        System.clearProperty(MuxBeaconSender.MUX_API_URL_PROPERTY)
        PlayerDi.release2()
        KoinHolder.closeKoin()
    }

    @Test
    fun reportsThePlayerViewToTheCollector() {
        listen()
        System.setProperty(MuxBeaconSender.MUX_API_URL_PROPERTY, "http://127.0.0.1:${server.localPort}")
        // Registers the stub cast initializer content provider before the player is built.
        Robolectric.setupContentProvider(CastStubInitializer::class.java)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val host = FrameLayout(activity).also { activity.setContentView(it) }
        val config = MuxPluginConfig(
            MuxAppConfig("App", "1.0", "device-1", "player", "2.0", "home", 0L, "sub", "ads-a"),
            MuxCustomerPlayerData("env1", "prop1", "", "", "sub", "player", "2.0", 0L, "ads-a"),
        )
        player = PlayerBuilder(activity).setPlaybackInfoResolver(resolver)
            .setPluginCreators(listOf(MuxPluginProvider(activity, config))).build(host)

        player.load(ContentMetadata(id = "video-1", title = "T", subtitle = "S", collectionId = "c"), autoPlay = true)
        ShadowLooper.idleMainLooper()
        player.destroy()

        // Waits up to ten seconds for the first request. poll returns null on timeout, and the
        // assertion message then shows an empty string.
        val beacon = requests.poll(10, TimeUnit.SECONDS)
        // The path must contain the second and then the first value of MuxCustomerPlayerData
        // ("prop1" followed by "env1"), and the request must mention viewinit.
        assertTrue(beacon.orEmpty(), beacon != null && beacon.startsWith("POST /mux/prop1env1/android") && "viewinit" in beacon)
    }
}
