/*
 * Payloads stored by trackers: free text, or a segment's start time, end time and URL.
 */
package com.veltavo.debugoverlay.tracking

sealed class TrackingEvent {
    data class Plain(val string: String) : TrackingEvent()
    data class AudioSegment(val startTime: Long, val endTime: Long, val url: String) : TrackingEvent()
    data class VideoSegment(val startTime: Long, val endTime: Long, val url: String) : TrackingEvent()
}
