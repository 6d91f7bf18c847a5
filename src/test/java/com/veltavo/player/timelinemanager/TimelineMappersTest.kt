/*
 * Builds a TimelineManager root of 100 000 holding a 30 000 preroll at 0 and a 70 000 content
 * group starting at 30 000. It then checks the player timeline that TimelineMappers builds from
 * it, and the content duration computed without the ad.
 */
package com.veltavo.player.timelinemanager

import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.ralranex.beam.player.timelinemanager.common.core.Duration
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.AdBreakType
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineFactory
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.AdBreakData2
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.VastResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The TimelineManager's timeline becomes the player's: ad breaks keep their place and data, and the
 * content duration leaves the ads out.
 */
class TimelineMappersTest {

    @Test
    fun mapsAdBreaksAndChaptersAndExcludesAdsFromContentDuration() {
        val group = TimelineFactory().createRoot(
            StreamTime(0), Duration(100_000), StreamTime(0), false, { VastResponse.EMPTY }
        ) {
            // The break's data is supplied lazily through a lambda and read back later through
            // getData inside runBlocking.
            addAdBreak(StreamTime(0), Duration(30_000), 0, AdBreakType.PREROLL, {
                AdBreakData2("break-1", AdBreakType.PREROLL, "preroll", AdBreakData2.BeaconEvents(listOf("imp"), listOf("done")))
            }) {}
            addGroup(StreamTime(30_000), Duration(70_000)) {}
        }

        val timeline = TimelineMappers.buildTimeline(group)

        val adBreak = timeline.children[0] as AdBreak
        // Start times keep their values in child order: the break comes first, then the content
        // group.
        assertEquals(listOf(0L, 30_000L), timeline.children.map { it.startTime })
        assertEquals(30_000L, adBreak.duration)
        assertEquals(AdBreakData.AdBreakType.PREROLL, runBlocking { adBreak.getData() }.type)
        // The root's 100 000 minus the 30 000 preroll gives 70 000, which here equals the content
        // group's length.
        assertEquals(70_000L, TimelineMappers.contentDurationMs(group))
    }
}
