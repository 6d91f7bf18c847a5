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
import kotlinx.coroutines.flow.a0

class GmssTimelineProvider : TimelineProviderFactory {
    override fun create(
        streamMetadata: StreamMetadata,
        manifestUpdates: a0<StreamManifest>,
        timedMetadataUpdates: a0<List<Any>?>,
        streamScope: CoroutineScope
    ): TimelineSource{
        val staticTimelineProvider = createStaticTimelineProvider(
            streamMetadata = streamMetadata,
            manifestUpdates = manifestUpdates,
            timedMetadataUpdates = timedMetadataUpdates,
            streamScope = streamScope
        )
        // A non-null static provider takes priority; the manifest-based provider is only the
        // fallback.
        if (staticTimelineProvider != null) {
            return staticTimelineProvider
        }
        // Used for non-gmss streams and for gmss streams that have no usable ssaiInfo extra.
        return StreamManifestTimelineProvider(
            streamManifestUpdates = manifestUpdates,
            timedMetadataUpdates = timedMetadataUpdates,
            streamScope = streamScope,
            streamProvider = streamMetadata.streamManifestType
        )
    }


    private fun createStaticTimelineProvider(
        streamMetadata: StreamMetadata,
        manifestUpdates: a0<StreamManifest>,
        timedMetadataUpdates: a0<List<Any>?>,
        streamScope: CoroutineScope
    ): TimelineSource? {
        // Returning null here sends the caller to the manifest-based provider.
        if (!streamMetadata.isGmssStream) {
            return null
        }
        if (streamMetadata.streamManifestType.isDynamic) {
            TODO("Dynamic Manifest TimelineProvider not supported yet")
        }

        // A missing ssaiInfo entry, or one that is not a String, returns null and selects the
        // fallback provider.
        val ssaiTimelineInfo = streamMetadata.extras["ssaiInfo"] as? String ?: return null


        val staticTimelineProvider = StaticTimelineProvider(
            ssaiTimeline = ssaiTimelineInfo,
            streamManifestType = streamMetadata.streamManifestType
        )

        // The static provider is wrapped, not returned directly; the returned provider reads it
        // through this generator.
        val videoContentSessionGenerator = VideoContentTimelineGenerator(
            staticTimelineProvider = staticTimelineProvider,
            streamMetadata = streamMetadata,
            streamScope = streamScope
        )
        return GmsTimelineProvider(
            videoContentSessionGenerator = videoContentSessionGenerator,
            streamManifestUpdates = manifestUpdates,
            timedMetaDataUpdates = timedMetadataUpdates,
            streamScope = streamScope
        )
    }

    private val StreamMetadata.isGmssStream: Boolean
        get() {
            // Case-insensitive, so "GMSS" and "Gmss" also match.
            return this.streamProvider.equals("gmss", ignoreCase = true)
        }

    companion object {
    }
}
