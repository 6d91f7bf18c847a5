/*
 * Checks that the progress reporting plugin reports the loaded item's content playhead and flags
 * the first report of a load. The use case records its four arguments when the returned
 * Completable is subscribed, so each list entry is one report that actually ran. Timed work runs
 * on a TestScheduler, while io and main-thread work run at once on the calling thread. The plugin
 * is created on one event router, and the test publishes a load request, resolution, playback end
 * and one progress tick.
 */
package com.veltavo.progress

import com.veltavo.player.cast.CastSenderControllerStub
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.events.CastPlayerEventRouter
import io.reactivex.Completable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Progress reporting: the plugin reports the content playhead of the loaded item, the first
 * report of a load flagged as such.
 */
@RunWith(RobolectricTestRunner::class)
class ProgressReportingPluginTest {
    /**
     * As the computation scheduler, delayed or periodic work runs only when this clock is
     * advanced.
     */
    private val clock = TestScheduler()
    private val reports = mutableListOf<List<Any>>()

    /**
     * fromAction runs only on subscribe, so an unsubscribed report leaves no entry.
     */
    private val useCase = object : ProgressReportUseCase {
        override fun reportProgress(streamMode: StreamMode, isFirstReport: Boolean, mediaId: String, positionMs: Long): Completable =
            Completable.fromAction { reports.add(listOf(streamMode, isFirstReport, mediaId, positionMs)) }
    }

    @Before
    fun setUp() {
        // Must be installed before the plugin is created so its timers use the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Trampoline runs each task right away on the calling thread, so reports land
        // synchronously with the publish.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Restores the default schedulers so other tests are unaffected.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun reportsContentPlayheadOfTheLoadedItem() {
        val events = CastPlayerEventRouter(CastSenderControllerStub())
        // The router is passed for both parameters; the 60_000 ms interval is never reached, since
        // the clock only advances by zero.
        ProgressReportingPluginFactory(useCase, reportIntervalMs = 60_000L).createPlugin(events, events)
        val metadata = ContentMetadata(id = "video-1", title = "T", subtitle = "S", collectionId = "c")

        events.publish(PlayerEvent.ContentLoadRequestedEvent(metadata, autoPlay = true))
        events.publish(PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("video-1", emptyList())))
        events.publish(PlayerEvent.PlaybackEndedEvent())
        // Advancing by zero runs only tasks that are due now, without moving the clock.
        clock.advanceTimeBy(0, TimeUnit.MILLISECONDS)
        // The stream and content playheads differ (7_000 vs 5_000), so the assertion shows which
        // one is reported.
        events.publish(PlaybackProgressEvent(PlayheadData(streamPlayheadMs = 7_000, contentPlayheadMs = 5_000, pdtData = 0)))

        // Exactly one report: Vod, flagged first, for "video-1", at the 5_000 ms content playhead.
        assertEquals(listOf(listOf<Any>(StreamMode.Vod, true, "video-1", 5_000L)), reports)
    }
}
