/*
 * Creates the timeline source for one stream from its metadata, given flows of manifest and
 * timed-metadata updates and a scope tied to the stream.
 */
package com.ralranex.beam.player.timelinemanager.core.timelineprovider

import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifest
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

interface TimelineProviderFactory {
    /**
     * The return type is TimelineSource, not necessarily a TimelineProvider.
     */
    fun create(
        streamMetadata: StreamMetadata,
        manifestUpdates: SharedFlow<StreamManifest>,
        timedMetadataUpdates: SharedFlow<List<Any>>,
        streamScope: CoroutineScope,
    ): TimelineSource
}
