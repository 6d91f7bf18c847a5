/*
 * Wraps a playback event for reporting, copying its elapsedMs as the timestamp at construction and
 * exposing the event read-only.
 */
package com.veltavo.player.reporting.model

import com.veltavo.player.common.events.PlaybackEvent

internal data class PlaybackEventReportData(
    private val playbackEvent: PlaybackEvent,
    val downloadId: String?
) : ReportData {

    val timestamp = playbackEvent.elapsedMs
    val playbackEventRef get() = playbackEvent
}
