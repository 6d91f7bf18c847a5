/*
 * Runs the Gemius hit tracker over one VOD stream snapshot and records, on a local socket server,
 * the query of every request it sends. The test moves the snapshot's player state from idle to
 * playing to paused, then completes the stream's end with Interrupted. After each step it waits
 * for the running total of hits (1, 3, 4, 5), so each step's hits are counted before the next
 * change. The final checks ignore arrival order and look at the hit categories, the parameters
 * every hit shares and the pause position.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.common.network.ApiClient
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Gemius measurement, how a stream ends: a stream that another one replaces is closed (one close
 * hit, neither complete nor unload), and a pause is reported at the content position it happened at.
 */
class GemiusTrackingTest {
    /**
     * The server thread adds to this list and the test thread reads it, so it is a copy-on-write
     * list. Each entry is the query string of one request.
     */
    private val hits = CopyOnWriteArrayList<String>()
    private lateinit var server: ServerSocket
    private val scope = CoroutineScope(Dispatchers.Default)

    @Before
    fun setUp() {
        // A plain socket server: the hit query keeps "|" unencoded, which the JDK HttpServer refuses.
        server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            while (!server.isClosed) {
                // Once tearDown closes the server socket, accept throws; runCatching turns that
                // into null and the loop ends.
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                socket.use {
                    // Only the request line is read: for "GET /hit?id=app-1&_EC=pause HTTP/1.1"
                    // the stored text is "id=app-1&_EC=pause".
                    val requestLine = it.getInputStream().bufferedReader().readLine()
                    hits.add(requestLine.substringAfter('?').substringBefore(' '))
                    // An empty 200 with Connection: close, so the client expects no body; use then
                    // closes the socket after each reply.
                    it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                }
            }
        }
    }

    @After
    fun tearDown() {
        // Cancelling the scope stops the tracker's collection before the server goes away.
        scope.cancel()
        server.close()
    }

    private fun url(path: String) = "http://127.0.0.1:${server.localPort}/$path"

    /**
     * Polls every 20 ms for up to 5 s, then asserts the exact count, so a missing hit fails, and
     * so does an extra hit that has already arrived.
     */
    private fun awaitHits(count: Int) {
        val deadline = System.currentTimeMillis() + 5000
        while (hits.size < count && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(count, hits.size)
    }

    /**
     * For "..._EC=play&..." this yields "play"; a hit without _EC makes !! throw.
     */
    private fun category(hit: String) = Regex("_EC=([a-z]+)").find(hit)!!.groupValues[1]

    @Test
    fun aStreamSwitchedToAnotherIsClosedNotCompleted() {
        val config = object : GemiusConfig {
            override val applicationId = "app-1"
            override val playerId: String? = null
            override val providerId = url("hit")
        }
        // The ApiClient base is the server root; the config's providerId sends hits to /hit.
        val tracker = GemiusHitTracker(config, ApiClient(url(""), null))
        val end = CompletableDeferred<StreamState>()
        val start = Playhead(Instant2(0L), Instant2(0L))
        val playerState = MutableStateFlow<PlayerState>(PlayerState.Idle)
        val stream = PlaybackSnapshot(
            end, flowOf(PlaybackSegment.Main), playerState, MutableStateFlow(start), MutableStateFlow(80),
            start, StreamForm.VOD, "playback-1", false, PlayerDimensions(1920, 1080), "program-1",
            Duration2(600_000L), null
        )
        scope.launch { tracker.collectStreams(flowOf(stream)) }
        awaitHits(1)

        playerState.value = PlayerState.Playing(start)
        awaitHits(3)
        playerState.value = PlayerState.Paused(Playhead(Instant2(12_000L), Instant2(12_000L)))
        awaitHits(4)
        // Interrupted is how a stream replaced by another ends, and it must add exactly one hit,
        // the close.
        end.complete(StreamState.Interrupted)
        awaitHits(5)

        // Sorted so the check does not depend on the order hits arrived; the expected list is in
        // alphabetical order.
        assertEquals(
            listOf("close", "pause", "play", "programstart", "start"),
            hits.map { category(it) }.sorted()
        )
        assertTrue(hits.all { it.startsWith("id=app-1&") && "exid=playback-1" in it && "screen=1920x1080" in it })
        // The pause was set at 12_000 ms, and its hit is expected to carry 12, the position in
        // whole seconds.
        assertTrue(hits.first { category(it) == "pause" }.contains("_SCO=12"))
    }
}
