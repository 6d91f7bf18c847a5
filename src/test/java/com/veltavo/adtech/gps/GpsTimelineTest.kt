/*
 * Feeds GpsResponseParser a fixed GPS JSON answer and checks the session, ad break, forecast
 * timeline and chapter it produces. Every deserialization error passed to the listener is
 * collected in errors. A second test passes a malformed answer and checks that the exception
 * thrown is the same object the listener received.
 */
package com.veltavo.adtech.gps

import com.ralranex.gmss.SsaiInfoDeserializationException
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** J: SSAI timeline from a GPS server answer, through GpsResponseParser + GpsTimelineMapper. */
class GpsTimelineTest {

    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty list.
     */
    private val errors = mutableListOf<SsaiInfoDeserializationException>()
    private val listener = object : GpsErrorListener {
        override fun onError(exception: SsaiInfoDeserializationException) {
            errors += exception
        }
    }

    @Test
    fun `a GPS answer becomes the playback timeline with its preroll break and content chapter`() {
        // Times are in seconds and come out in milliseconds: the two 15.0 s ads give ad offsets 0
        // and 15_000, and the chapter starting at 30.0 gives 30_000.
        val answer = """
            {"playback": {"sessionId": "session-1", "videoView": ["http://localhost/vv"],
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

        val response = GpsResponseParser.parseResponse(answer, emptySet(), listener)

        assertEquals("session-1", response.sessionId)
        assertEquals(listOf("http://localhost/vv"), response.videoView)
        val adBreak = response.adBreaks.single()
        assertEquals("pre-1", adBreak.breakId)
        // The break's "pre" position is expected to map to PREROLL.
        assertEquals(AdBreak2.BreakType.PREROLL, adBreak.breakType)
        // Each ad's offset is the sum of the durations of the earlier ads in its break: 0, then 15
        // s.
        assertEquals(listOf(0L, 15_000L), adBreak.ads.map { it.timeOffset.millis })
        val breakEvents = response.forecastTimeline.filterIsInstance<TimelineEntry.BreakEvent>()
        // The adBreak entries with boundary start and end become START and COMPLETE break events,
        // in that order.
        assertEquals(listOf(TimelineEntry.BreakEvent.Boundary.START, TimelineEntry.BreakEvent.Boundary.COMPLETE),
            breakEvents.map { it.boundary })
        // The same object, not just an equal one: the event points at the break held in adBreaks.
        assertSame(adBreak, breakEvents.first().chapter)
        assertEquals(30_000L, response.chapters.single().timeOffset.millis)
        assertTrue(errors.isEmpty())
    }

    @Test
    fun `a broken answer is reported to the error listener and rethrown`() {
        try {
            GpsResponseParser.parseResponse("{\"playback\": {\"adBreaks\": [{}]}}", emptySet(), listener)
            // fail throws an AssertionError, which this catch does not take, so the test fails if
            // parsing succeeds.
            fail("expected SsaiInfoDeserializationException")
        } catch (ex: SsaiInfoDeserializationException) {
            // single() also requires that the error was reported exactly once.
            assertSame(ex, errors.single())
        }
    }
}
