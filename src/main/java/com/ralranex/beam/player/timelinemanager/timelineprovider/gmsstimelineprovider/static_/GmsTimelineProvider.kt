package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_

import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifest
import com.ralranex.beam.player.timelinemanager.core.timelineprovider.TimelineProvider
import com.ralranex.beam.player.timelinemanager.core.timelineprovider.TimelineSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Bridges stream-scoped manifest and timed-metadata flows into a TimelineProvider and mirrors that
 * provider's timeline as its own state. All collectors live in streamScope, so cancelling that
 * scope stops them.
 */
class GmsTimelineProvider(
    private val manifestUpdates: SharedFlow<StreamManifest>,
    private val timedMetadataUpdates: SharedFlow<List<Any>>,
    private val streamScope: CoroutineScope,
    private val timelineGenerator: TimelineProvider
): TimelineSource {
    /**
     * Holds null until the generator first emits a timeline group; being a StateFlow, repeated
     * equal groups are not re-emitted to observers.
     */
    override val timeline = MutableStateFlow<TimelineGroup?>(null)
    /**
     *  We set up coroutine collectors when the class initializes (per stream)
     */
    init {
        // Collectors are launched before load(), but they run asynchronously, so emissions from
        // load() are not guaranteed to be mirrored unless the generator's timeline retains its
        // latest value.
        launchCollectors()
        timelineGenerator.load()
    }
    /**
     * Setup listeners to emit timeline
     */
    private fun launchCollectors() {
        // Each flow gets its own child coroutine because collect on a SharedFlow never completes;
        // sequential collects would block the rest.
        streamScope.launch {
            // Any time there's a new manifest, push it to timeline generator
            launch {
                manifestUpdates.collect { manifest ->
                    pushManifest(manifest)
                }
            }
            // TODO: should I throttle metadata updates in this space?
            // Any time there's a new metadata, push it to timeline generator
            launch {
                timedMetadataUpdates.collect { metadataList ->
                    pushMetadata(metadataList)
                }
            }
            // Listening for timeline updates and re-emit externally
            launch {
                timelineGenerator.timeline.collect { timelineGroup ->
                    timeline.value = timelineGroup
                }
            }
        }
    }
    /**
     * Push manifest to timeline generator
     */
    private fun pushManifest(manifest: StreamManifest) {
        timelineGenerator.setManifest(manifest)
    }
    /**
     * Push metadata to timeline generator
     */
    private fun pushMetadata(metadataItems: List<Any>) {
        timelineGenerator.setTimelineItems(metadataItems)
    }
}
