/*
 * Exercises LinearAdTracker with hand-driven flows for one playback session. Ad ranges go in
 * through a shared flow, and playback state and the playhead through state flows. A recording sink
 * collects the telemetry events the tracker logs, by class name. The tracker runs on
 * Dispatchers.Default while the test thread emits and polls, so the recorded list is guarded by
 * synchronizing on it. Each step waits for an event count or a named event before the next,
 * because the tracker reacts asynchronously to the playhead, to seeks and to the next non-linear
 * range.
 */
package com.veltavo.adtech.sdk.core.domain

import com.veltavo.adtech.sdk.core.telemetry.PlaybackTelemetryFactory
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent
import com.veltavo.adtech.sdk.telemetry.TelemetrySink
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.veltavo.adtech.sdk.telemetry.TelemetryTracer
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.VastAdData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/** The SDK's linear-ad tracking: each ad range of a playback reported to the telemetry as it ends. */
class LinearAdTrackerTest {

    private val events = mutableListOf<String>()
    private val names = mutableSetOf<String>()
    private val tracer = TelemetryTracer(listOf(object : TelemetrySink {
        // Keeps the class name for the order checks, and the event's name in a set. The count of
        // distinct names then shows whether events of different classes share a name.
        override fun log(event: TelemetryEvent) { synchronized(events) { events += event::class.simpleName!!; names += event.name } }
        override fun logSpan(span: TelemetrySpan) = Unit
    }))

    /**
     * A 1 000 ms midroll ad at start whose break begins at the same point and also lasts 1 000 ms.
     * The ids embed start, so ad(0) and ad(5_000) are different ads.
     */
    private fun ad(start: Long) = AdModel.LinearAdInfo(
        ad = VastAdData(null, "", "", emptyList(), null, "ad-$start", emptyList()),
        adIndex = 0,
        absoluteStartTime = Position(start),
        absoluteDuration = Duration(1_000),
        breakInfo = AdModel.AdBreakInfo(Position(start), Duration(1_000), 1, "break-$start", "", AdModel.AdBreakInfo.AdBreakType.MIDROLL, 0),
        breakOffset = Position(start),
        adType = AdModel.LinearAdInfo.AdType.AD,
    )

    private val playhead = MutableStateFlow(Position(0))
    private val state = MutableStateFlow<PlaybackState>(PlaybackState.Playing(Position(0)))
    /**
     * Has no replay and no buffer, so an emit made while nobody collects is dropped. That is why
     * startTracking waits for a subscriber.
     */
    private val ranges = MutableSharedFlow<AdModel>()

    /** Runs the tracker on one playback session of [ranges], [state] and [playhead]; returns once it listens. */
    private suspend fun CoroutineScope.startTracking(): Job {
        val session = PlaybackSession("playback", "content", false, ranges, state, playhead)
        val tracker = LinearAdTracker(60_000, Duration(250), PlaybackTelemetryFactory(tracer))
        // Runs off the test thread, so the test's emits and polling go on while the tracker
        // processes the single session.
        val job = launch(Dispatchers.Default) { tracker.processEvents(flowOf(session)) }
        // Suspends until the tracker collects ranges. Without this, the first emit could be lost.
        ranges.subscriptionCount.first { it > 0 }
        return job
    }

    /**
     * Polls every 10 ms and throws TimeoutCancellationException after 5 s if the count is not
     * reached.
     */
    private suspend fun awaitEvents(count: Int) = withTimeout(5_000) {
        while (synchronized(events) { events.size } < count) delay(10)
    }

    @Test
    fun `an ad played to its end is completed and an ad seeked over is skipped`() = runBlocking {
        val job = startTracking()

        ranges.emit(ad(0))
        // A playhead of 1 300 ms is past the ad's end at 0 + 1 000 ms. The test then waits for
        // three events: break start, ad start and ad completion.
        playhead.value = Position(1_300)
        awaitEvents(3)
        // The next range closes the break, giving the fourth event, the break's completion.
        ranges.emit(AdModel.NonLinear(Position(1_300)))
        awaitEvents(4)
        assertEquals(listOf("AdBreakStartedEvent", "LinearAdStartedEvent", "LinearAdCompletedEvent", "AdBreakCompletedEvent"), events.toList())
        assertEquals("linear-ad events are named apart from the ad-break events", 4, names.size)

        events.clear()
        // Moving the playhead to 5 000 ms first puts it inside the ad, which runs from 5 000 to 6
        // 000 ms, when that ad opens.
        playhead.value = Position(5_000)
        ranges.emit(ad(5_000))
        awaitEvents(2)
        // Gives the tracker 100 ms to process the opened ad before the seek state is set.
        delay(100)
        // The seek from 5 100 ms to 9 000 ms jumps past the ad's end at 6 000 ms, so the ad and
        // its break are reported skipped rather than completed.
        state.value = PlaybackState.Seeking(Position(5_100), Position(9_000))
        awaitEvents(3)
        ranges.emit(AdModel.NonLinear(Position(9_000)))
        awaitEvents(4)
        assertEquals(listOf("AdBreakStartedEvent", "LinearAdStartedEvent", "LinearAdSkippedEvent", "AdBreakSkippedEvent"), events.toList())
        job.cancel()
    }

    @Test
    fun `an ad the active range emits again stays open and is completed`() = runBlocking {
        val job = startTracking()

        ranges.emit(ad(0))
        awaitEvents(2)
        // The same ad is emitted again while it is open. The final check ignores how many ad-start
        // events appear and asserts exactly one break start and one completion.
        ranges.emit(ad(0))
        awaitEvents(3)
        playhead.value = Position(1_300)
        // Waits for the event by name rather than by count, since this test does not fix the
        // number of start events.
        withTimeout(5_000) { while ("LinearAdCompletedEvent" !in synchronized(events) { events.toList() }) delay(10) }
        ranges.emit(AdModel.NonLinear(Position(1_300)))
        withTimeout(5_000) { while ("AdBreakCompletedEvent" !in synchronized(events) { events.toList() }) delay(10) }
        assertEquals(listOf("AdBreakStartedEvent", "LinearAdCompletedEvent", "AdBreakCompletedEvent"), events.filter { it != "LinearAdStartedEvent" })
        job.cancel()
    }
}
