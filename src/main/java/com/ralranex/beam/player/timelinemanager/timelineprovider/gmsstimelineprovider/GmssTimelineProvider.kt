/*
 * Chooses the timeline source for a stream. When the stream key is "gmss" and the metadata holds
 * an ssaiInfo string, it builds a chain. StaticTimelineProvider is made from that raw string,
 * VideoContentTimelineGenerator wraps it with the metadata and scope, and GmsTimelineProvider
 * joins the generator to the manifest and timed-metadata flows. Any other stream falls back to
 * StreamManifestTimelineProvider over the same flows and scope.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider

import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifest
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamMetadata
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.isDynamic
import com.ralranex.beam.player.timelinemanager.core.timelineprovider.TimelineProviderFactory
import com.ralranex.beam.player.timelinemanager.core.timelineprovider.TimelineSource
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.GmsTimelineProvider
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.timelinegenerator.StaticTimelineProvider
import com.ralranex.beam.player.timelinemanager.timelineprovider.streammanifesttimelineprovider.StreamManifestTimelineProvider
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.timelinegenerator.VideoContentTimelineGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

class GmssTimelineProvider : TimelineProviderFactory {
    override fun create(
        streamMetadata: StreamMetadata,
        manifestUpdates: SharedFlow<StreamManifest>,
        timedMetadataUpdates: SharedFlow<List<Any>>,
        streamScope: CoroutineScope
    ): TimelineSource{
        val staticTimelineProvider = createStaticTimelineProvider(
            streamMetadata = streamMetadata,
            manifestUpdates = manifestUpdates,
            timedMetadataUpdates = timedMetadataUpdates,
            streamScope = streamScope
        )
        // A null result means the stream is not GMSS or has no usable ssaiInfo string, so the
        // manifest-based provider is used instead.
        if (staticTimelineProvider != null) {
            return staticTimelineProvider
        }
        return StreamManifestTimelineProvider(
            manifestUpdates = manifestUpdates,
            timedMetadataUpdates = timedMetadataUpdates,
            streamScope = streamScope,
            streamManifestType = streamMetadata.streamManifestType
        )
    }


    /**
     * Returns null rather than throwing for streams it cannot handle, which lets create fall back.
     */
    private fun createStaticTimelineProvider(
        streamMetadata: StreamMetadata,
        manifestUpdates: SharedFlow<StreamManifest>,
        timedMetadataUpdates: SharedFlow<List<Any>>,
        streamScope: CoroutineScope
    ): TimelineSource? {
        if (!streamMetadata.isGmssStream) {
            return null
        }
        if (streamMetadata.streamManifestType.isDynamic) {
            TODO("Dynamic Manifest TimelineProvider not supported yet")
        }

        // The cast yields null both when the key is absent and when the value is not a String,
        // such as a number. Either case sends the stream to the manifest provider.
        val ssaiTimelineInfo = streamMetadata.customData["ssaiInfo"] as? String ?: return null


        val staticTimelineProvider = StaticTimelineProvider(
            ssaiInfoRaw = ssaiTimelineInfo,
            streamManifestType = streamMetadata.streamManifestType
        )

        val videoContentSessionGenerator = VideoContentTimelineGenerator(
            timelineGenerator = staticTimelineProvider,
            streamMetadata = streamMetadata,
            streamScope = streamScope
        )
        // One streamScope is shared by the generator and the provider, so the work of both is tied
        // to the same stream session.
        return GmsTimelineProvider(
            manifestUpdates = manifestUpdates,
            timedMetadataUpdates = timedMetadataUpdates,
            streamScope = streamScope,
            timelineGenerator = videoContentSessionGenerator
        )
    }

    /**
     * Case-insensitive exact match: "GMSS" and "Gmss" qualify, while "gmss-live" does not.
     */
    private val StreamMetadata.isGmssStream: Boolean
        get() {
            return this.streamKey.equals("gmss", ignoreCase = true)
        }

    companion object {
    }
}
