package com.veltavo.player.manifest.metadata

/**
 * Returned times are in milliseconds, and null means the payload type is one this extractor does
 * not handle.
 */
interface TimeExtractor {
    /**
     * Extracts the start time from the given TimedMetadataPayload.
     * @param payload The TimedMetadataPayload containing the data to extract the start time from.
     * @return The start time in milliseconds, or null if it cannot be determined.
     */
    fun getStartTime(payload: ManifestMetadata.TimedMetadataPayload): Long?

    /**
     * Extracts the end time from the given TimedMetadataPayload.
     * @param payload The TimedMetadataPayload containing the data to extract the end time from.
     * @return The end time in milliseconds, or null if it cannot be determined.
     */
    fun getEndTime(payload: ManifestMetadata.TimedMetadataPayload): Long?
}
