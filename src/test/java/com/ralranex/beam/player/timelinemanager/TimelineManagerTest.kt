/*
 * Builds a TimelineManager2 from the metadata of a GMSS stream, whose ssaiInfo JSON holds a
 * forecast timeline of ranges in seconds plus vendor break data, and checks the timeline and seek
 * decisions that result. The timeline is published through a flow that is null until it is built,
 * so the tests wait for the first non-null value. seek answers at once, but the seek mediators
 * learn of the timeline asynchronously, so redirectOf repeats the seek until it is redirected into
 * an ad break. Both tests destroy the manager at the end.
 */
package com.ralranex.beam.player.timelinemanager

import com.ralranex.beam.player.timelinemanager.common.core.Duration
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.AdBreakType
import com.ralranex.beam.player.timelinemanager.common.models.timeline.ChapterRange
import com.ralranex.beam.player.timelinemanager.common.models.timeline.GroupRange
import com.ralranex.beam.player.timelinemanager.common.models.timeline.SegmentLeaf
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.models.BoundaryDetectionStrategy
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekDecision
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekRequest
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.TimelineManager2
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.TimelineManagerConfig
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifestType
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamMetadata
import com.ralranex.beam.player.timelinemanager.seekmediator.seekmediatormanager.DefaultSeekMediatorManagerFactory
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.GmssTimelineProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A GMSS stream's SSAI info becomes a timeline of chapters and ad breaks, and a seek over an
 * unwatched midroll is redirected into it.
 */
class TimelineManagerTest {
    /**
     * The ranges are a chapter from 0 to 60 s, ad break index 0 at 60 s (30 s with one 30 s ad in
     * the vendor data), a chapter from 90 to 150 s, and a final entry with empty meta at 150 s.
     */
    private val ssaiInfo = """
        {"forecastTimeline": [
          {"meta": {"type": "CHAPTER", "hasEnd": true, "isVisible": true, "durationSeconds": 60}, "range": {"startSeconds": 0}},
          {"meta": {"type": "AD_BREAK", "index": 0, "hasStart": true, "isVisible": true}, "range": {"startSeconds": 60}},
          {"meta": {"type": "CHAPTER", "hasEnd": true, "isVisible": true, "durationSeconds": 60}, "range": {"startSeconds": 90}},
          {"meta": {}, "range": {"startSeconds": 150}}
        ],
        "vendorAttributes": {"sessionId": "s1", "breaks": [
          {"id": "b1", "duration": 30, "timeOffset": 60, "position": "mid", "ads": [{"id": "a1", "duration": 30}]}
        ]}}
    """.trimIndent()

    private fun manager(ssaiInfo: String) = TimelineManager2(
        config = TimelineManagerConfig(BoundaryDetectionStrategy.PLAYHEAD_BASED, Duration(160L), Duration(90L)),
        gmssTimelineProvider = GmssTimelineProvider(),
        seekMediatorManagerFactory = DefaultSeekMediatorManagerFactory(),
    ).apply { setStreamMetadata(StreamMetadata("gmss", StreamManifestType.STATIC, mapOf("ssaiInfo" to ssaiInfo))) }

    /**
     * Retries every 10 ms until the decision is a redirect. If none comes within 5 s, the timeout
     * fails the test.
     */
    private suspend fun TimelineManager2.redirectOf(request: SeekRequest) = withTimeout(5_000) {
        var decision = seek(request)
        // The seek mediators learn of the timeline asynchronously.
        while (decision !is SeekDecision.RedirectToAdBreak) {
            delay(10)
            decision = seek(request)
        }
        decision
    }

    @Test
    fun buildsTimelineFromSsaiInfoAndRedirectsSeekIntoMidroll() = runBlocking {
        val manager = manager(ssaiInfo)

        // Seconds become milliseconds: the 150 s end gives Duration(150_000).
        val timeline = withTimeout(5_000) { manager.timeline.filterNotNull().first() }
        assertEquals(Duration(150_000L), timeline.duration)
        val (first, adBreak, second) = timeline.children
        assertTrue(first is ChapterRange && first.duration == Duration(60_000L))
        // A hard cast, so any other range type fails the test. After it, the smart cast gives
        // access to start, type and children.
        adBreak as GroupRange
        assertEquals(StreamTime(60_000L), adBreak.start)
        assertEquals(AdBreakType.MIDROLL, adBreak.type)
        // The break's one 30 s ad becomes a single SegmentLeaf.
        assertTrue(adBreak.children.single() is SegmentLeaf)
        assertTrue(second is ChapterRange && second.start == StreamTime(90_000L))

        // A seek from 10 s to 120 s crosses the unwatched break at 60 s. Playback goes to 60 s
        // and, after the break, snaps back to the requested 120 s.
        val decision = manager.redirectOf(SeekRequest(StreamTime(10_000L), StreamTime(120_000L)))
        assertEquals(StreamTime(60_000L), decision.destinationMs)
        assertEquals(StreamTime(120_000L), decision.snapbackDestinationMs)
        manager.destroy()
    }

    @Test
    fun seekOverASecondMidrollIsRedirectedIntoItNotBackToAnEarlierOne() = runBlocking {
        // Replaces the closing entry with a second break at 150 s, a chapter from 180 to 240 s and
        // a new closing entry at 240 s. It also appends break b2 to the vendor breaks by replacing
        // the JSON's closing brackets, which occur only once.
        val manager = manager(ssaiInfo
            .replace("""{"meta": {}, "range": {"startSeconds": 150}}""", """{"meta": {"type": "AD_BREAK", "index": 1, "hasStart": true, "isVisible": true}, "range": {"startSeconds": 150}},
              {"meta": {"type": "CHAPTER", "hasEnd": true, "isVisible": true, "durationSeconds": 60}, "range": {"startSeconds": 180}},
              {"meta": {}, "range": {"startSeconds": 240}}""")
            .replace("]}}", """, {"id": "b2", "duration": 30, "timeOffset": 150, "position": "mid", "ads": [{"id": "a2", "duration": 30}]}]}}"""))

        // From the chapter after the first, unwatched midroll over the second one.
        val decision = manager.redirectOf(SeekRequest(StreamTime(100_000L), StreamTime(200_000L)))
        // From 100 s to 200 s the seek crosses only the break at 150 s. The break at 60 s lies
        // before the seek's start and is not chosen.
        assertEquals(StreamTime(150_000L), decision.destinationMs)
        manager.destroy()
    }
}
