package com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.timelinegenerator

import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineRoot
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifest
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamMetadata
import com.ralranex.beam.player.timelinemanager.core.timelineprovider.TimelineProvider
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.model.VideoPeriod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * TimelineProvider implementation that augments an existing TimelineProvider by merging
 * video content periods into its timeline. This class starts collecting
 * the root timeline from the delegate, applies VideoPeriod merges found in StreamMetadata.extras,
 * and exposes the resulting TimelineRoot as flow via timeline.
 *
 * @property timelineGenerator The underlying TimelineProvider instance this implementation wraps.
 * @property streamMetadata Stream metadata containing any additional information,
 * such as external videoPeriods in the `extras` field.
 * @property streamScope Coroutine scope used to collect the delegate generator flow.
 */
class VideoContentTimelineGenerator(
    private val timelineGenerator: TimelineProvider,
    private val streamMetadata: StreamMetadata,
    private val streamScope: CoroutineScope,
    private val videoContentTimelineMerger: VideoContentTimelineMerger = VideoContentTimelineMerger(),
) : TimelineProvider {
    /**
     * Starts empty and stays null until the wrapped provider emits, because every value is derived
     * from that flow.
     */
    override val timeline: MutableStateFlow<TimelineRoot?> = MutableStateFlow(null)

    override fun setManifest(manifest: StreamManifest) {
        timelineGenerator.setManifest(manifest)
    }

    override fun setTimelineItems(timedMetadata: List<Any>) {
        timelineGenerator.setTimelineItems(timedMetadata)
    }

    private fun mergeVideoPeriods(timeline: TimelineRoot?) =
        videoContentTimelineMerger.mergePeriods(
            (streamMetadata.customData[VIDEO_PERIODS_KEY] as? List<*>)?.filterIsInstance<VideoPeriod>() ?: emptyList(),
            timeline,
        )

    private fun startCollecting() {
        // Each emission from the wrapped provider replaces the merged timeline, so the latest
        // delegate timeline always wins.
        streamScope.launch {
            timelineGenerator.timeline.collect { timelineRoot ->
                timeline.value = mergeVideoPeriods(timelineRoot)
            }
        }
    }

    override fun load() {
        // Collection starts before the delegate loads so that no timeline emitted during loading
        // is missed.
        startCollecting()
        timelineGenerator.load()
    }

    companion object {
        private const val VIDEO_PERIODS_KEY = "videoPeriods"
    }
}
