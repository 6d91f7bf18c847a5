/*
 * Checks the two player-event flows that plugins build on, both fed by a FakePlayerEvents. Each
 * flow runs with a trampoline scheduler and is collected on Dispatchers.Unconfined, so values land
 * in the result lists on the sending thread. A delay(100) after each send lets the flow settle
 * before the next event. Each collector block awaits the one Deferred it gets per request or
 * session and emits it once, so the size of each list counts the requests or sessions. The job is
 * cancelled before the asserts so that runBlocking can return.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.sdk.FakePlayerEvents
import com.veltavo.player.common.events.*
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The player-event flows the SDK's plugins build on: each content load request resolves to the loaded stream or to
 * the error that ended it, and a playback session ends by the next request or the player's destruction.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerFlowsTest {


    private val stream = StreamInfo("http://localhost/a.m3u8", StreamMode.Vod, MediaRepresentationType.HLS)
    /**
     * Builds a content load request whose id also serves as its title; subtitle and collection id
     * are empty.
     */
    private fun request(id: String) = PlayerEvent.ContentLoadRequestedEvent(ContentMetadata(id = id, title = id, subtitle = "", collectionId = ""), autoPlay = true)

    @Test
    fun `a load request resolves to its loaded stream, or to the unhandled error that ended it`() = runBlocking {
        val events = FakePlayerEvents()
        val results = mutableListOf<ResolutionState>()
        // Unconfined starts collecting at once, so the flow is subscribed before the first send.
        val job = launch(Dispatchers.Unconfined) {
            // The block gets a resolution Deferred for each load request and emits its awaited
            // value, one result per request.
            events.transformPlayerFlow<ResolutionState>(Schedulers.trampoline()) { collector, _, resolution, _ ->
                collector.emit(resolution.await())
            }.collect { results += it }
        }
        val resolved = PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("a", listOf(stream)))
        events.send(request("a"))
        delay(100)
        // The resolution end alone does not emit; the result needs the StreamLoadedEvent that
        // follows it.
        events.send(resolved)
        delay(100)
        events.send(PlayerEvent.StreamLoadedEvent(stream))
        delay(100)
        val error = PlayerEvent.ErrorEvent(errorCode = 7, exception = IllegalStateException("no stream"))
        events.send(request("b"))
        delay(100)
        // An error marked as handled must not end the request; only the unhandled error with code
        // 7 does, as the assertSame below checks.
        events.send(PlayerEvent.ErrorEvent(errorCode = 8, exception = IllegalStateException("handled"), isHandled = true))
        events.send(error)
        delay(100)
        // Stops the collector; otherwise runBlocking would wait on the never-ending child.
        job.cancel()

        val success = results[0] as ResolutionState.ResolutionSuccess
        assertSame(resolved, success.resolutionEndEvent)
        assertSame(stream, success.stream)
        assertSame(error, (results[1] as ResolutionState.ResolutionError).error)
        // Two requests give exactly two results, so the handled error added nothing.
        assertEquals(2, results.size)
    }

    @Test
    fun `a playback session ends switched by the next request and exited when the player is destroyed`() = runBlocking {
        val events = FakePlayerEvents()
        val ends = mutableListOf<PlaybackEndState>()
        val job = launch(Dispatchers.Unconfined) {
            // Each session's end Deferred is awaited and emitted, one end state per session.
            playbackSessionFlow<PlaybackEndState>(events, Schedulers.trampoline()) { collector, _, _, end, _ ->
                collector.emit(end.await())
            }.collect { ends += it }
        }
        events.send(request("a"))
        delay(100)
        // The second request ends the first session as SwitchedToNextStream.
        events.send(request("b"))
        delay(100)
        // Destroying the player ends the second session as Exited.
        events.lifecycle.onNext(LifecycleEvent.OnDestroy(LifecycleEventParam(false, false, false)))
        delay(100)
        job.cancel()

        assertEquals(PlaybackEndState.SwitchedToNextStream, ends.first())
        assertTrue(ends.last() is PlaybackEndState.Exited)
        // Two sessions, so exactly two end states.
        assertEquals(2, ends.size)
    }
}
