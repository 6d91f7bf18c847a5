/*
 * Builds the legacy ad-tech plugin through PlayerPluginFactory, feeds it a resolved GPS stream
 * through FakePlayerEvents, and checks the Timeline it reports. The canned GPS answer travels in
 * StreamInfo.timelinePayload. A PlaybackInfoResolutionEndEvent sent on the fake's state and
 * all-events streams hands it to the plugin, which reports to the Callbacks recorder set on it.
 * The test polls the main looper until a timeline arrives, then checks readiness and the positions
 * of the break, the ads and the chapter in milliseconds.
 */
package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.sdk.FakePlayerEvents
import com.veltavo.player.common.events.*
import android.os.Looper
import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.StreamProvider
import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.common.models.timeline.Chapter
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.legacy.adtech.AdTechLegacyCallbacks
import com.veltavo.player.legacy.adtech.AdTechLegacyPlugin
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The server-side ads' timeline on the player: the legacy ad-tech plugin, made by PlayerPluginFactory as the SDK joins it, turns
 * the GPS answer of the resolved stream into the player timeline with the ad break and the content chapter.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyAdTechPluginTest {


    /**
     * Records what the plugin reports: every timeline, and how many times it signalled ready.
     * Seeks and range changes are ignored.
     */
    private class Callbacks : AdTechLegacyCallbacks {
        val timelines = mutableListOf<Timeline>()
        var ready = 0

        override fun onSeek(position: PlaybackPosition) = Unit
        override fun onPluginReady() {
            ready++
        }
        override fun onTimelineUpdated(timeline: Timeline) {
            timelines += timeline
        }
        override fun onActiveRangeChanged(range: Range, atRangeStart: Boolean) = Unit
    }

    /**
     * Times here are in seconds: a 30 s preroll break at 0 holding two 15 s ads, then a content
     * chapter from 30 s. The test expects them in milliseconds on the timeline, so the second ad
     * starts at 0 + 15.0 s = 15 000 ms.
     */
    private val gpsAnswer = """
        {"playback": {"sessionId": "session-1", "videoView": [],
          "adBreaks": [{"breakId": "pre-1", "duration": 30.0, "timeOffset": 0.0, "position": "pre",
            "ads": [{"id": "ad-1", "duration": 15.0}, {"id": "ad-2", "duration": 15.0}]}]},
         "chapters": [
          {"triggerTime": 0.0, "chapterInfo": {"entryType": "adBreak", "boundary": "start", "adBreakId": 0, "index": 0},
           "mediaTimeInfo": {"mediaTime": 0.0, "breakTime": 0.0}},
          {"triggerTime": 30.0, "chapterInfo": {"entryType": "adBreak", "boundary": "end", "adBreakId": 0, "index": 0},
           "mediaTimeInfo": {"mediaTime": 30.0, "breakTime": 30.0}},
          {"triggerTime": 30.0, "chapterInfo": {"entryType": "chapter", "boundary": "start", "chapterId": 0, "chapterDuration": 600.0},
           "mediaTimeInfo": {"mediaTime": 30.0, "breakTime": 0.0}}]}
    """.trimIndent()

    @Test
    fun `the resolved stream's GPS answer becomes the player timeline with its ad break`() {
        val events = FakePlayerEvents()
        // The overlay event stream never emits, so the plugin gets no overlay input.
        val overlays = object : OverlayEventsProvider {
            override val overlayEventsObservable: Observable<SenderOverlayEvent> = Observable.never()
        }
        // The outer createPlugin returns a factory whose own createPlugin takes the player
        // streams. The cast fails the test if the result is not the legacy plugin.
        val plugin = PlayerPluginFactory.createPlugin(
            config = DeviceConfig(Platform.Android(DeviceCategory.MOBILE_PHONE)),
            sessionObservable = Observable.just(SessionMetadata.DEFAULT),
            adModuleFactories = emptyList(),
            compatPlayerViewSizeProvider = PlayerViewSizeProvider(),
            eventStreams = null,
        ).createPlugin(events, overlays) as AdTechLegacyPlugin
        val callbacks = Callbacks()
        // The recorder is set before the resolution event is sent, so it is in place for the calls
        // that event triggers.
        plugin.setCallbacks(callbacks)

        val stream = StreamInfo(
            url = "http://localhost/stream.m3u8",
            streamMode = StreamMode.Vod,
            mediaRepresentationType = MediaRepresentationType.HLS,
            provider = StreamProvider.GPS,
            timelinePayload = gpsAnswer,
        )
        events.send(PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("content-1", listOf(stream))))

        // The answer is parsed on the io scheduler, the callbacks come on the main thread.
        val deadline = System.currentTimeMillis() + 5_000
        // Waits up to 5 s. Each round sleeps first so the io work can progress, then runs whatever
        // was posted to the main looper. The loop stops as soon as one timeline is recorded.
        while (callbacks.timelines.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Exactly one ready call is expected by the time the first timeline has arrived.
        assertEquals(1, callbacks.ready)
        val ranges = callbacks.timelines.first().children
        val adBreak = ranges.filterIsInstance<AdBreak>().single()
        // The break's start of 0 s and duration of 30.0 s become 0 and 30 000 ms.
        assertEquals(0L to 30_000L, adBreak.startTime to adBreak.duration)
        // Ad starts are absolute positions: ad-1 at 0, and ad-2 after ad-1's 15 s.
        assertEquals(listOf(0L, 15_000L), adBreak.children.map { it.startTime })
        // The content chapter begins where the break ends, at 30 s.
        assertTrue(ranges.filterIsInstance<Chapter>().any { it.startTime == 30_000L })
    }
}
