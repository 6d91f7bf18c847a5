/*
 * Reads start and end times from DASH event-time payloads and returns null for any other payload
 * type. The end time is the payload's offset added to its time.
 */
package com.veltavo.player.manifest.metadata

class DashTimeExtractor : TimeExtractor {
    override fun getStartTime(payload: ManifestMetadata.TimedMetadataPayload): Long? {
        return if (payload is ManifestMetadata.TimedMetadataPayload.DashEventTimesPayload) {
            payload.timeMs
        } else {
            null
        }
    }

    override fun getEndTime(payload: ManifestMetadata.TimedMetadataPayload): Long? {
        return if (payload is ManifestMetadata.TimedMetadataPayload.DashEventTimesPayload) {
            payload.offsetMs + payload.timeMs
        } else {
            null
        }
    }
}
