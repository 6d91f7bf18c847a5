/*
 * Immutable accumulator of the ping flow's scan, rebuilt on every event. Its defaults describe the
 * state before any event: not waiting, no valid next time, not seeking, and the first event still
 * pending. latestTimeline has no default and must be supplied.
 */
package com.veltavo.adtech.verizon.ping.module

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.core.modules.events.PlaybackPosition2

internal data class ScanState(
    val waitingForResponse: Boolean = false,
    val nextTime: Instant2 = PingModules.invalidTime(),
    val fromTime: Instant2? = null,
    val streamTime: PlaybackPosition2 = PlaybackPosition2.default(),
    val sendEvent: Boolean = false,
    val type: PingModules.Type? = null,
    val isSeeking: Boolean = false,
    val isFirstEvent: Boolean = true,
    val latestTimeline: Timeline2
)
