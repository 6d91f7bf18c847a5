/*
 * Exposes a media3 DashManifest through pass-through getters, so callers can read durations,
 * periods, event streams and buffer settings without touching the manifest directly.
 */
package com.veltavo.player.manifest

import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.EventStream
import androidx.media3.exoplayer.dash.manifest.Period

class DashManifestWrapper(val dashManifest: DashManifest) {
    fun getDurationMs(): Long = dashManifest.durationMs
    fun getEventStreams(period: Period): MutableList<EventStream> = period.eventStreams
    fun getMinBufferTimeMs(): Long = dashManifest.minBufferTimeMs
    /**
     * Valid indexes run from 0 to getPeriodCount() minus one.
     */
    fun getPeriod(index: Int): Period = dashManifest.getPeriod(index)
    fun getPeriodCount(): Int = dashManifest.periodCount
    fun getPeriodDurationMs(index: Int): Long = dashManifest.getPeriodDurationMs(index)
    fun getPeriodStartMs(period: Period): Long = period.startMs
    fun getTimeShiftBufferDepthMs(): Long = dashManifest.timeShiftBufferDepthMs
    fun isDynamic(): Boolean = dashManifest.dynamic
}
