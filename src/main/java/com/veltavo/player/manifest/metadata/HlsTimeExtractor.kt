/*
 * Reads times from HLS date-range payloads and returns null for any other payload type.
 */
package com.veltavo.player.manifest.metadata

class HlsTimeExtractor : TimeExtractor {
    /**
     * The first nonzero payload time becomes the start for every later call. For times 5000 and
     * then 8000, both calls start at 5000 and end at 5000 and 8000.
     */
    private var firstTimeMs = 0L

    override fun getStartTime(payload: ManifestMetadata.TimedMetadataPayload): Long? {
        return if (payload is ManifestMetadata.TimedMetadataPayload.HlsDateRangePayload) {
            if (firstTimeMs == 0L) {
                firstTimeMs = payload.timeMs
            }
            firstTimeMs
        } else {
            null
        }
    }

    override fun getEndTime(payload: ManifestMetadata.TimedMetadataPayload): Long? {
        return if (payload is ManifestMetadata.TimedMetadataPayload.HlsDateRangePayload) {
            payload.timeMs
        } else {
            null
        }
    }
}
