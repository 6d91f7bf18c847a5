/*
 * Keeps a timeline state flow in step with a stream of manifests. Construction launches collectors
 * in the supplied scope. Each emitted manifest is rebuilt into a whole-stream timeline by
 * StreamManifestTimelineBuilder and published, replacing the previous value. Timed-metadata lists
 * are collected in a separate child coroutine, and collection lasts as long as streamScope does.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.streammanifesttimelineprovider

import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifest
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifestType
import com.ralranex.beam.player.timelinemanager.core.timelineprovider.TimelineSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class StreamManifestTimelineProvider(
    private val manifestUpdates: SharedFlow<StreamManifest>,
    private val timedMetadataUpdates: SharedFlow<List<Any>>,
    private val streamScope: CoroutineScope,
    private val streamManifestType: StreamManifestType,
    private val streamManifestTimelineBuilder: StreamManifestTimelineBuilder =
        StreamManifestTimelineBuilder(),
) : TimelineSource {
    override val timeline: MutableStateFlow<TimelineGroup?> = MutableStateFlow(null)

    /**
     * Collection starts in the constructor, so streamScope must be active at creation. A
     * SharedFlow without replay does not redeliver emissions made before the collectors subscribe.
     */
    init {
        collectUpdates()
    }

    private fun collectUpdates() {
        streamScope.launch {
            // Each collect suspends for the life of its flow, so the two need separate child
            // coroutines; sequential calls in one coroutine would never reach the second. Under
            // ordinary launch, a failure in one child cancels its sibling and the parent.
            launch {
                manifestUpdates.collect { updateTimeline(it) }
            }
            launch {
                timedMetadataUpdates.collect { handleTimedMetadata(it) }
            }
        }
    }

    private fun updateTimeline(manifest: StreamManifest) {
        val timelineGroup: TimelineGroup? = streamManifestTimelineBuilder.buildTimeline(
            streamManifest = manifest,
            streamManifestType = streamManifestType,
        )
        // Every manifest overwrites the value, including with null when the manifest has no
        // periods.
        timeline.value = timelineGroup
    }

    private fun handleTimedMetadata(timedMetadata: List<Any>) {
        TODO("To be filled on TLM Live Stream integration")
    }
}
