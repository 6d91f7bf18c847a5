package com.veltavo.player.manifest.metadata

import com.veltavo.player.common.models.MediaRepresentationType

class TimeExtractorFactory {
    /**
     * Creates a time extractor for the given manifest type.
     * @param streamType The type of the manifest.
     * @return A TimeExtractor for the given manifest type, or null if not supported.
     */
    fun createExtractor(streamType: MediaRepresentationType): TimeExtractor? {
        // Each call creates a new instance; since HlsTimeExtractor keeps its first start time,
        // sharing or recreating one changes the result.
        return when (streamType) {
            MediaRepresentationType.HLS -> HlsTimeExtractor()
            MediaRepresentationType.DASH -> DashTimeExtractor()
            else -> null
        }
    }
}
