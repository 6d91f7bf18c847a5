/*
 * Builds a timeline from a raw SSAI info string. load parses the string with SsaiInfoParser, turns
 * the result into a TimelineGroup with TimelineGenerator, and publishes it on the timeline state
 * flow. If either step throws, the shared emptyTimeline sentinel is published instead. A later
 * setManifest call replaces only that sentinel with a timeline built from the stream manifest, so
 * load must run first for the manifest fallback to take effect.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.timelinegenerator

import com.ralranex.beam.player.timelinemanager.common.core.Duration2
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineFactory
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.VastResponse
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifest
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifestType
import com.ralranex.beam.player.timelinemanager.core.timelineprovider.TimelineProvider
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.SsaiInfoParser
import com.ralranex.beam.player.timelinemanager.timelineprovider.streammanifesttimelineprovider.StreamManifestTimelineBuilder
import kotlinx.coroutines.flow.MutableStateFlow

class StaticTimelineProvider internal constructor(
    private val ssaiInfoRaw: String,
    private val streamManifestType: StreamManifestType,
    private val ssaiInfoDeserializer: SsaiInfoParser = SsaiInfoParser(),
    private val ssaiInfoTimelineBuilder: TimelineGenerator = TimelineGenerator(),
    private val streamManifestTimelineBuilder: StreamManifestTimelineBuilder =
        StreamManifestTimelineBuilder(),
    private val rangeBuilder: TimelineFactory = TimelineFactory()
) : TimelineProvider {

    companion object {
        // Fallback when the SSAI info can't be parsed; replaced by the manifest timeline in setManifest
        private val emptyTimeline = TimelineGroup(
            StreamTime(-1L),
            Duration2(-1L),
            StreamTime(-1L),
            getData = { VastResponse.EMPTY },
        ) {}
    }


    /**
     * Holds null until load runs, then either the generated timeline or the sentinel.
     */
    override val timeline: MutableStateFlow<TimelineGroup?> = MutableStateFlow(null)


    override fun setManifest(manifest: StreamManifest) {
        // Only a value equal to the sentinel triggers the rebuild. A successful SSAI timeline is
        // therefore never overwritten by manifest data, and a null value (before load) does
        // nothing.
        if (timeline.value == emptyTimeline) {
            val timeline = streamManifestTimelineBuilder.buildTimeline(
                streamManifest = manifest,
                streamManifestType = streamManifestType,
            )
            // buildTimeline returns null for a manifest with no periods. That null replaces the
            // sentinel, and after it every later manifest is ignored.
            this.timeline.value = timeline
        }
    }

    override fun setTimelineItems(timedMetadata: List<Any>) {
        // no-op
    }

    override fun load() {
        try {
            val ssaiInfo = ssaiInfoDeserializer.parse(ssaiInfoRaw)
            val timeline: TimelineGroup = ssaiInfoTimelineBuilder.generateTimeline(ssaiInfo, streamManifestType = streamManifestType)
            this.timeline.value = timeline
        } catch (_: Exception) {
            timeline.value = emptyTimeline
        }
    }
}
